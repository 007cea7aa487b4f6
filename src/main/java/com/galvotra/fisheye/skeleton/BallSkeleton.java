/*
 * Builds mesh data in native code from a frame size. build copies the vertices, texture
 * coordinates, normals and indices of the returned SkeletonData into the inherited fields.
 */
package com.galvotra.fisheye.skeleton;

import com.galvotra.fisheye.common.SkeletonData;
import com.velravik.sdk.utils.LogUtil;

/**
 * 1. 设置{@link #frameWidth}和{@link #frameHeight}参数
 * 2. 调用{@link #build()}方法创建模型顶点、纹理坐标、法线、索引列表。在此之前都不会创建模型的纹理坐标
 *
 */
public class BallSkeleton extends Skeleton {

    private int frameWidth, frameHeight;

    @Override
    public synchronized boolean build() {
        // A zero or negative size leaves the inherited arrays untouched and returns false. Because
        // the method is synchronized, two builds never overlap.
        if (frameWidth > 0 && frameHeight > 0) {
            SkeletonData sd = nativeBuildSkeleton(frameWidth, frameHeight);
            vertices = sd.getVertices();
            texCoords = sd.getTexCoords();
            normals = sd.getNormals();
            indices = sd.getIndices();
            return true;
        } else {
            LogUtil.d(getClass().getName() + " buildSkeleton with frameWidth <= 0 || frameHeight <= 0");
            return false;
        }
    }

    public void setFrameSize(int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    private native SkeletonData nativeBuildSkeleton(int frameWidth, int frameHeight);
}
