/*
 * Pairs a Device with a two-dimensional int layout. The array is stored and returned as the same
 * reference, so edits made through getLayout change this object. toString prints the layout under
 * the label matrix.
 */
package com.velravik.player.model;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.Arrays;

public class MultiChannelDevice {
    Device device;
    int[][] layout;

    public MultiChannelDevice(Device device, int[][] layout) {
        this.device = device;
        this.layout = layout;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public int[][] getLayout() {
        return layout;
    }

    public void setLayout(int[][] layout) {
        this.layout = layout;
    }

    @Override
    public String toString() {
        // Arrays.deepToString on a two-dimensional array prints each row's numbers rather than
        // an array reference.
        return "MultiChannelDevice{" +
                "device=" + device +
                ", matrix=" + Arrays.deepToString(layout) +
                '}';
    }
}
