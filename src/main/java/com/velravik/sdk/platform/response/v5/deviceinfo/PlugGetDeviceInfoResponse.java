/*
 * Holds the reply to PlugGetDeviceInfoRequest. getRelateRequestClass ties this response type to
 * that request class, and body carries one device's details, including a list of third-party owner
 * accounts.
 */
package com.velravik.sdk.platform.response.v5.deviceinfo;

import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.request.v5.deviceinfo.PlugGetDeviceInfoRequest;

import java.util.List;

public class PlugGetDeviceInfoResponse extends BaseResponse {
    /**
     * Has no initializer, so it stays null until something assigns it.
     */
    public PlugDeviceInfo body;


    @Override
    public Class<PlugGetDeviceInfoRequest> getRelateRequestClass() {
        return PlugGetDeviceInfoRequest.class;
    }

    public class PlugDeviceInfo {
        public String device_id; // 设备ID
        public String class_code; // 产品划分类别
        public String like_name; // 设备昵称
        public String owner_like_name; // 设备主人昵称
        public String owner_name; // 设备主人名称
        public int device_num; // 设备数量
        public String ipaddr; // 设备IP
        /**
         * Each entry pairs an account type number with a nickname, as described by ThirdOwnerAcc.
         */
        public List<ThirdOwnerAcc> owner_third_account; // 第三方绑定账号信息
        public int device_owner; // 是否设备拥有者
        public int get_type; //手机与设备获取类型
        public int channel_num; //设备通道号
        public int band_status; //绑定状态
        public int online; //是否在线
        public String location; //区域
        public String device_feature; // 设备能力
        public int owner_is_perfect; // 主人是否完善主人信息标识
        public String product_config; // 设备配置标识
        public String device_cmd; // 设备自定义命令列表
    }

    /**
     * Fields are only declared here, so an unset account_type reads as 0 and an unset nick_name
     * reads as null.
     */
    public class ThirdOwnerAcc {
        public int account_type;
        public String nick_name;
    }
}
