/*
 * Draws a dotted guide line of white dots: a large start dot in the bottom-left corner, a short
 * curve of small dots along a circle, then a column of small dots rising to the top edge. onDraw
 * always lays this out for a bottom-left origin. draw then mirrors the whole canvas about the
 * view's centre, so the same path can point in any of the four directions set through
 * setDirection.
 */
package com.velravik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class LeadLine extends View {

    public static final int UP_LEFT = 1;
    public static final int UP_RIGHT = 2;
    public static final int DOWN_LEFT = 3;
    public static final int DOWN_RIGHT = 4;
    private static final int ARC_DOT_NUMBER = 6;   //子线(弧)节点数量
    private static final int LINE_DOT_NUMBER = 10;   //主线节点数量

    private int mPaddingDefault = 6; //默认内边距
    private float mBDotRadius = 6;//大引导点半径 px
    private float mSDotRadius = 1;//小引导点半径 px

    private float dot_u = 12;
    private float dot_v = 8;

    /**
     * Starts as DOWN_LEFT, the one direction that is drawn without mirroring.
     */
    private int mDirection = 3;   //方向

    public LeadLine(Context context) {
        super(context);
    }

    public LeadLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LeadLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    public void setDirection(int direction) {
        this.mDirection = direction;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);

        //设置起点
        float startX = mPaddingDefault;
        float startY = height - mPaddingDefault;
        canvas.drawCircle(startX, startY, mBDotRadius, p);

        //计算半径长度
        float radius = (width>> 1) - startX - mBDotRadius;
        // Spaces the six arc dots evenly in x; with width 100 the radius is 50 - 6 - 6 = 38 and
        // each step is about 6.33 px.
        dot_u = radius / ARC_DOT_NUMBER;

        //半径平方计算方便
        double radiusSquare = Math.pow(radius, 2);
        //圆心
        double centerCircleX = startX + mBDotRadius + dot_u;
        // The centre sits one step right of the start dot's edge and one radius above it, so the
        // first arc dot (i = 1) lands straight below the centre at startY, level with the start
        // dot.
        double centerCircleY = startY - radius;

        //画弧节点
        float dotX = 0;
        float dotY = 0;
        for (int i = 1; i < ARC_DOT_NUMBER + 1; i++) {
            dotX = startX + mBDotRadius + dot_u * i;
            // Takes the lower half of the circle; the last dot is five steps from the centre, so
            // the root stays real while radius is positive, and that dot ends about 0.55 radius
            // below the centre.
            dotY = (float) (centerCircleY + Math.sqrt(radiusSquare - Math.pow(dotX - centerCircleX, 2)));
            canvas.drawCircle(dotX, dotY, mSDotRadius, p);
        }

        // The column of ten dots rises from the last arc dot in equal steps, so the tenth lands at
        // y = 0.
        dot_v = dotY / LINE_DOT_NUMBER;

        //画主线
        for (int i = 1; i < LINE_DOT_NUMBER + 1; i++) {
            canvas.drawCircle(dotX, dotY - i * dot_v, mSDotRadius, p);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // 原点为第一象限的左下角点，其他方向通过镜像翻转得到
        if (mDirection == DOWN_LEFT) {
            super.draw(canvas);
        } else if (mDirection == DOWN_RIGHT) {
            canvas.save();
            // Flipping x about the centre moves the bottom-left start dot to the bottom-right;
            // UP_LEFT flips y instead and UP_RIGHT flips both.
            canvas.scale(-1, 1, getWidth() / 2, getHeight() / 2);
            super.draw(canvas);
            canvas.restore();
        } else if (mDirection == UP_LEFT) {
            canvas.save();
            canvas.scale(1, -1, getWidth() / 2, getHeight() / 2);
            super.draw(canvas);
            canvas.restore();
        } else if (mDirection == UP_RIGHT) {
            canvas.save();
            canvas.scale(-1, -1, getWidth() / 2, getHeight() / 2);
            super.draw(canvas);
            canvas.restore();
        }
    }
}
