/*
 * Outside callback for ContentPickView that receives the picked text, or an empty string when the
 * pick is cleared.
 */
package com.garviza.video.plugin.c314.message.contentpickview;

public interface OnContentPickedListener {
    void onPicked(String pickedItem);
}
