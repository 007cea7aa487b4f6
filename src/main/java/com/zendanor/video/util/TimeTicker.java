/*
 * Drives a running clock. start takes a base time, which is the current time unless
 * setElapsedMillis supplied one, and reports it to the listener immediately. It then adds
 * intervalMillis on each Timer run and reports the new value together with a formatted date
 * string. The first report from start runs on the caller's thread; later ones run on the Timer's
 * background thread. Each start makes a new Timer, and each task checks under the instance lock
 * that its Timer is still current, so a task from a cancelled Timer stops advancing the time.
 */
package com.zendanor.video.util;

import app.VelravikApplication;

import java.util.Timer;
import java.util.TimerTask;

public class TimeTicker {

	private OnTickListener listener;
	/**
	 * -1 means unset, in which case start uses the current time.
	 */
	private long elapsedMillis = -1; // 基准时间 milliseconds
	private int formatMode = 1;

	private long intervalMillis = 1000;
	private boolean running = false;

	private Timer timer;
	private TimeTicker instance;

	private TimeTicker() {
	}

	public static TimeTicker newInstance() {
		return new TimeTicker();
	}

	public interface OnTickListener {
		void onTick(long elapsedMilis, String message);
	}

	public void setListener(OnTickListener listener) {
		this.listener = listener;
	}

	public synchronized void setElapsedMillis(long elapsedMillis) {
		this.elapsedMillis = elapsedMillis;
	}

	// 如果有的地方想格式的不一样，直接在这里加keyword就行
	public static final int FORMAT_WITH_SECONDS = 1;
	public static final int FORMAT_WITH_MINUTES = 2;

	public void setFormatMode(int mode) {
		formatMode = mode;
	}

	public void setIntervalMillis(long intervalMillis) {
		this.intervalMillis = intervalMillis;
	}

	public synchronized void start() {
		if (!isRunning()) {

			setRunning(true);

			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}

			if (elapsedMillis == -1) {
				elapsedMillis = System.currentTimeMillis();
			}
			if (listener != null) {
				String elapsedString = formatElapsed(elapsedMillis, formatMode);
				listener.onTick(elapsedMillis, elapsedString);
			}

			final Timer currentTimer = new Timer();
			timer = currentTimer;
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					long elapsed;
					synchronized (TimeTicker.this) {
						// A task whose timer was replaced or cancelled returns without touching
						// the shared time.
						if (timer != currentTimer) {
							return;
						}
						// The time advances by the interval rather than by reading the clock, so
						// the value counts ticks from the base time.
						elapsedMillis += intervalMillis;
						elapsed = elapsedMillis;
					}
					if (listener != null) {

						String elapsedString = formatElapsed(elapsed, formatMode);
						listener.onTick(elapsed, elapsedString);

					}
				}
			}, intervalMillis, intervalMillis);
		}
	}

	/**
	 * Mode 1 gives yyyy/MM/dd (weekday) HH:mm:ss, mode 2 gives the same with HH:mm, and any other
	 * value gives yyyy-MM-dd HH:mm:ss.
	 */
	private String formatElapsed(long elapsedMillis, int mode) {
		String elapsedString;
		if (mode == FORMAT_WITH_SECONDS) {
			elapsedString = DateTimeUtil.formatDate(elapsedMillis,
							DateTimeUtil.DATE_SLASH_PATTERN) + " (" +
					DateTimeUtil.getWeekdayName(VelravikApplication.instance, elapsedMillis) + ") " +
					DateTimeUtil.formatDate(elapsedMillis, DateTimeUtil.TIME_PATTERN);
		} else if (mode == FORMAT_WITH_MINUTES) {
			elapsedString = DateTimeUtil.formatDate(elapsedMillis,
							DateTimeUtil.DATE_SLASH_PATTERN) + " (" +
					DateTimeUtil.getWeekdayName(VelravikApplication.instance, elapsedMillis) + ") " +
					DateTimeUtil.formatDate(elapsedMillis, DateTimeUtil.HOUR_MINUTE_PATTERN);
		} else {
			elapsedString = DateTimeUtil.formatDate(elapsedMillis, DateTimeUtil.DATE_TIME_PATTERN);
		}
		return elapsedString;
	}

	/**
	 * elapsedMillis is kept, so a later start continues from the last reported time.
	 */
	public synchronized void stop() {
		if (isRunning()) {
			setRunning(false);
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
		}
	}

	public boolean isRunning() {
		return running;
	}

	private void setRunning(boolean running) {
		this.running = running;
	}

}
