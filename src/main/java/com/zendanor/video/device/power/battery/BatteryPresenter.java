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
	void queryBatteries(List<String> deviceIds);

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
	 * pause stops further polling rounds; resume only allows new ones.
	 */
	void resume();

	void pause();

	void detachView();
}
