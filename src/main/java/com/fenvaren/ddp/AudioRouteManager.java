/*
 * Chooses the audio output from what is connected. A connected A2DP device wins and routes to
 * Bluetooth SCO, a wired headset routes to the earpiece path, and otherwise the speaker is used.
 * updateRoute applies this with MODE_NORMAL when onStart is true, refreshRoute always uses
 * MODE_IN_COMMUNICATION, and the HeadsetReceiver added by register reroutes on headset-plug and
 * A2DP connection broadcasts. Each route method sets the mode, then SCO, then the speakerphone,
 * while unregister removes the receiver and restores MODE_NORMAL.
 */
package com.fenvaren.ddp;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

public class AudioRouteManager {

    private static final String TAG = "AudioRouteManager";

    private AudioManager audioManager;
    private Context context;
    private BroadcastReceiver headsetReceiver;
    private boolean bluetoothConnected = false;
    private boolean routeActive = false;

    public AudioRouteManager(Context context) {
        this.context = context;
        // The AudioManager is fetched once; the same context is later used both to register and to
        // unregister the receiver.
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 是否插入了有线耳机
     *
     * @return
     */
    private boolean isWiredHeadsetOn() {
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * 是否连接了蓝牙
     *
     * @return
     */
    private boolean isBluetoothA2dpConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returns false when the device has no Bluetooth adapter, because getDefaultAdapter then
        // returns null.
        return adapter != null && BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.A2DP);
    }

    /**
     * 使用扬声器
     * 注意： 第一次设置的时候不建议修改audioManager的mod
     */
    private void routeToSpeaker(boolean onStart) {
        if (onStart)
            audioManager.setMode(AudioManager.MODE_NORMAL);
        else
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // SCO is stopped explicitly, so switching away from the Bluetooth route drops the SCO link
        // before the speaker is turned on.
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * 使用听筒
     * 注意： 第一次设置的时候不建议修改audioManager的mod
     */
    private void routeToEarpiece(boolean onStart) {
        if (onStart)
            audioManager.setMode(AudioManager.MODE_NORMAL);
        else
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Same teardown as the speaker route, but with the speakerphone off, so output follows the
        // wired headset or the earpiece.
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * 使用蓝牙
     * 注意： 第一次设置的时候不建议修改audioManager的mod
     */
    private void routeToBluetoothSco(boolean onStart) {
        if (onStart)
            audioManager.setMode(AudioManager.MODE_NORMAL);
        else
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // The SCO link is started and flagged on, and the speakerphone is turned off so audio is
        // not sent to the speaker as well.
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * 设置其他模式
     */
    private void setDefaultMode() {
        audioManager.setSpeakerphoneOn(false);
        // MODE_IN_COMMUNICATION needs API level HONEYCOMB or higher; older devices get
        // MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * 根据当前连接的设备设置音频路由
     *
     * @param onStart boolean 为true时使用MODE_NORMAL，否则使用MODE_IN_COMMUNICATION
     */
    public void updateRoute(boolean onStart) {
        // Priority trace: with Bluetooth and a headset both connected, Bluetooth SCO wins; with
        // only a headset, the earpiece route; with neither, the speaker.
        if (isBluetoothA2dpConnected()) {
            routeToBluetoothSco(onStart);
        } else {
            if (isWiredHeadsetOn()) {
                routeToEarpiece(onStart);
            } else {
                routeToSpeaker(onStart);
            }
        }
    }

    /**
     * 重新设置音频路由
     */
    public void refreshRoute() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (isBluetoothA2dpConnected()) {
            routeToBluetoothSco(false);
        } else {
            if (isWiredHeadsetOn()) {
                routeToEarpiece(false);
            } else {
                routeToSpeaker(false);
            }

        }
    }

    public void register() {
        // The null guard makes repeated calls register only one receiver.
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            context.registerReceiver(headsetReceiver, filter);
        }
    }

    public void unregister() {
        if (headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
        // Runs even if register was never called, so the mode is always reset to MODE_NORMAL.
        setNormalMode();
    }
    private void setNormalMode() {
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    private class HeadsetReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // A state of 0 means the headset was unplugged; any other value is treated as
                // plugged in.
                int state = intent.getIntExtra("state", 0);
                String name = intent.getStringExtra("name");
                int microphone = intent.getIntExtra("microphone", 0);
                if (state == 0) { // 拔下了耳机
                    // 拔下耳机时需要重新设置
                    if (isBluetoothA2dpConnected()) {
                        routeToBluetoothSco(false);
                    } else {
                        routeToSpeaker(false);
                    }
                } else { // 插入耳机
                    if (isBluetoothA2dpConnected()) {
                        routeToBluetoothSco(false);
                    } else {
                        routeToEarpiece(false);
                    }
                }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // The default -1 matches neither branch, so a missing extra, like an intermediate
                // state such as connecting, changes no route.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    // On connect it routes straight to SCO without checking again whether a wired
                    // headset is present.
                    routeToBluetoothSco(false);
                } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    if (isWiredHeadsetOn()) {
                        routeToEarpiece(false);
                    } else {
                        routeToSpeaker(false);
                    }
                }
            }
        }
    }
}
