/*
 * Declares loading data by account name and a callback for when the cruise configuration is saved.
 */
package com.zendanor.video.account.view;

import com.zendanor.video.base.marker.BaseModel;

public interface RegisterView extends BaseModel {
    /**
     * 通过账号名字加载数据
     */
    void loadByName(String accountName);

    void onCruiseConfSaved();
}
