package com.zendanor.video.base.marker;

/**
 * model标记接口
 */
public interface BaseModel {
}
