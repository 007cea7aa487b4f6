package com.galvotra.fisheye.common;

/**
 * A mesh built by the native skeleton builders: vertex positions (x, y, z), texture coordinates
 * (s, t), normals (x, y, z) and the triangle indices into them.
 */
public class SkeletonData {
    private final float[] vertices;
    private final float[] texCoords;
    private final float[] normals;
    private final short[] indices;

    public SkeletonData(float[] vertices, float[] texCoords, float[] normals, short[] indices) {
        this.vertices = vertices;
        this.texCoords = texCoords;
        this.normals = normals;
        this.indices = indices;
    }

    public float[] getVertices() {
        return vertices;
    }

    public float[] getTexCoords() {
        return texCoords;
    }

    public float[] getNormals() {
        return normals;
    }

    public short[] getIndices() {
        return indices;
    }
}
