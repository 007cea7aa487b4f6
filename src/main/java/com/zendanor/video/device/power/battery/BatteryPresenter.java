package com.zendanor.video.device.power.battery;

import com.zendanor.video.base.marker.BasePresenter;

import java.util.List;

/**
 * Battery queries for one or many devices, plus repeated polling for a single device.
 */
public interface BatteryPresenter extends BasePresenter {
	/**
	 * 获取电池信息
	 *
	 * @param deviceIds
	 */
	void queryBattery(List<String> deviceIds);

	/**
	 * 开始不停拉取电池信息
	 *
	 * @param deviceId
	 */
	void startPolling(String deviceId);

	/**
	 * 开始轮询
	 */
	void pollBattery(String deviceId, long pollTime);

	/**
	 * stop ends further polling rounds; start only allows new ones.
	 */
	void start();

	void stop();

	void release();
}
