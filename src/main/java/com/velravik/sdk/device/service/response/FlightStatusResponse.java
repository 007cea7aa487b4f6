package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/**
 * Answer of the flight command FlightStatus.
 */
public class FlightStatusResponse extends BaseCmdResponse {
}
