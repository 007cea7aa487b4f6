/*
 * Render modes, each holding the integer type code that is handed to the native renderer.
 */
package com.brinovio.lib;

public enum RenderMode {

    RENDERBALL(0),
    RENDERSMALLPLANET(1),
    RENDERWIDESCREEN(2),
    RENDERVR(3),
    /**
     * The codes skip 4, so ordinal and getType differ from here on: RENDERBALLTWOSCREEN has
     * ordinal 4 but type 5.
     */
    RENDERBALLTWOSCREEN(5),
    RENDERBALLFOURSCREEN(6),
    RENDERBALLTHREESCREEN(7),
    ;

    private RenderMode(int t) {
        type = t;
    }

    private int type;

    int getType() {
        return type;
    }
}
