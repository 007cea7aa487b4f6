/*
 * Downloads a cloud recording index with CloudRecordDownloadHelper and parses the first data chunk
 * it delivers into a CloudIndexEntity. startDownload registers a data callback and an error
 * listener, then starts the download. The DownloadCallback given to setCallback receives either
 * the parsed entity or an error signal. The callback field is read only when an event arrives, and
 * an event that arrives while it is null is dropped.
 */
package com.velravik.sdk.cloud.player;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.cloud.download.CloudRecordDownloadHelper;
import com.velravik.sdk.cloud.index.CloudIndexEntity;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;

import java.util.Arrays;
import java.util.UUID;

public class CloudIndexReader {
    private CloudRecordDownloadHelper downloader;
    private DownloadCallback callback;

    /**
     * Generated once per reader and passed to every helper this reader creates.
     */
    private volatile String sessionId = UUID.randomUUID().toString();
    private CloudRecordStorageType storageType = CloudRecordStorageType.FILE_STORAGE;

    public void startDownload(String keys, String path, String tag) {
        // Each call builds a new helper and replaces the previous one in downloader; the final
        // local copy lets the anonymous callback below unregister itself.
        final CloudRecordDownloadHelper helper = new CloudRecordDownloadHelper(Velravik.get().getBuilder().getContext(), "", 0L, sessionId , true, storageType, 0, path, false);
        downloader = helper;

        downloader.setDataCallback(new CloudRecordDownloadHelper.DownloadDataCallback() {
            @Override
            public void onDownloadDatasCallback(String s, String s2, int i, int i2, byte[] data, int i3, boolean b, boolean b2) {
                CloudIndexEntity indexEntity = new CloudIndexEntity();
                // Header layout read here: byte 0 is the version, 1 the audio codec, 2 the video
                // codec, 4 the level, and 12 to 15 the duration in little-endian order. Single
                // bytes are sign-extended when widened to int.
                indexEntity.setFile_version(data[0]);
                indexEntity.setAudio_codec(DataCode.getDataCode(data[1]));
                indexEntity.setVideo_codec(DataCode.getDataCode(data[2]));
                indexEntity.setFile_level(data[4]);
                byte[] durations = Arrays.copyOfRange(data, 12, 16);
                indexEntity.setDuration(bytesToInt(durations));

                // Unregisters after the first chunk so that later chunks are not parsed as
                // headers.
                helper.setDataCallback(null);
                if(callback!=null){
                    callback.onIndexParsed(indexEntity);
                }
            }
        });

        downloader.setErrorListener(new CloudRecordDownloadHelper.DownloadErrorListener() {
            @Override
            public void onDownloadError(Exception e) {
                if(callback!=null){
                    callback.onError();
                }
            }

            @Override
            public void onDownFileNull() {}
        });

        downloader.startDownload();
    }

    /**
     * Assembles four bytes in little-endian order, masking each shifted byte so sign bits from
     * Java's signed bytes do not spread. For example, {0x10, 0x0E, 0, 0} gives 0x0E10, which is
     * 3600.
     */
    private static int bytesToInt(byte[] bytes) {
        int addr = bytes[0] & 0xFF;
        addr |= ((bytes[1] << 8) & 0xFF00);
        addr |= ((bytes[2] << 16) & 0xFF0000);
        addr |= ((bytes[3] << 24) & 0xFF000000);
        return addr;
    }

    public interface DownloadCallback {
        void onIndexParsed(CloudIndexEntity index);

        void onError();
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }
}
