/*
 * Fetches device battery levels and pushes them to the view as BatteryStatus lists. queryBattery
 * asks the platform for every device that supports batteries. handleBatteryResult turns each
 * report into a percent, estimating drain since the report, and re-runs on the main Handler every
 * 180 s. pollBattery queries one device by command and re-issues itself after its interval. The
 * attached flag set by start and stop gates every repeat, and release detaches the view.
 */
package com.zendanor.video.device.power.battery.impl;

import android.os.Handler;
import android.os.Looper;

import app.VelravikApplication;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.request.GetBatteryStatusRequest;
import com.velravik.sdk.device.service.response.GetBatteryStatusResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.v5.BatteryInfo;
import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceBatteryStatusResult;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;
import com.zendanor.video.base.marker.BaseModel;
import com.zendanor.video.device.power.battery.BatteryPresenter;
import com.zendanor.video.device.power.callback.DeviceListCallback;
import com.zendanor.video.device.power.model.BatteryStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 *在Presenter方法之中所有回调都会做io和主线程的转换
 */
public class BatteryPresenterImpl implements BatteryPresenter {
	/**
	 * Set only when the constructor argument implements DeviceListCallback; while null, results
	 * are computed but not delivered.
	 */
	private DeviceListCallback view;
	private boolean attached;
	private Map<String, TimerTask> pollTasks = new HashMap<>();
	private Map<String, Timer> pollTimers = new HashMap<>();
	/**
	 * Latest percent per device id, written by cacheBatteryPercent and read by startTimer's ticks.
	 */
	private Map<String, Integer> percentages = new HashMap<>();
	private static final int POLL_INTERVAL_MS = 180000;

	public BatteryPresenterImpl(BaseModel baseModel) {
		if(baseModel instanceof DeviceListCallback) {
			this.view = (DeviceListCallback) baseModel;
		}
		attached = true;
	}

	@Override
	public void queryBattery(List<String> deviceIds) {
		List<String> supportedIds = new ArrayList<>();
		for(String deviceId : deviceIds) {
			Device device = DeviceCache.getInstance().getDevice(deviceId);
			if(DeviceFeatureHelper.isSupportBattery(device)) {
				supportedIds.add(deviceId);
			}
		}
		// Nothing is requested when no id passes the feature check, including for an empty input
		// list.
		if(supportedIds.size() == 0) {
			return;
		}

		// Results arrive on the main thread; a failed request reaches an empty handler, so the
		// view gets nothing and no refresh is scheduled.
		Velravik.get().getDeviceInfoService().
				getDeviceBatteryStatus( 1001, supportedIds).
				subscribeOn(rx.schedulers.Schedulers.io()).
				observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
				subscribe(new Action1<GetDeviceBatteryStatusResult>() {
					@Override
					public void call(GetDeviceBatteryStatusResult getDeviceBatteryStatusResult) {
						onBatteryResult(getDeviceBatteryStatusResult);
					}

					public void onBatteryResult(final GetDeviceBatteryStatusResult result) {
						handleBatteryResult(result);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onError(throwable);
					}

					public void onError(Throwable e) {

					}
				});
	}

	private void handleBatteryResult(final GetDeviceBatteryStatusResult result) {
		List<BatteryInfo> batteryInfos = result.getBatteryInfos();
		List<BatteryStatus> list = new ArrayList<>();
		for(BatteryInfo info : batteryInfos) {
			//计算电量百分比
			float timePassed = System.currentTimeMillis() - info.getUpdateTime();
			float power = (timePassed / (1000 * 60 * 60)) * info.getStandbyPower();
			float batteryFree = info.getBatteryFree() - power;
			float percentage = batteryFree * 100 / (float) (info.getBatterySize());
			int percent = 0;
			int batterySize= info.getBatterySize();
			// A zero size leaves percent at 0; otherwise the int cast truncates (49.9 becomes 49)
			// and the result is clamped to 0..100.
			if(batterySize!=0){
				percent = (int) percentage;
				if (percent < 0) {
					percent = 0;
				} else if (percent > 100) {
					percent = 100;
				}
			}
			BatteryStatus status = new BatteryStatus();
			status.setDeviceId(info.getDeviceId());
			status.setBatteryPercent(percent);
			status.setStandbyPower(info.getStandbyPower());
			status.setWorkPower(info.getWorkPower());
			int status2 = cacheBatteryPercent(info.getDeviceId(), percent);
			status.setStatus(status2);
			list.add(status);
		}
		if(view != null) {
			view.onDeviceListChanged(list);
		}

		//在完成一轮刷新后延时再次刷新
		mainHandler.removeCallbacksAndMessages(null);
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(attached) {
					handleBatteryResult(result);
				}
			}
		}, POLL_INTERVAL_MS);
	}

	@Override
	public void startPolling(String deviceId) {
		// Each call starts its own chain, so calling twice for one id polls that device twice.
		pollBattery(deviceId, POLL_INTERVAL_MS);
	}

	Handler mainHandler=new Handler(Looper.getMainLooper());
	/**
	 *发起单设备电量查询
	 *
	 * @param deviceId
	 */
	@Override
	public void pollBattery(final String deviceId, final long interval) {

		//1.通过缓存获取cmdDeviceInfo
		Device device = DeviceCache.getInstance().getDevice(deviceId);
		// The device must be in DeviceCache; a missing entry throws here before any request.
		final CmdDeviceInfo cmdDeviceInfo = device.getCmdDeviceInfo();
		GetBatteryStatusRequest request = new GetBatteryStatusRequest();
		request.setChannelNo(1);

		//2.发起IO请求获取电量信息
		Velravik.get().getDeviceSdk().command().getBatteryStatus(cmdDeviceInfo, request).
				subscribeOn(rx.schedulers.Schedulers.io()).
				observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).
				subscribe(new Action1<GetBatteryStatusResponse>() {
					@Override
					public void call(GetBatteryStatusResponse getBatteryStatusResponse) {
						onBatteryStatus(getBatteryStatusResponse);
					}

					public void onBatteryStatus(final GetBatteryStatusResponse response) {

						int percent = 0;
						int batterySize = response.getBattery_size();
						if(batterySize != 0) {
							// Integer arithmetic: free 37 and size 50 give 3700 / 50 = 74. A
							// negative result stays 0, and anything above 100 becomes 100.
							int percentage = response.getBattery_free() * 100 / batterySize;
							if(percentage >= 0) {
								percent = percentage > 100 ? 100 : percentage;
							}
						}

						BatteryStatus status = new BatteryStatus();
						status.setDeviceId(deviceId);
						status.setBatteryPercent(percent);
						// This path reads no power figures from the response, so both are set to
						// -1.
						status.setWorkPower(-1);
						status.setStandbyPower(-1);
						int status2 = cacheBatteryPercent(deviceId, percent);
						status.setStatus(status2);
						List<BatteryStatus> list = new ArrayList<>();
						list.add(status);
						if(view != null) {
							view.onDeviceListChanged(list);
						}
						//在完成一轮刷新后再次发送刷新请求
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								//未暂停且间隔大于0时继续刷新
								if(attached && interval > 0) {
									pollBattery(deviceId, interval);
								}
							}
						}, interval);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						onError(throwable);
					}

					public void onError(Throwable e) {

					}
				});

	}

	@Override
	public void start() {
		// Chains that already ended while detached do not restart.
		attached = true;
	}

	@Override
	public void stop() {
		// Clearing attached stops the next repeat of both refresh chains; the loops then cancel
		// every timer and task from startTimer.
		attached = false;
		if(pollTimers != null && pollTimers.size() > 0) {
			Iterator<String> iterator = pollTimers.keySet().iterator();
			while(iterator.hasNext()) {
				String id = iterator.next();
				Timer timer = pollTimers.get(id);
				timer.cancel();
				pollTimers.remove(timer);
			}
		}
		if(pollTasks != null && pollTasks.size() > 0) {
			Iterator<String> iterator = pollTasks.keySet().iterator();
			while(iterator.hasNext()) {
				String id = iterator.next();
				TimerTask task = pollTasks.get(id);
				task.cancel();
				pollTasks.remove(task);
			}
		}
	}

	@Override
	public void release() {
		this.view = null;
		mainHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Replaces the stored percent for the id and returns 1 for any input; that 1 becomes
	 * BatteryStatus.status.
	 */
	private int cacheBatteryPercent(String deviceId, int status) {
		percentages.put(deviceId, status);
		return 1;
	}

	private void startTimer(final String deviceId) {
		// The device's existing task is reused. Each tick, on the Timer thread, sends the cached
		// percent, which must already exist, or unboxing the null entry throws.
		TimerTask task = pollTasks.get(deviceId);
		if(task == null) {
			task = new TimerTask() {

				boolean flag;

				@Override
				public void run() {
					if(view != null) {
						List<BatteryStatus> list = new ArrayList<>();
						BatteryStatus status = new BatteryStatus();
						status.setBatteryPercent(percentages.get(deviceId));
						status.setDeviceId(deviceId);
						if(flag) {}
						flag = !flag;
						list.add(status);
						view.onDeviceListChanged(list);
					}
				}
			};
			pollTasks.put(deviceId, task);
		}
		Timer timer = pollTimers.get(deviceId);
		if(timer == null) {
			timer = new Timer();
			// One timer per device, with the first tick after 1 s, then every second.
			timer.schedule(task, 1000, 1000);
			pollTimers.put(deviceId, timer);
		}
	}

	private void stopTimer(String deviceId) {
		// Cancels the device's task and timer where present; a device with neither is a no-op.
		if(pollTasks != null) {
			TimerTask task = pollTasks.get(deviceId);
			if(task != null) {
				task.cancel();
			}
		}
		if(pollTimers != null) {
			Timer timer = pollTimers.get(deviceId);
			if(timer != null) {
				timer.cancel();
			}
		}
	}

	//获取颜色
	private int getColor(int colorId) {
		// Looks up a color resource through the application's Resources.
		return VelravikApplication.getInstance().getResources().getColor(colorId);
	}

}
