package com.galvotra.fisheye.skeleton;

/**
 * A mesh the fisheye image is drawn on; build() fills it from the frame parameters set before.
 */
public abstract class Skeleton {

    static {
        System.loadLibrary("fisheye");
    }

    protected float[] vertices;
    protected float[] texCoords;
    protected float[] normals;
    protected short[] indices;

    /** False when the parameters are not set. */
    public abstract boolean build();

    public float[] getVertices() {
        return vertices;
    }

    public float[] getTexCoords() {
        return texCoords;
    }

    public short[] getIndices() {
        return indices;
    }
}
