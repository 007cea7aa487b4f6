/*
 * Builds mesh data in native code from frame width, height and dome radius, passing 90 as the fov
 * argument. It copies the four arrays of the returned SkeletonData into the inherited fields, so
 * setFrameParams must supply positive values before build.
 */
package com.galvotra.fisheye.skeleton;

import com.galvotra.fisheye.common.SkeletonData;
import com.velravik.sdk.utils.LogUtil;

public class DomeSkeleton extends Skeleton {

    private int frameWidth, frameHeight, domeRadius;

    @Override
    public boolean build() {
        // The parameter check runs outside the lock. If any value is zero or negative, build logs,
        // returns false and leaves the arrays unchanged.
        if (frameWidth > 0 && frameHeight > 0 && domeRadius > 0) {
            synchronized (this) {
                SkeletonData data = nativeBuildSkeleton(90f, frameWidth, frameHeight, domeRadius);
                normals = data.getNormals();
                vertices = data.getVertices();
                texCoords = data.getTexCoords();
                indices = data.getIndices();
                return true;
            }
        } else {
            LogUtil.d(getClass().getSimpleName() + " build skeleton failed because parameters not set!");
            return false;
        }
    }

    public void setFrameParams(int frameWidth, int frameHeight, int domeRadius) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.domeRadius = domeRadius;
    }

    public void reset() {

    }



    private native SkeletonData nativeBuildSkeleton(float fov, int frameWidth, int frameHeight, int domeRadius);
}
