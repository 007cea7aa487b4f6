package com.velravik.player;

import android.content.Context;
import android.media.AudioManager;

import app.VelravikApplication;

/**
 * Which audio stream the camera's sound plays on: the music stream while the phone's audio is in
 * its normal mode, the voice-call stream while it is routed for talking (so echo cancelling hears
 * what is played).
 */
public class AudioCompat {

    public static boolean useMusicStream() {
        AudioManager audioManager = (AudioManager) VelravikApplication.instance.getSystemService(Context.AUDIO_SERVICE);
        return audioManager == null || audioManager.getMode() == AudioManager.MODE_NORMAL;
    }
}
