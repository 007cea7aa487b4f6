/*
 * Mutable bean that describes a local recording by id, Uri and file path, together with an Android
 * Context. Every field is null until its setter runs, because there is no constructor that fills
 * them. toString prints the id, Uri and path but leaves out the Context.
 */
package com.velravik.player.model;

import android.content.Context;
import android.net.Uri;

public class LocalRecord {
    Uri uri;
    Context context;
    String recordId;
    String filePath;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String toString() {
        return "LocalRecord{" +
                "id='" + recordId + '\'' +
                ", uri=" + uri +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
