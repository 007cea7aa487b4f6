/*
 * Carries the channel, a DrawPanoControlType command, a total count and an optional draw id; each
 * field keeps its Java default (0, null or false) until its setter runs.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.DrawPanoControlType;
import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of Command.drawPanormic: how many pictures, and the id they carry.
 */
public class DrawPanoramicRequest extends BaseCmdRequest {
    int ch_no;
    DrawPanoControlType draw_cmd;
    int total;
    /**
     * Nothing links this flag to draw_id: setDraw_id leaves it false, so a caller that gives an id
     * sets the flag separately.
     */
    boolean has_draw_id;
    int draw_id;

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public void setDraw_cmd(DrawPanoControlType draw_cmd) {
        this.draw_cmd = draw_cmd;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setHas_draw_id(boolean has_draw_id) {
        this.has_draw_id = has_draw_id;
    }

    public void setDraw_id(int draw_id) {
        this.draw_id = draw_id;
    }
}
