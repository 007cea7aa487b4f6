/*
 * Contract for renaming a device by id. SmarthomeRenamerImpl reports the result through
 * RenameListener.
 */
package com.zendanor.video.settings.rename.smarthome;

public interface SmarthomeRenamer {

    void rename(String devId, String name);
}
