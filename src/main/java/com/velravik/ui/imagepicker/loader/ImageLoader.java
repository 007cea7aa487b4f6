package com.velravik.ui.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Loads a local picture into a view for the image picker and gallery.
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
