/*
 * Turns the platform's PlayFile entries into CloudRecordPlayInfo objects during createBy, one per
 * entry and in the same order; getCloudRecordPlayInfoList then hands back that list.
 */
package com.velravik.sdk.platform.result.cloud;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.cloud.SignInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud recording files that hold a time, from that time on: each with its signed URL
 * (url_prefix + name + url_suffix + sign), start (ms), length (ms) and the offset of the asked
 * time into it (ms).
 */
public class GetCloudRecordPlayInfoResult extends PlatformApiResult<GetCloudRecordPlayInfoResult.Response> {
    private List<CloudRecordPlayInfo> cloudRecordPlayInfoList;

    public GetCloudRecordPlayInfoResult(Response response) {
        super(response);
    }

    @Override
    public void createBy(Response response) {
        // Created before the null check, so a reply with no body yields an empty list rather than
        // null, unlike GetCloudRecordListResult.
        cloudRecordPlayInfoList = new ArrayList<>();
        if (response.body == null) {
            return;
        }
        for (PlayFile file : response.body) {
            CloudRecordPlayInfo info = new CloudRecordPlayInfo();
            // The id joins device and start time, e.g. device "cam1" starting at 5000 gives
            // "cam1_5000"; two files of one device with the same start time share an id.
            info.setId(file.device_id + "_" + file.start_time);
            info.setChannel(file.chan_no);
            info.setStartTime(file.start_time);
            info.setTimeLen(file.time_len);
            info.setOffset(file.offset);
            info.setHost(file.url_prefix);
            // Without sign_info the info keeps only ids, times, offset and host; path, size and
            // signInfo stay unset.
            if (file.sign_info != null) {
                // Plain string concatenation: prefix "p/", name "a", suffix "?" and sign "x" give
                // "p/a?x"; a null part becomes the text "null".
                info.setPath(file.url_prefix + file.sign_info.getName() + file.url_suffix + file.sign_info.getSign());
                info.setSize(file.sign_info.getSize());
                info.setSignInfo(file.sign_info);
            }
            cloudRecordPlayInfoList.add(info);
        }
    }

    public List<CloudRecordPlayInfo> getCloudRecordPlayInfoList() {
        return cloudRecordPlayInfoList;
    }

    public static class Response extends BaseResponse {
        public List<PlayFile> body;
    }

    public static class PlayFile {
        public String device_id;
        public int chan_no;
        public long start_time;
        public long time_len;
        public long offset;
        public String url_prefix;
        public String url_suffix;
        public SignInfo sign_info;
    }
}
