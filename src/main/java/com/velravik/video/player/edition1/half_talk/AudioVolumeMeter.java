/*
 * Turns each block of 16-bit little-endian PCM audio into one integer loudness level and pushes it
 * to every registered VisualizerView and to one optional LevelListener. Frames arrive through
 * onFrame or update, which record the length and call dispatchLevel, and computeLevel does the
 * arithmetic. resetLevels and reset set only the views back to 0 and do not call the listener.
 */
package com.velravik.video.player.edition1.half_talk;

import com.velravik.player.control.FrameCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 麦克风音量大小Meter
 * 计算每帧音频的音量等级，并分发给所有View和监听器
 */
public class AudioVolumeMeter implements FrameCallback {

    /**
     * Views keep their registration order, and a view added twice receives each level twice.
     */
    private List<VisualizerView> views = new ArrayList<>();

    private int lastSize;

    private LevelListener listener;
    private Timer timer;

    public void addView(VisualizerView view) {
        views.add(view);
    }

    public void clearViews(){
        if (views != null) views.clear();
    }

    public void setListener(LevelListener listener) {
        this.listener = listener;
    }

    public void update(byte[] audio, int length) {
        lastSize = length;
        dispatchLevel(audio);
    }

    @Override
    public void onFrame(byte[] audio, int length) {
        update(audio, length);
    }

    public void resetLevels(){
        if(views == null || views.isEmpty()){
            return;
        }
        for(int i =0; i < views.size();i++){
            views.get(i).setLevel(0);
        }
    }

    private void dispatchLevel(byte[] data) {
        int level = computeLevel(data);
        if(views != null && !views.isEmpty()){
            for(int i =0; i < views.size();i++){
                views.get(i).setLevel(level);
            }
        }
        if(listener != null){
            listener.onLevel(level);
        }
    }

    // 16位小端PCM采样的平均绝对值，取对数得到音量等级
    private int computeLevel(byte[] data) {
        double sum = 0;
        int temp;
        // Reads two bytes per step, so the array needs an even length.
        for (int i = 0; i < data.length; i = i + 2) {
            temp = (data[i] & 0xff) + ((data[i + 1] & 0xff)<<8);
            // Values from 0x8000 up are negative samples folded to 0xffff - temp, so 0xFFFF maps
            // to 0 and 0x8000 to 32767, keeping every term in 0..32767.
            if (temp >= 0x8000) {
                temp = 0xffff - temp;
            }
            sum += Math.abs(temp);
        }
        // Divides by the sample count (half the byte count), so 4 bytes summing 400 give an average of
        // 200.
        double average = sum / (data.length / 2.0);
        // Adding 1 keeps silence at log10(1) = 0. An average of 99 gives 20, and the largest
        // average, 32767, gives about 45.2, truncated to 45. An empty array gives 0/0 = NaN, which
        // the int cast turns into 0.
        double value = 10 * Math.log10(1 + average);
        return (int)value ;
    }

    public void reset() {
        resetLevels();
    }

    public interface LevelListener {
        void onLevel(int level);
    }
}
