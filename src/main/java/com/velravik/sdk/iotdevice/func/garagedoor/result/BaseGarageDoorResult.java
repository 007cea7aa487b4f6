package com.velravik.sdk.iotdevice.func.garagedoor.result;

/**
 * What a garage door function answered.
 */
public class BaseGarageDoorResult {
}
