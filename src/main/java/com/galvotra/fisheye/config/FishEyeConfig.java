package com.galvotra.fisheye.config;

import android.view.Surface;

/**
 * A fisheye renderer as the players see it: the surface a media player draws the raw fisheye video
 * into, and the settings the renderers take.
 */
public interface FishEyeConfig {

    Surface getSurface();

    /** How the dome image is unwarped: camera on a wall (horizontal) or on a ceiling (vertical). */
    enum DewarpMode {
        DOME_HORIZONTAL, DOME_VERTICAL
    }

    /** The lens: 1.0 or 1.3 megapixel fisheye, or detected from the stream. */
    enum FishEyeType {
        TYPE_100W, TYPE_130W, TYPE_AUTO
    }

    /** An overlay drawn over the fisheye view. */
    enum OverlayType {
    }

    /** Placement of an overlay. */
    class OverlayParams {
    }
}
