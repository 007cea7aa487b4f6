package com.zendanor.video.remote;

/**
 * Told when the owner has removed the shared device from this user (host call deleteShareDevice).
 */
public interface DeleteShareListener {
    void onDeleteShare();
}
