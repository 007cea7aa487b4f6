/*
 * Full-screen activity that shows one picture file through a GLSurfaceView driven by a
 * RenderController. onCreate reads the path from the intent, sets up the controller as the
 * surface's EGL context factory and renderer, and starts a background loop. That loop decodes the
 * file once and sends the same pixel buffer to the controller every 500 ms. One-finger drags and
 * two-finger pinches are turned into controller calls. onDestroy clears the playing flag that ends
 * the loop, then stops the controller and quits the loop's thread.
 */
package com.zendanor.video.localfile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garviza.video.plugin.R;
import com.velravik.video.sdk.render.GLRenderer;
import com.zendanor.video.base.context.BaseActivity;
import com.brinovio.lib.RenderController;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class LocalPictureActivity extends BaseActivity implements View.OnClickListener {
	String fileName,filePath;
	private GestureDetector gestureDetector;
	private GLSurfaceView surfaceView;
	private RenderController player;
	/**
	 * 0 before any pinch, ZOOM_STARTED during a two-finger move, and ZOOM_ENDED after the last
	 * finger lifts. onScroll ignores drags only while it is ZOOM_STARTED.
	 */
	private int zoomState;
	/**
	 * Finger spacing when the pinch began. 0 means not yet recorded, and onDown resets it for each
	 * new gesture.
	 */
	private float startDistance;
	private static final int ZOOM_STARTED = 1;
	private static final int ZOOM_ENDED = 2;
	private PointF downPoint = new PointF();
	private PointF lastPoint = new PointF();
	private ImageView fisherModeView, fisherInstallView;
	
	private HandlerThread handlerThread;
	private Handler handler;
	/**
	 * Written on the UI thread in onDestroy and read by the frame loop thread.
	 */
	private volatile boolean playing = true;

	public static void start(Context context, String filePath){
		Intent intent = new Intent();
		intent.putExtra("file_path", filePath);
		intent.setClass(context, LocalPictureActivity.class);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onescreen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		onCruiseConfSaved();
		surfaceView = (GLSurfaceView) findViewById(R.id.ep_surface_first);
	
		
	
		fisherModeView = (ImageView) findViewById(R.id.fisher_mode);
		fisherInstallView = (ImageView) findViewById(R.id.fisher_install);
		fisherModeView.setOnClickListener(this);
		fisherInstallView.setOnClickListener(this);
		
		player = new RenderController(getApplicationContext());
		player.start();
		surfaceView.setEGLContextClientVersion(2);
		surfaceView.setEGLContextFactory(player.new EglContextFactory());
		surfaceView.setRenderer(player.new SdkRenderer());
		gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
		
		// Takes the single character after "_mode_", so "x_mode_3.jpg" gives "3". If "_mode_" ends
		// the path, substring throws.
		if(filePath.contains("_mode_")){
			int start = filePath.indexOf("_mode_") + "_mode_".length();
			int end = start + "1".length();
			String string = filePath.substring(start, end);

		}

		startFrameLoop();
	}

	private void onCruiseConfSaved() {
		filePath=getIntent().getStringExtra("file_path");
		// Needs "_ch" after the last slash. "/dir/abc_ch2.jpg" gives "abc", and a path without
		// "_ch" throws.
		fileName = filePath.substring(filePath.lastIndexOf("/")+1, filePath.indexOf("_ch"));
		GLRenderer.initSdk();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void startFrameLoop() {
		player.suspend();
		// Only the first call creates the thread and posts the loop.
		if (handler == null) {
			handlerThread = new HandlerThread("MainActivity_S");
			handlerThread.start();
			handler = new Handler(handlerThread.getLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					InputStream is = null;
					try {
						is=new FileInputStream(filePath);
						// BitmapFactory returns null for a file it cannot decode, and the next
						// line then throws an exception that neither catch clause handles.
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						byte[] rgbData = bitmapToBytes(bitmap);

						while (true) {
							if (!playing) {
								break;
							}
							player.sendFrameAlt(rgbData, bitmap.getWidth(), bitmap.getHeight());
							// Limits sending to about two frames per second. An interrupt during
							// the sleep leaves the loop through the InterruptedException catch.
							Thread.sleep(500);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} finally {
						try {
							if (is != null) {
								is.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Records the down point as the start of a drag and passes it to setViewport.
			startDistance = 0;
			downPoint.x = e.getX();
			downPoint.y = e.getY();
			lastPoint.x = e.getX();
			lastPoint.y = e.getY();
			player.setViewport((int)lastPoint.x, (int)lastPoint.y);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			if (zoomState == ZOOM_STARTED) {
				return true;
			}

			float x = e2.getX();
			float y = e2.getY();
			lastPoint.x = x;
			lastPoint.y = y;
			// Each drag position is passed on as integer coordinates.
			player.setSurfaceSize((int)x, (int)y);
			return true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The first two-finger move records the base spacing, and later moves compare against it.
		// With a base of 200 px, a spacing of 300 gives factor 1.5 and sends 150. A spacing of 100
		// gives factor 0.5 and sends -50. Changes under 10 px are ignored.
		if (event.getAction() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 2) {
			zoomState = ZOOM_STARTED;
			float xNow = event.getX(0) - event.getX(1);
			float yNow = event.getY(0) - event.getY(1);
			float distance = (float) Math.sqrt(xNow * xNow + yNow * yNow);
			if (startDistance == 0f) {
				startDistance = distance;
			} else {
				float offset = distance - startDistance;
				float factor;
				if (offset >= 10f || offset <= -10f) { // 控制缩放速度
					 factor = distance / startDistance;
					if (factor > 1) {
						player.setTexture((short) (100 * factor));
					} else {
						player.setTexture((short) (-100 * factor));
					}

				}
			}
		} else {
			// Only single-pointer events reach the gesture detector.
			if (event.getPointerCount() < 2) {
				gestureDetector.onTouchEvent(event);
			}

			// ACTION_POINTER_UP carries index bits and differs from ACTION_UP, so only the last
			// finger lifting clears the controller and ends the zoom.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				player.clear();
				if (zoomState == ZOOM_STARTED) {
					zoomState = ZOOM_ENDED;
				}
			}
		}
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The flag is cleared first. Quitting the looper does not stop a runnable that is already
		// running, so the loop ends when it next checks the flag, within 500 ms.
		playing = false;
		player.requestStop();

		if (handler != null && handlerThread != null) {
			handlerThread.getLooper().quit();
		}
	}

	/**
	 * The buffer holds the bitmap's bytes in its own pixel format. A 4x2 ARGB_8888 bitmap gives 32
	 * bytes. ByteBuffer.allocate is backed by an array, so array() returns those bytes.
	 */
	public byte[] bitmapToBytes(Bitmap bitmap) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(byteBuffer);
		return byteBuffer.array();
	}

}
