package com.zendanor.video.message.model;

/**
 * How a loaded page of messages joins the list: replaces it, replaces it after a pull, or is added
 * at its end.
 */
public enum LoadType {
    SET_DATA, PULL_TO_REFRESH, LOAD_MORE
}
