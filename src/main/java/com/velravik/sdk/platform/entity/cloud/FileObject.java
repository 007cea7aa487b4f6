package com.velravik.sdk.platform.entity.cloud;

/**
 * A file to put into the user's cloud storage: the directory, its name and size.
 */
public class FileObject {
    private final String dirId;
    private final String fileName;
    private final double fileSize;

    public FileObject(String dirId, String fileName, double fileSize) {
        this.dirId = dirId;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public String getDirId() {
        return dirId;
    }

    public String getFileName() {
        return fileName;
    }

    public double getFileSize() {
        return fileSize;
    }
}
