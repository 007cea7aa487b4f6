package com.zendanor.video.base.marker;

/**
 * presenter的标记接口
 */
public interface BasePresenter {
}
