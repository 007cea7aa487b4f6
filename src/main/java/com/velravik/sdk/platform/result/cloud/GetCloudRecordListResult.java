package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.constant.cloud.CloudRecordType;
import com.velravik.sdk.platform.entity.cloud.CloudRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * A device channel's cloud recordings from a time on, in time order.
 */
public class GetCloudRecordListResult extends PlatformApiResult<GetCloudRecordListResult.Response> {
    private List<CloudRecord> cloudRecordList;

    public GetCloudRecordListResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
        if (response.body != null) {
            cloudRecordList = new ArrayList<>();
            for (Record record : response.body) {
                cloudRecordList.add(new CloudRecord(record.start_time, record.time_len, CloudRecordType.getType(record.record_type)));
            }
        }
    }

    /** Null when the platform sent no list. */
    public List<CloudRecord> getCloudRecordList() {
        return cloudRecordList;
    }

    public static class Response extends BaseResponse {
        public List<Record> body;
    }

    /** A recording: start and length in ms, and 1 planned / 2 alarm. */
    public static class Record {
        public long start_time;
        public long time_len;
        public int record_type;
    }
}
