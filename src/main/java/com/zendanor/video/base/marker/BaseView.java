package com.zendanor.video.base.marker;

/**
 * 标记view
 */
public interface BaseView {
}
