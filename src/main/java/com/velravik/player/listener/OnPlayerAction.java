/*
 * Marker interface that declares no methods for implementers to supply.
 */
package com.velravik.player.listener;

public interface OnPlayerAction {

}
