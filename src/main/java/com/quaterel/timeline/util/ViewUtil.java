package com.quaterel.timeline.util;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtil {
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Assigns a generated unique id to the view.
     */
    public static void setId(View view) {
        // View.generateViewId only exists from API 17, so older devices use the local counter.
        if (Build.VERSION.SDK_INT < 17)
            view.setId(generateViewId());
        else
            view.setId(View.generateViewId());
    }

    /**
     * Returns ids from 1 to 0x00FFFFFF and retries when another thread advances the counter first.
     */
    public static int generateViewId() {
        int result, newValue;
        do {
            result = sNextGeneratedId.get();
            newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Keep below the aapt id range; roll over to 1, not 0
        } while (!sNextGeneratedId.compareAndSet(result, newValue)); // Ensure we don't return the same ID to two views.
        return result;
    }
}
