/*
 * Builds a request that sets an integer VoIP state for one device.
 */
package com.velravik.sdk.platform.request.v5.message;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.base.V5BaseRequest;

public class SetVoipStateRequest extends V5BaseRequest {

    class Body {
        String device_id;
        int state;
    }

    /**
     * Read through Velravik.get().getBuilder() when the constructor runs, and kept outside the
     * nested body, unlike device_id and state.
     */
    private int app_core;
    private Body body = new Body();

    public SetVoipStateRequest(int sequence, String device_id, int state) {
        super("SetVoipState", sequence);
        this.body.state = state;
        this.body.device_id = device_id;
        this.app_core = Velravik.get().getBuilder().getApiType().getNum();
    }
}
