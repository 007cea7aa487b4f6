package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.service.BaseCmdRequest;

/**
 * Parameters of the flight command FlightControl.
 */
public class FlightControlRequest extends BaseCmdRequest {
}
