/*
 * Receives rename results: success with the new name, failure with an error text, or
 * onCruiseConfSaved.
 */
package com.zendanor.video.settings.rename;

public interface RenameListener {

    void onRenameSuccess(String name);

    void onRenameFailed(String errorMessage);

    void onCruiseConfSaved();
}
