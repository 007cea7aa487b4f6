package com.galvotra.fisheye.program;

/**
 * Kind of shader variable to look up: its int value goes to the native lookup.
 */
public enum HandleType {
    Attribute(0),
    Uniform(1);

    private final int intVal;

    HandleType(int intVal) {
        this.intVal = intVal;
    }

    public int getIntVal() {
        return intVal;
    }
}
