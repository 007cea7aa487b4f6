/*
 * Maps portrait and landscape to the integer types 0 and 1.
 */
package com.brinovio.lib;

public enum RenderOrientation
{
    RENDER_PPORTRAIT(0),

    RENDER_LANDSCAPE(1);

    private int type;

    private RenderOrientation(int type)
    {
        this.type = type;
    }

    int getType()
    {
        return this.type;
    }
}
