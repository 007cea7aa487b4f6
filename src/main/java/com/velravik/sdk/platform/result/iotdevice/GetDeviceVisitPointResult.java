/*
 * Copies each body entry of a visit-point response into a VisitPoint, keeping response order, and
 * exposes the resulting list.
 */
package com.velravik.sdk.platform.result.iotdevice;

import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.velravik.sdk.platform.response.iotdevice.GetDeviceVisitPointResponse;

import java.util.ArrayList;
import java.util.List;

public class GetDeviceVisitPointResult extends PlatformApiResult<GetDeviceVisitPointResponse> {

    List<VisitPoint> visitPoints = new ArrayList<>();

    public GetDeviceVisitPointResult(GetDeviceVisitPointResponse response) {
        super(response);
        // The list is filled during construction, so getVisitPoints is usable as soon as the
        // object exists.
        createBy(response);
    }

    @Override
    public void createBy(GetDeviceVisitPointResponse getDeviceVisitPointResponse) {
        // Clearing first means a repeated createBy call replaces the list instead of appending
        // duplicates; a null body leaves it empty.
        visitPoints.clear();
        if (getDeviceVisitPointResponse.body != null) {
            for (GetDeviceVisitPointResponse.Body body : getDeviceVisitPointResponse.body) {
                VisitPoint visitPoint = new VisitPoint();
                visitPoint.setPoint_id(body.point_id);
                visitPoint.setPoint_int_id(body.point_int_id);
                visitPoint.setName(body.name);
                visitPoint.setImage_url(body.image_url);
                visitPoint.setPosition(body.position);
                visitPoints.add(visitPoint);
            }
        }
    }

    public List<VisitPoint> getVisitPoints() {
        return visitPoints;
    }
}
