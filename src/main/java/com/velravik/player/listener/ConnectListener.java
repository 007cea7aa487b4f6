package com.velravik.player.listener;

/**
 * Told when the screen at an index asks to connect, or to reconnect after a failure.
 */
public interface ConnectListener {
    void onConnect(int index);

    void onReconnect(int index);
}
