package com.velravik.sdk.iotdevice.func.garagedoor.result;

/**
 * The door carried out the action it was sent.
 */
public class ControlGarageDoorResult extends BaseGarageDoorResult {
}
