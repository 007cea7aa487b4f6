/*
 * Plain mutable holder for a cloud file's name, version number and level, with direct getters and
 * setters and no validation or defaults beyond Java's null and zero.
 */
package com.velravik.sdk.cloud.index;

public class CloudFileMeta {
    /**
     * 文件名
     */
    private String name;

    /**
     * 文件版本号
     */
    private int version;
    /**
     * 文件格式
     */
    private int level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
