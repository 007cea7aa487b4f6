/*
 * Holds a file Uri, a type that defaults to IMAGE and a selection flag. Items are ordered by the
 * file's modification time, read from disk on each comparison.
 */
package com.velravik.ui;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.File;

/**
 * A local snapshot or recording (its thumbnail file), with its selection state in edit mode.
 * Sorted newest file first.
 */
public class Media implements Comparable<Media> {

    private final Uri uri;
    private MediaType mediaType = MediaType.IMAGE;
    private boolean selected;

    public Media(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private long lastModified() {
        return uri.getPath() == null ? 0 : new File(uri.getPath()).lastModified();
    }

    @Override
    public int compareTo(@NonNull Media other) {
        // The arguments are swapped to put the newest first: times of 2000 against 1000 give
        // Long.compare(1000, 2000) = -1. A missing file reads as 0 and sorts last.
        int byTime = Long.compare(other.lastModified(), lastModified());
        return byTime != 0 ? byTime : String.valueOf(uri).compareTo(String.valueOf(other.uri));
    }
}
