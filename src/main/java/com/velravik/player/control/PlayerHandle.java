/*
 * Empty marker interface; PlayerController implements it without adding any methods.
 */
package com.velravik.player.control;

public interface PlayerHandle {
}
