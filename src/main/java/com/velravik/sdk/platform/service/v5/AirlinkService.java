package com.velravik.sdk.platform.service.v5;

/**
 * Putting new devices on the network (none is used by the plug-in).
 */
public class AirlinkService {
    private static final AirlinkService SERVICE = new AirlinkService();

    public static AirlinkService getService() {
        return SERVICE;
    }
}
