/*
 * Declares load, refresh, keyword search and release operations, all returning nothing, on top of
 * the empty BaseModel marker.
 */
package com.zendanor.video.account.view;

import com.zendanor.video.base.marker.BaseModel;

public interface ResetPasswordView extends BaseModel {
    /**
     * 加载数据
     */
    void load();

    /**
     * 刷新数据
     */
    void refresh();

    /**
     * 根据关键字进行搜索
     */
    void search(String keyword);

    void release();

}
