package com.velravik.video.view.opengl;

/**
 * Told of the GL surface of a VelravikGlSurfaceView as its renderer sees it come, change and go.
 */
public interface GlSurfaceLifecycle {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();
}
