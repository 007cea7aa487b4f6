/*
 * Passes TextureView surface sizes to registered window-size listeners. When the surface becomes
 * available or changes size, each listener gets the new width and height while the lock object
 * given to the constructor is held. With a null lock, no listener is called. Returning true from
 * the destroy callback tells the TextureView to release the SurfaceTexture itself.
 */
package com.velravik.video.sdk.callback;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.concurrent.CopyOnWriteArrayList;

public class VelravikTextureViewListener implements TextureView.SurfaceTextureListener {
    private CopyOnWriteArrayList<OnWindowSizeChangeListener> listenerList;
    /**
     * The player passes itself here, so these notifications never overlap its frame dispatch or
     * teardown, which synchronize on the same object.
     */
    private Object mSharedLock;

    public VelravikTextureViewListener(Object sharedLock) {
        mSharedLock = sharedLock;
    }

    public void addOnWindowSizeChangeListener(OnWindowSizeChangeListener lsn) {
        if (listenerList == null) {
            listenerList = new CopyOnWriteArrayList<>();
        }

        if (!listenerList.contains(lsn)) {
            listenerList.add(lsn);
        }
    }

    public void removeOnWindowSizeChangeListener(OnWindowSizeChangeListener lsn) {
        if (listenerList != null) {
            if (listenerList.contains(lsn)) {
                listenerList.remove(lsn);
            }
        }
    }

    public void removeAll() {
        if (listenerList != null) {
            listenerList.clear();
        }
    }

    /**
     * Iterates a snapshot of the list, so a listener added or removed during a call takes effect
     * on the next call. Before the first add, this does nothing.
     */
    public void notifySizeChange(int width, int height) {
        if (listenerList != null) {
            for (OnWindowSizeChangeListener wl : listenerList) {
                wl.onWindowSizeChange(width, height);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mSharedLock != null) {
            synchronized (mSharedLock) {
                notifySizeChange(width, height);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mSharedLock != null) {
            synchronized (mSharedLock) {
                notifySizeChange(width, height);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mSharedLock != null) {
            synchronized (mSharedLock) {

            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

}
