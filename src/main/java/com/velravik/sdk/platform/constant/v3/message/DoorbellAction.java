package com.velravik.sdk.platform.constant.v3.message;

/**
 * What a doorbell message reports being done (its "state").
 */
public class DoorbellAction {
    public static final int NONE = 0;
    public static final int UNLOCK = 1;
}
