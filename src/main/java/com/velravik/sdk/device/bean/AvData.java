/*
 * Mutable holder for one audio or video packet: channel number, payload bytes with a separate
 * size, codec, packet kind, key_frame value and timestamp, each filled by a setter and most read
 * back through getters.
 */
package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;

/**
 * One audio or video packet, from the camera or to it (talk-back).
 */
public class AvData {
    int ch_no;
    byte[] data;
    /**
     * Stored apart from data, and nothing here checks that it matches data.length.
     */
    int size;
    /**
     * May be null, since DataCode.getDataCode returns null for an unknown code and the setter
     * accepts any value.
     */
    DataCode data_code;
    DataType data_type;
    /**
     * An int as given, not a boolean.
     */
    int key_frame;
    int time_stamp;
    int type;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public DataCode getData_code() {
        return data_code;
    }

    public void setData_code(DataCode data_code) {
        this.data_code = data_code;
    }

    public void setData_type(DataType data_type) {
        this.data_type = data_type;
    }

    public int getKey_frame() {
        return key_frame;
    }

    public void setKey_frame(int key_frame) {
        this.key_frame = key_frame;
    }

    public int getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(int time_stamp) {
        this.time_stamp = time_stamp;
    }

    public void setType(int type) {
        this.type = type;
    }
}
