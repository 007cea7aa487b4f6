/*
 * Keeps a lazily created list of window-size listeners for a SurfaceHolder and skips a listener
 * that is already present. The CopyOnWriteArrayList lets callers add or remove listeners while
 * another thread iterates. The three SurfaceHolder callbacks have empty bodies, so registering
 * this object on a holder reacts to no surface event.
 */
package com.velravik.video.sdk.callback;

import android.view.SurfaceHolder;

import java.util.concurrent.CopyOnWriteArrayList;

public class VelravikSuraceHolderCallback implements SurfaceHolder.Callback {
    private CopyOnWriteArrayList<OnWindowSizeChangeListener> listenerList;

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

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
