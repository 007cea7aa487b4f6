/*
 * Package-private channel through which each ContentTextView reports its selection to its
 * ContentPickView.
 */
package com.garviza.video.plugin.c314.message.contentpickview;

interface OnTextPickListener {
    public void onItemPicked(ContentTextView item, boolean selected);
}
