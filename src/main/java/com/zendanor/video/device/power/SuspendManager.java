/*
 * Runs a per-device countdown that, when it expires, puts the device into suspend. getInstance
 * returns one instance per device id from a shared static map. startCountdown checks that the
 * device supports suspend, resets the count and ticks it down once a second on a Timer thread.
 * When the count runs out it calls applySuspend, which sends the level to the platform service
 * and, for SUSPEND, also closes the device connection.
 */
package com.zendanor.video.device.power;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.constant.device.SuspendLevel;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.device.SetSuspendResult;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceFeatureHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * 屁包功能，主要使用单例模式来管理每个设备的状态
 */
public class SuspendManager {
	/**
	 * Countdown length; with one tick per second, suspend fires on the 121st tick, about 121 s
	 * after start.
	 */
	private static final int DEFAULT_SUSPEND_SECONDS = 120;
	//设备ID，每个SuspendManager应持有一个不同的ID
	private String deviceId;
	//剩余秒数
	private int remainingSeconds = DEFAULT_SUSPEND_SECONDS;
	//倒计时计时器
	private Timer countdownTimer;
	//计时器命令
	private TimerTask countdownTask;

	//用于保存所有SuspendManager对不同deviceId的持有
	private static volatile Map<String, SuspendManager> instances = new HashMap<>();

	//使用私有构造函数建立SuspendMamager，用于避免外界使用new的方式来建立新实例
	private SuspendManager(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * 单例模式获取SuspendManager实例的方法
	 *
	 * @param deviceId
	 */
	public static SuspendManager getInstance(String deviceId) {
		// Checked first without the lock; the instance is created only inside the class lock after
		// a second check.
		if(instances.get(deviceId) == null) {
			synchronized(SuspendManager.class) {
				if(instances.get(deviceId) == null) {
					instances.put(deviceId, new SuspendManager(deviceId));
				}
			}
		}
		return instances.get(deviceId);
	}

	//设置剩余秒数
	public void setRemainingSeconds(int seconds) {
		this.remainingSeconds = seconds;
	}

	/**
	 * 开始倒计时，每秒钟剩余秒数减一，当剩余秒数为0时再减一，触发睡眠
	 */
	public void startCountdown() {
		//1.校验是否支持屁包功能
		final Device device = DeviceCache.getInstance().getDevice(deviceId);
		if(!DeviceFeatureHelper.isSuspend(device)) {
			return;
		}
		// Reset on every call, so calling again while a countdown runs restarts it from 120 and
		// reuses the existing task and timer.
		setRemainingSeconds(DEFAULT_SUSPEND_SECONDS);

		//2.建立计时器runnable
		if(countdownTask == null) {
			// Runs on the Timer's thread. Starting at 120, tick n leaves 120 - n; tick 120 logs
			// 0s, and tick 121 reaches -1 and suspends.
			countdownTask = new TimerTask() {
				@Override
				public void run() {
					remainingSeconds--;
					if(remainingSeconds < 0) {
						applySuspend(device, SuspendLevel.SUSPEND);
						// Both are cancelled and nulled because a cancelled TimerTask or Timer
						// cannot be scheduled again; the next startCountdown builds new ones.
						countdownTask.cancel();
						countdownTimer.cancel();
						countdownTask = null;
						countdownTimer = null;
						LogUtil.d("suspend", "id: " + deviceId + ", Command end");
						LogUtil.d("suspend", "id: " + deviceId + ", suspend");
					} else {
						LogUtil.d("suspend", "id: " + deviceId + ", Command time : " + remainingSeconds + "s");
					}
				}
			};
		}

		//3.建立计时器，定时1秒钟
		if(countdownTimer == null) {
			countdownTimer = new Timer();
			countdownTimer.schedule(countdownTask, 1000, 1000);
		}
	}

	/**
	 * 停止计时器
	 */
	public void stopCountdown() {
		// Nulling lets a later startCountdown create a fresh task and timer; remainingSeconds is
		// reset there.
		if(countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		if(countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	/**
	 * 关闭所有连接
	 */
	public static void closeAllConnections() {
		// Subscribing issues the command; the response is handed to an empty handler.
		Velravik.get().getDeviceSdk().command().closeAllConn().subscribe(new Action1<BaseCmdResponse>() {
			@Override
			public void call(BaseCmdResponse baseCmdResponse) {
				handleResponse(baseCmdResponse);
			}

			public void handleResponse(BaseCmdResponse baseCmdResponse) {

			}
		});


	}

	/**
	 *应用屁包策略
	 *
	 * @param level 屁包等级
	 */
	public static void applySuspend(final Device device, SuspendLevel level) {
		//1.调用平台接口
		Velravik.get().getSuspendService().setSuspend(1, device.getDeviceId(), level).
				subscribeOn(rx.schedulers.Schedulers.io()).
				subscribe(new Action1<SetSuspendResult>() {

				   // The result and error handlers for setSuspend have empty bodies, so callers
				   // learn nothing of the outcome.
				   public void handleResult(SetSuspendResult setSuspendResult) {
				   }

				   @Override
				   public void call(SetSuspendResult setSuspendResult) {
					   handleResult(setSuspendResult);
				   }
			   }, new Action1<Throwable>() {
				   public void handleError(Throwable e) {
				   }

				   @Override
				   public void call(Throwable throwable) {
					   handleError(throwable);
				   }
			   }
				);

		//2.请求关闭设备连接
		if(SuspendLevel.SUSPEND == level ){
			// Only SUSPEND also closes the connection. This request is subscribed separately, not
			// after the platform call, and both run with callbacks on the io scheduler. device
			// must be non-null, since both calls dereference it.
			Velravik.get().getDeviceSdk().command().closeConn(device.getCmdDeviceInfo()).
					subscribeOn(rx.schedulers.Schedulers.io()).
					subscribe(new Action1<BaseCmdResponse>() {
						@Override
						public void call(BaseCmdResponse s) {
							handleResponse(s);
						}

						public void handleResponse(BaseCmdResponse e) {
						}

					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							handleError(throwable);
						}

						public void handleError(Throwable e) {
						}
					});
		}


	}


	public interface IdCallback {
		void onId(String deviceId);
	}

}
