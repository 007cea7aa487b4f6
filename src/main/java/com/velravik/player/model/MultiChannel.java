/*
 * Holds a channel number and a rectangle given by two corner Points. Both constructors create
 * fresh points at (0, 0), so a new instance describes an empty region at the origin until the
 * coordinate setters run. No ordering between the two corners is enforced.
 */
package com.velravik.player.model;

import android.graphics.Point;

public class MultiChannel {
    // 左上角
    Point minPoint;

    // 右下角
    Point maxPoint;
    int channel;

    public MultiChannel() {
        initPoints();
    }

    private void initPoints() {
        minPoint = new Point(0, 0);
        maxPoint = new Point(0, 0);
    }

    /**
     * Returns the live Point rather than a copy, so a caller that changes it changes this
     * instance.
     */
    public Point getMinPoint() {
        return minPoint;
    }

    public Point getMaxPoint() {
        return maxPoint;
    }

    public void setMinPointCoords(int x, int y) {
        setPointCoords(getMinPoint(), x, y);
    }

    public void setMaxPointCoords(int x, int y) {
        setPointCoords(getMaxPoint(), x, y);
    }

    /**
     * Changes the existing Point in place instead of replacing it, so a reference obtained earlier
     * from getMinPoint or getMaxPoint follows later updates.
     */
    private void setPointCoords(Point point, int x, int y) {
        point.x = x;
        point.y = y;
    }

    public MultiChannel(int channelNo) {
        setChannel(channelNo);
        initPoints();
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "MultiChannel{" +
                "points: " +
                "\n" +
                "mMinPoint:" + minPoint.x + "\t" + minPoint.y + "\n" +
                "mMaxPoint:" + maxPoint.x + "\t" + maxPoint.y +
                ", channel=" + channel +
                '}';
    }
}
