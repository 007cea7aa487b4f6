/*
 * Plays ringtone files from the app's assets/rings folder through one MediaPlayer that is created
 * on first use, reset and reused for each play, and released by stopRingtone. isPlaying returns
 * false and stopRingtone does nothing while no player exists.
 */
package com.zendanor.video.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;

import java.io.IOException;

public class RingtonePlayer {

    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    /**
     * Returns an empty array if listing fails, and an array with one empty name if the asset
     * manager returns null.
     */
    public String[] listRingtones(Context context) {
        String[] tones = new String[0];
        Context appContext = context.getApplicationContext();
        AssetManager assetManager = appContext.getAssets();
        try {
            tones = assetManager.list("rings");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(tones == null){
            tones = new String[]{""};
        }
        return tones;
    }

    public void playRingtone(Context context, String ringtoneName, boolean isLoop) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // A partial wake lock keeps the CPU running while sound plays; Android requires the
            // WAKE_LOCK permission for this.
            mediaPlayer.setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        }
        AssetManager assetManager = context.getAssets();
        AssetFileDescriptor afd = null;
        try {
            afd = assetManager.openFd("rings/" + ringtoneName);
            // reset returns a reused player to the idle state, so setDataSource is allowed again
            // after an earlier play.
            mediaPlayer.reset();
            // Plays the asset's slice of the APK file by start offset and length, the form in
            // which openFd exposes an asset.
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(isLoop);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks the calling thread until the source is ready to start.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void vibrate(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // 静止0.5秒，震动1秒，再静止0.5秒，震动1秒的模式；repeat为0表示从头一直循环震动

        long[] pattern = {500, 1000, 500, 1000};
        vibrator.vibrate(pattern, 0);
    }

    public void stopRingtone() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field makes the next playRingtone build a fresh player.
            mediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }
}
