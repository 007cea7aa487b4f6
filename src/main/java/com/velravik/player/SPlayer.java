/*
 * Hosts a grid of video screens and plays a list of sources into them. Each item's UniqueId
 * becomes a list position through the PlayerController, and that position becomes a screen's
 * VelravikVideoPlayer, or the one shared MediaPlayer for local recordings. initWindow builds the
 * WindowController and the players; setSource then creates the controller, builds the SourceList,
 * detects its SourceType and registers the state handler, so playback calls need both done first.
 * Window events come back through inner handlers that select screens, switch channel layouts, send
 * PTZ commands and restart failed streams, while controller states flow out to the caller's
 * listeners. These paths share the list's page and selected index, screenType, cachedChannels and
 * flipType.
 */
package com.velravik.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.velravik.player.control.BasePlayer;
import com.velravik.player.control.VelravikPlayer;
import com.velravik.player.control.FrameCallback;
import com.velravik.player.control.PlayerController;
import com.velravik.player.control.SourceList;
import com.velravik.player.control.SourceType;
import com.velravik.player.control.UniqueId;
import com.velravik.player.listener.ConnectListener;
import com.velravik.player.listener.DoubleClickListener;
import com.velravik.player.listener.OnDeviceUpdateListener;
import com.velravik.player.listener.OnPlayerAction;
import com.velravik.player.listener.OnPlayerStateListener;
import com.velravik.player.listener.OnStreamInfoListener;
import com.velravik.player.listener.OnTouchControlListener;
import com.velravik.player.listener.OnViewShownListener;
import com.velravik.player.listener.PlayState;
import com.velravik.player.model.ChannelDevice;
import com.velravik.player.model.ChannelInfo;
import com.velravik.player.model.ChannelInfo2;
import com.velravik.player.model.CloudRecordDevice;
import com.velravik.player.model.DeviceChannelGroup;
import com.velravik.player.model.LocalRecord;
import com.velravik.player.model.MultiChannel;
import com.velravik.player.model.MultiChannelDevice;
import com.velravik.player.window.Attacher;
import com.velravik.player.window.PtzTouchHandler;
import com.velravik.player.window.ScreenBit;
import com.velravik.player.window.ScreenType;
import com.velravik.player.window.WindowController;
import com.velravik.sdk.cloud.player.CloudRecordPlayback;
import com.velravik.sdk.device.Command;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.constant.ConnectWay;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.LiveType;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.GetFlipRequest;
import com.velravik.sdk.device.service.request.PtzCtrlRequest;
import com.velravik.sdk.device.service.response.GetFlipResponse;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.ContextUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.velravik.video.sdk.player.VelravikVideoPlayer;
import com.velravik.video.sdk.player.DisplayMode;
import com.velravik.video.sdk.player.PlayMode;
import com.velravik.video.sdk.render.GLRenderer;
import com.velravik.video.sdk.render.TouchRenderHelper;
import com.velravik.video.sdk.render.VideoRenderManager;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.velravik.video.view.opengl.GlSurfaceLifecycle;
import com.galvotra.fisheye.config.FishEyeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementing PlayerController.StateListener lets the controller created in ensureMediaManager
 * call onStateChanged back on this view.
 */
public class SPlayer extends Attacher implements PlayerController.StateListener {
  private String tag = "SPlayer";
  private PlayerController mediaManager;
  private OnPlayerStateListener mediaStateListener;
  private ConnectListener connectListener;

  private OnViewShownListener singleClickListener;
  private DoubleClickListener doubleClickListener;

  private OnPlayerAction screenSelectListener;

  /**
   * Starts upright and is replaced by each successful requestFlip reply; the touch handler remaps
   * PTZ drag directions through it before sending.
   */
  private FlipType flipType = FlipType.UPRIGHT;
  /**
   * Raw value of the last channel id, an int[] for Channel lists or an int[][] for MultiChannel
   * lists, kept so that leaving single-channel view can restore the earlier layout.
   */
  private Object cachedChannels;
  /**
   * previousInfo and nextInfo only hold values between replaceSource and finishReplace, which
   * resets both to null.
   */
  private UniqueId previousInfo;
  private UniqueId nextInfo;
  /**
   * Created at most once, in setPlayDevice, when the list holds cloud records, and then handed to
   * the controller.
   */
  private CloudRecordPlayback cloudPlayback;
  private ScreenType screenType;
  /**
   * aspectRatio and the two window ratios are read when initWindow builds the WindowController;
   * setting them before that only stores them.
   */
  private float aspectRatio = 1.5f;
  private float windowRatioX = 1f;
  private float windowRatioY = 1f;
  /**
   * Only created when initWindow gets ScreenType.LocalRecord; getSourceForScreen returns it for
   * every index of a Local list.
   */
  private MediaPlayer mediaPlayer;
  private CloudRecordStorageType storageType = CloudRecordStorageType.FILE_STORAGE;
  private WindowController windowController;
  /**
   * Static, so one value governs every SPlayer instance: when false, switchChannel neither asks
   * the controller to change channel nor triggers the window's source callback.
   */
  public static boolean reloadOnChannelSwitch = true;
  /**
   * When false, pinch and drag gestures are dropped before they reach a screen's player.
   */
  private boolean canScale = true;
  /**
   * Filled by initSurfaceViews, one player per TextureView in container order; getScreen indexes
   * into it, so it has to exist before any screen lookup.
   */
  private List<VelravikVideoPlayer> surfaceViews;
  private SourceList playList;
  private VelravikGlSurfaceView fishView;
  /**
   * Told about a PTZ gesture only after the command has been sent.
   */
  OnTouchControlListener screenTouchListener;
  private OnStreamInfoListener fishModeListener;
  OnDeviceUpdateListener fishHandle;

  public FlipType getmCameraOrientation() {
    return flipType;
  }

  public void setCameraOrientation(FlipType flipType) {
    this.flipType = flipType;
  }


  public OnViewShownListener getOnSingleClickListener() {
    return singleClickListener;
  }

  public void setOnSingleClickListener(OnViewShownListener singleClickListener) {
    this.singleClickListener = singleClickListener;
  }

  public OnPlayerStateListener getOnMediaStateChangedListener() {
    return mediaStateListener;
  }

  public void setOnMediaStateChangedListener(OnPlayerStateListener mediaStateChangedListener) {
    this.mediaStateListener = mediaStateChangedListener;
  }

  public void setOnFishModeChangedListener(OnStreamInfoListener fishModeListener) {
    this.fishModeListener = fishModeListener;
  }

  public ConnectListener getOnConnectListener() {
    return connectListener;
  }

  public void setOnConnectListener(ConnectListener connectListener) {
    this.connectListener = connectListener;
  }

  public OnPlayerAction getOnScreenSelectListener() {
    return screenSelectListener;
  }

  public void setOnScreenSelectListener(OnPlayerAction onSelectedScreenListener) {
    this.screenSelectListener = onSelectedScreenListener;
  }

  public DoubleClickListener getOnDoubleClickListener() {
    return doubleClickListener;
  }

  public void setOnDoubleClickListener(DoubleClickListener doubleClickListener) {
    this.doubleClickListener = doubleClickListener;
  }

  public SPlayer(Context context) {
    super(context);
  }

  public SPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SPlayer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * 注册播放状态监听
   */
  private void registerMediaListener() {
    // setSource calls this last, once ensureMediaManager has made the controller, so every
    // controller state reaches mediaStateHandler.
    mediaManager.setStateHolder(mediaStateHandler);
  }

  /**
   * 注册窗口回调监听
   */
  private void bindWindowListeners() {
    // Routes the window's clicks, touches, layout updates, channel changes and retry taps to this
    // class's inner handlers.
    windowController.setOnSingleClickListener(singleClickHandler);
    windowController.setOnDoubleClickListener(doubleClickHandler);
    windowController.setOnScreenTouchListener(touchControlHandler);
    windowController.setOnWindowUpdateListener(windowUpdateHandler);
    windowController.setOnChangeSourceListener(changeChannelHandler);
    windowController.setOnConnectListener(connectEventListener);
  }

  /**
   * Every state goes to the outer listener's onPlayStart; only RUNNING also triggers
   * applyChannelSelection, which fetches the camera's flip so later PTZ drags are remapped to
   * match.
   */
  public void handleVideoStateChanged(UniqueId id, PlayState state) {
    if (mediaStateListener != null) {
      mediaStateListener.onPlayStart(id, state);
    }
    if (state == PlayState.RUNNING) {
      applyChannelSelection(id);
    }
  }

  /**
   * Passes the item's list position from indexOf to the window controller's updateScreenInfo.
   */
  public void showLoading(UniqueId id) {
    windowController.updateScreenInfo(indexOf(id));
  }

  public void hideLoading(UniqueId id) {
    windowController.stopScreen(indexOf(id));
  }

  /**
   * Only acts when the retry button is already showing; it is shown again for this item's position
   * with connectEventListener, so a tap on it arrives in onReconnect.
   */
  public void reconnectIfVisible(UniqueId id) {
    if (retryButton != null) {
      if (retryButton.getVisibility() == VISIBLE) {
        showRetry(indexOf(id), connectEventListener);
      }
    }
  }

  /**
   * Calls onPlaying only while the loading view is visible, so repeated calls after it is hidden
   * do nothing.
   */
  public void showLoading() {
    LogUtil.d("dwj", "notifySplayerOnPlaying = " + System.currentTimeMillis());
    if (loadingView != null) {
      if (loadingView.getVisibility() == VISIBLE) {
        onPlaying();
      }
    }
  }

  /**
   * Invoked by PlayerController through StateListener; clears the item's screen state through
   * hideLoading and then drops the loading view if it is still up.
   */
  @Override
  public void onStateChanged(UniqueId id) {
    hideLoading(id);
    showLoading();
  }

  /**
   * Each gesture callback acts only while windowController.isIntegrate() is true; in any other
   * layout the touches are ignored here.
   */
  private OnTouchControlListener touchControlHandler = new OnTouchControlListener() {

    @Override
    public void onPtzControl(PTZ direction) {
      LogUtil.e("OnTouch", "onPTZCtrl");
      if (windowController.isIntegrate()) {
        // The gesture direction is remapped through flipType from the last flip query, while the
        // caller's screenTouchListener gets the direction as it came in.
        sendPtz(PtzTouchHandler.flipDirection(direction, flipType));
        if (screenTouchListener != null) {
          screenTouchListener.onPtzControl(direction);
        }
      }
    }

    @Override
    public void onTouchEvent(MotionEvent event, PtzTouchHandler handler) {
      if (windowController.isIntegrate()) {
        if (!canScale) {
          return;
        }
        LogUtil.e("OnTouch", "onScale");
        PointF midPoint = handler.getMidPoint();
        PointF curPoint = handler.getDragPoint();
        float scale = handler.getScale();

        // One pointer is passed on as a drag to curPoint; two or more are passed on as a pinch
        // around midPoint with the handler's scale.
        onScale(event.getPointerCount() == 1, curPoint, midPoint, scale);
      }
    }

    @Override
    public PointF getTouchPoint(MotionEvent event, PtzTouchHandler handler) {
      return handler.calculateMidPoint(event);
    }
  };

  /**
   * 选中屏幕
   *
   * @param callback 是否回调
   */
  private boolean selectScreenBit(View position, boolean callback) {
    // When the view is not a ScreenBit, index stays 0, so the item on screen 0 of the current page
    // becomes selected without touching the window's selection.
    int index = 0;

    if (position instanceof ScreenBit) {
      ScreenBit view = ((ScreenBit) position);
      int i = indexOfScreen(view.getScreenBitIndex());
      // A screen with no list position or a null item is refused before the window selection
      // changes, so empty screens never become selected.
      if (i == -1) {
        return false;
      }
      Device data = (Device) playList.getItem(i);
      if (data == null) {
        return false;
      }

      windowController.setSelectedScreen(view, callback);
      index = view.getScreenBitIndex();
    }

    // The list's selected index is set only for a mapped position; the return value tells callers
    // such as the double-click handler whether a selection happened.
    int i = indexOfScreen(index);
    if (i != -1) {
      playList.setSelectedIndex(i);
      return true;
    } else {
      return false;
    }
  }

  /**
   * 查看屏幕里面的index在数据列表哪一个位置
   */
  public int indexOfScreen(int index) {
    // Returns the page base plus the screen index, except on a partly filled last page of a list
    // longer than one page. Example with four screens, six items, page 1: 6 % 4 - 1 = 1, so
    // screens 0 and 1 map to items 4 and 5, while screens 2 and 3 drop back to page 0 and map to
    // items 2 and 3. That is the same range playGroupAt fills.
    if (playList == null) {
      return -1; //排除异常状态
    } else {
      int screenNum = screenType.getScreenNum();
      int group = playList.getPage();
      int dCount = playList.size();
      if ((group + 1) * screenNum > dCount) {
        if (dCount > screenNum && (dCount % screenNum - 1) < index) {
          group--;
          return group * screenNum + index;
        }
        return group * screenNum + index;
      } else {
        return group * screenNum + index;
      }
    }

  }

  /**
   * An id not in the list gives -1, and groupOf(-1) is 0 because integer division rounds toward
   * zero, so the page goes to 0.
   */
  public void selectPosition(UniqueId id) {
    int index = indexOf(id);
    playList.setSelectedIndex(index);
    int group = groupOf(index);
    playList.setPage(group);

  }

  /**
   * 设置播放设备
   *
   * @param device
   */
  public void setPlayDevice(final Device device) {
    // Expects playList to be set already, as setupSource does before calling this. A
    // CloudRecordPlayback is built only when the list's element class is CloudRecordPlayInfo or
    // one of its supertypes, and only once.
    mediaManager.setDevice(device);
    Class clz = DisplayUtil.getElementClass(playList.getItems());
    if (clz.isAssignableFrom(CloudRecordPlayInfo.class) && cloudPlayback == null) {
      cloudPlayback = new CloudRecordPlayback();
      mediaManager.setCloudPlayback(cloudPlayback);
    }
  }


  /**
   * Stored here and forwarded at once, so it applies to later cloud playback through the
   * controller.
   */
  public void setCloudRecordStorageType(CloudRecordStorageType type) {
    storageType = type;
    mediaManager.setStorageType(type);
  }

  /**
   * Shows the thumbnail by default; playGroupAt calls startWithThumb with false for the selected
   * item only.
   */
  public void startPlayback(final UniqueId id) {
    startWithThumb(id, true);
  }

  public void startWithThumb(final UniqueId id, boolean showThumb) {
    final int index = indexOf(id);
    final String thumbPath = getThumbPath(index);
    LogUtil.d("thumbPath", thumbPath);
    startVideo(id, index, thumbPath, showThumb);

  }

  /**
   * Only Device lists yield a path, the first of the device's thumb URLs; every other source type,
   * or a device with no URLs, gives null.
   */
  public String getThumbPath(int index) {
    String thumbPath = null;
    if (playList.getSourceType() == SourceType.Device) {
      Device device = (Device) playList.getItem(index);
      if (device.getThumbUrls() == null || device.getThumbUrls().size() == 0) {
      } else {
        thumbPath = device.getThumbUrls().get(0);
      }
    } else if (playList.getSourceType() == SourceType.Channel) {
    }
    return thumbPath;
  }

  /**
   * Order matters: the channel id is cached, the source is prepared with its play mode, the page
   * is moved to the item's group and the thumbnail is applied, all before the controller starts
   * playing into that source.
   */
  private void startVideo(UniqueId id, final int index, final String thumbPath, boolean showThumb) {
    LogUtil.d(tag, "startVideo");

    cacheChannels(id);

    Object source = prepareSource(id, index, true);
    setGroupIndex(this.groupOf(index));
    applyThumb(id, thumbPath, showThumb, index, source);
    VelravikPlayer.VideoQuality quality = new VelravikPlayer.VideoQuality();

    // Only KeyUniqueId items get a quality value: a fixed 25 in a four-screen split that is not
    // showing a single screen, otherwise the value stored under the id in the VIDEO_CONFIG
    // preferences, or 45 when none is stored. Other id types keep the VideoQuality defaults.
    if (id instanceof UniqueId.KeyUniqueId) {
      String sid = (String) id.getUniqueId();

      if (screenType == ScreenType.Four && !this.isSingleScreen()) {
        quality.setQuality(25);
      } else {
        quality.setQuality(ContextUtil.get().getContext().getSharedPreferences("VIDEO_CONFIG", Context.MODE_PRIVATE).getInt(sid, 45));
      }
    }

    mediaManager.startPlayback(id, index, source, quality);

  }

  /**
   * With applyMode false, as in refreshSnapshot, the source is returned without touching its play
   * mode.
   */
  public Object prepareSource(UniqueId id, int index, boolean applyMode) {

    Object source = this.getSourceForScreen(index);

    if (applyMode) {
      // The VelravikVideoPlayer cast holds because only Local sources get the MediaPlayer. Cloud and
      // Sd lists take the device from the controller.
      if (playList.getSourceType() == SourceType.Device) {

        Device device = (Device) playList.getItem(index);
        applyFishMode(id, index, (VelravikVideoPlayer) source, device);

      } else if (playList.getSourceType() == SourceType.Cloud
          || playList.getSourceType() == SourceType.Sd) {
        Device device = mediaManager.getDevice();
        applyFishMode(id, index, (VelravikVideoPlayer) source, device);
      }
    }

    return source;

  }

  public void setOnFishHandle(OnDeviceUpdateListener fishHandle) {
    this.fishHandle = fishHandle;
  }

  /**
   * Devices that DeviceHelper does not report as fisheye are forced to PlayMode.NORMAL; fisheye
   * devices keep whatever mode the player already has.
   */
  public void applyFishMode(UniqueId id, int index, VelravikVideoPlayer source, Device device) {
    if (!DeviceHelper.isFishDevice(device)) {
      source.setPlayMode(PlayMode.NORMAL);
    }
  }

  /**
   * Only Channel and MultiChannel lists cache the id's raw value; device, cloud, SD and local ids
   * leave cachedChannels unchanged.
   */
  public void cacheChannels(UniqueId id) {
    if (playList.getSourceType() == SourceType.Channel
        || playList.getSourceType() == SourceType.MultiChannel) {
      cachedChannels = id.getUniqueId();
    }
  }

  /**
   * 应用截图
   */
  public void applyThumb(UniqueId id, String thumbPath, boolean showThumb, int index, Object source) {
    setScreenThumb(thumbPath, showThumb, index, source);
  }

  /**
   * Uses the same path lookup as startWithThumb, but only refreshes the screen's thumbnail,
   * without starting playback.
   */
  public void showThumbFor(UniqueId id) {
    int index = indexOf(id);
    String thumbPath = getThumbPath(index);
    setScreenThumb(thumbPath, true, index, getScreen(index));
  }

  /**
   * 设置截图
   *
   * @param cover      截图
   * @param showThumb  是否显示出来
   * @param index      屏幕序号
   * @param sourceItem 关联数据
   */
  public void setScreenThumb(String cover, boolean showThumb, int index, Object sourceItem) {
    // Nothing reaches the window when showThumb is false or the source is the local MediaPlayer;
    // otherwise the cover path goes to the screen at index with the flag set to true.
    if (showThumb && sourceItem instanceof VelravikVideoPlayer) {
      windowController.setScreenSource(index, cover, true);
    }
  }

  public void loadImage(String path) {
    showImage(path);
  }

  /**
   * Sends a null path, so the screen gets its source set with no cover.
   */
  public void refreshThumb(UniqueId id) {
    int index = indexOf(id);

    setScreenThumb(null, true, index, getScreen(index));

  }

  public void hideThumb(UniqueId id) {
    int index = indexOf(id);
    VelravikVideoPlayer screen = getScreen(index);
    if (screen != null) {
      setScreenThumb(null, false, index, screen);
    }
  }

  public void showThumb(String thumbPath, UniqueId id) {
    int index = indexOf(id);
    setScreenThumb(thumbPath, true, index, getScreen(index));
  }

  public void showBitmap2(Bitmap bitmap, boolean showThumb) {
    showBitmap(bitmap, showThumb);
  }

  public void showDrawable2(Drawable drawable, boolean showThumb) {
    showDrawable(drawable, showThumb);
  }


  public Object getSourceForScreen(int index) {
    // Local recordings all play through the single MediaPlayer. Other types use the
    // VelravikVideoPlayer of the item's screen.
    return playList.getSourceType() == SourceType.Local ?
        mediaPlayer : getScreen(index);
  }

  /**
   * Hands the item's position and source to the controller's startAudio; replay calls it right
   * after starting playback.
   */
  public void releaseScreen(UniqueId id) {
    int i = indexOf(id);
    mediaManager.startAudio(id, i, getSourceForScreen(i));
  }


  /**
   * Moves to the given page, then starts every item in that page's range. Example with four
   * screens and six items on page 1: spare = 4 - 2 = 2, so the range is items 2 to 5, the last
   * full screenful. With three items on page 0 the start goes negative and is clamped to 0, giving
   * items 0 to 2.
   */
  public void playGroupAt(int group) {
    if (screenType == ScreenType.Four
        || screenType == ScreenType.One) {
      setGroupIndex(group);

      int size = playList.size();
      int screenNum = screenType.getScreenNum();
      int startIndex = playList.getPage() * screenNum;
      int endIndex;

      if ((playList.getPage() + 1) * screenNum > size) {
        int spare = screenNum - (size % screenNum);
        startIndex = (startIndex - spare) > 0 ? (startIndex - spare) : 0;
        endIndex = size;
      } else {
        endIndex = screenNum * (playList.getPage() + 1);
      }


      // Only Device lists are started here; the selected item starts without a thumbnail and the
      // others with one.
      if (playList.getSourceType() == SourceType.Device) {
        int i = getCurrentSelectedIndex();
        for (; startIndex < endIndex; startIndex++) {
          if (startIndex == i) {
            startWithThumb(new UniqueId.KeyUniqueId(((Device) playList.getItem(startIndex)).getDeviceId())
                , false);
          } else {
            startPlayback(new UniqueId.KeyUniqueId(((Device) playList.getItem(startIndex)).getDeviceId()));
          }

        }
      } else if (playList.getSourceType() == SourceType.Channel) {

      } else if (playList.getSourceType() == SourceType.MultiChannel) {
      }
    }

  }


  /**
   * Uses the same page range as playGroupAt and stops each Device item, passing cb to the
   * controller as the stop flag.
   */
  public void applyToGroup(boolean cb) {
    if (screenType == ScreenType.Four
        || screenType == ScreenType.One) {

      int size = playList.size();
      int screenNum = screenType.getScreenNum();
      int startIndex = playList.getPage() * screenNum;
      int endIndex;

      if ((playList.getPage() + 1) * screenNum > size) {
        int spare = screenNum - (size % screenNum);
        startIndex = (startIndex - spare) > 0 ? (startIndex - spare) : 0;
        endIndex = size;
      } else {
        endIndex = screenNum * (playList.getPage() + 1);
      }


      if (playList.getSourceType() == SourceType.Device) {
        for (; startIndex < endIndex; startIndex++) {
          stopWithFlag(new UniqueId.KeyUniqueId(((Device) playList.getItem(startIndex)).getDeviceId())
              , cb);
        }
      }
    }

  }

  public void setGroupIndex(int group) {
    playList.setPage(group);
  }


  public int getCurrentGroupIndex() {
    return playList.getPage();
  }


  public int getGroupIndex(UniqueId id) {
    int index = indexOf(id);
    return groupOf(index);
  }

  /**
   * Only the four-screen and single-screen layouts are paged; every other type is page 0. Example:
   * position 5 with four screens is page 1.
   */
  public int groupOf(int position) {
    if (screenType != ScreenType.Four
        && screenType != ScreenType.One) {
      return 0;
    }
    return position / (screenType.getScreenNum());
  }


  /**
   * Starts playback, then runs the controller's startAudio on the same item's source.
   */
  public void replay(UniqueId id) {
    startPlayback(id);
    releaseScreen(id);
  }


  /**
   * The controller stop runs first, then the audio stop, with the same showLoading flag passed to
   * both.
   */
  public void stopAndRelease(UniqueId id, boolean manual, boolean showLoading, boolean releaseScreen) {
    stopWith(id, manual, showLoading);
    stopScreen(id, showLoading, releaseScreen);
  }


  /**
   * Runs the same two steps as stopAndRelease, with the loading and release flags off.
   */
  public void stopPlay(UniqueId id, boolean manual) {
    stopWith(id, manual, false);
    stopScreen(id, false, false);
  }

  /**
   * 停止所有视频
   *
   * @param allIds
   */
  public void stopAll(List<UniqueId> allIds) {
    // Each id goes through audio stop, mute, view refresh and controller stop, in that order. The
    // window and audio are released only once, after the loop, so an empty list still releases
    // both.
    for (UniqueId id : allIds) {

      stopScreen(id, false, true);
      pauseScreen(id, false, true);
      unbindView(id);
      stopWithFlag(id, false);
    }

    windowController.release();
    mediaManager.releaseAudio();
  }

  /**
   * 停止单个视频
   *
   * @param id
   */
  public void stopItem(UniqueId id, boolean clearDial) {
    // Runs the same per-item sequence as stopAll for one id, with clearDial as the stop flag,
    // followed by the same window and audio release.
    stopScreen(id, false, true);
    pauseScreen(id, false, true);
    unbindView(id);
    stopWithFlag(id, clearDial);
    windowController.release();
    mediaManager.releaseAudio();
  }

  /**
   * Ids not in the list, and calls made before setSource has created the controller, are ignored.
   */
  public void attachScreen(UniqueId id) {
    int index = indexOf(id);
    if (index != -1) {
      if (mediaManager != null) {
        mediaManager.resumePlayback(id, getSourceForScreen(index));
      }
    }
  }

  /**
   * Uses the same guards as attachScreen, pausing instead of resuming.
   */
  public void detachScreen(UniqueId id) {
    int index = indexOf(id);
    if (index != -1) {
      if (mediaManager != null) {
        mediaManager.pausePlayback(id, getSourceForScreen(index));
      }
    }
  }

  public void setScreenMode(UniqueId id, int screenMode) {
    int i = indexOf(id);

    mediaManager.prepareMediaPlayer(id, screenMode, getSourceForScreen(i));
  }

  public int getScreenState(UniqueId id) {
    return mediaManager.getPlayState(id, getSourceForScreen(indexOf(id)));
  }

  public int getScreenValue(UniqueId id) {
    int i = indexOf(id);
    return mediaManager.getPlayTime(id, getSourceForScreen(i));
  }

  /**
   * stopWithFlag and stopWith both end in updateScreen with the tip flag set; they differ only in
   * showLoading.
   */
  public void stopWithFlag(UniqueId id, boolean setIndicatorFlag) {
    stopWith(id, setIndicatorFlag, false);
  }

  public void stopWith(UniqueId id, boolean setIndicatorFlag, boolean showLoading) {
    updateScreen(id, setIndicatorFlag, showLoading, true);
  }

  /**
   * Without a controller nothing happens, including the window pause.
   */
  public void updateScreen(UniqueId id, boolean showError, boolean showLoading, boolean tip) {
    int index = indexOf(id);
    if (mediaManager != null) {
      mediaManager.stop(id, index, getSourceForScreen(index), showError, showLoading, tip);
      windowController.pauseScreen(index);
    }
  }

  /**
   * 启动单个屏幕
   *
   * @param id
   */
  public void startScreen(UniqueId id) {
    // Forwards to the controller's stopPlayback with both flags false.
    int index = indexOf(id);
    if (mediaManager != null) {
      mediaManager.stopPlayback(id, index, getSourceForScreen(index), false, false);
    }
  }

  /**
   * An id not in the list never reaches the controller; it is reported to the outer listener as
   * STOP_FAIL through onPlayPause.
   */
  public void stopScreen(UniqueId id, boolean showError, boolean showLoading) {
    int index = indexOf(id);

    if (index >= 0) {
      if (mediaManager != null) {
        mediaManager.stopAudio(id, index, getSourceForScreen(index), showError, showLoading);
      }
    } else {
      if (mediaStateListener != null) {
        mediaStateListener.onPlayPause(id, PlayState.STOP_FAIL);
      }
    }
  }

  /**
   * An id not in the list is reported as START_FAIL through onPlayError; unlike the stop methods,
   * this one does not check that the controller exists.
   */
  public void resumeScreen(UniqueId id) {
    int index = indexOf(id);
    if (index >= 0) {
      mediaManager.startSound(id, index, getSourceForScreen(index));
    } else {
      if (mediaStateListener != null) {
        mediaStateListener.onPlayError(id, PlayState.START_FAIL);
      }
    }
  }

  /**
   * Unknown ids are reported as STOP_FAIL through onPlayError.
   */
  public void pauseScreen(UniqueId id, boolean showError, boolean showLoading) {
    int index = indexOf(id);

    if (index >= 0) {
      if (mediaManager != null) {
        mediaManager.setMute(id, index, showError, showLoading);
      }
    } else {
      if (mediaStateListener != null) {
        mediaStateListener.onPlayError(id, PlayState.STOP_FAIL);
      }
    }
  }


  /**
   * Both recording calls target the player of the item's screen, found through getScreenOf.
   */
  public void startLabel(UniqueId id, String name, boolean clickLabel, boolean startLabel) {
    mediaManager.startRecording(id, clickLabel, startLabel, name, getScreenOf(id));
  }

  public void setScreenLabel(UniqueId id, String name) {
    mediaManager.startFileRecord(id, name, getScreenOf(id));
  }

  public void unbindView(UniqueId id) {
    if (mediaManager != null) {
      mediaManager.refresh(id, getScreenOf(id));
    }
  }

  /**
   * The frame comes from the controller reading the player of the item's screen.
   */
  public Bitmap captureFrame(UniqueId id) {
    VelravikVideoPlayer screenOf = getScreenOf(id);
    return mediaManager.captureFrame(screenOf);
  }

  /**
   * 初始化窗口，视频的载体
   *
   * @param screenType
   */
  public void initWindow(ScreenType screenType) {
    // Each call creates a new WindowController from the current ratios and adds it as a child.
    // screenType decides which players exist: LocalRecord gets a MediaPlayer, every other type
    // gets one VelravikVideoPlayer per screen. For a local recording to render into the GL view,
    // setFishView has to run before this.
    windowController = new WindowController(getContext(), aspectRatio, windowRatioX, windowRatioY);
    initLayout();
    addView(windowController);
    this.screenType = screenType;
    windowController.setScreenType(this.screenType);
    if (this.screenType == ScreenType.LocalRecord) {
      initMediaPlayer();
    } else {
      initSurfaceViews();

    }
  }

  /**
   * Prepares the source with its play mode applied and hands it to the controller's startVideo;
   * the local MediaPlayer is skipped.
   */
  public void saveSnapshot(UniqueId id) {
    int i = indexOf(id);
    Object source = prepareSource(id, i, true);
    if (source instanceof VelravikVideoPlayer) {
      mediaManager.startVideo(id, i, (VelravikVideoPlayer) source);
    }
  }


  /**
   * Works like saveSnapshot but leaves the play mode alone and skips the call when the controller
   * is missing.
   */
  public void refreshSnapshot(UniqueId id) {
    int i = indexOf(id);
    Object source = prepareSource(id, i, false);
    if (source instanceof VelravikVideoPlayer) {
      if (mediaManager != null) {
        mediaManager.start(id, i, (VelravikVideoPlayer) source);
      }
    }
  }

  public ScreenType getScreenType() {
    return screenType;
  }

  /**
   * The window fills this view and stays centered, with the stored ratios applied as its scale.
   */
  private void initLayout() {
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.CENTER;
    windowController.setLayoutParams(layoutParams);
    windowController.setScale(windowRatioX, windowRatioY);
  }

  /**
   * 恢复图片显示
   */
  public void hideImageView() {
    windowController.reload();
  }

  private void initSurfaceViews() {
    int size = windowController.getScreensContainer().size();

    surfaceViews = new ArrayList<VelravikVideoPlayer>(size);
    // There is one VelravikVideoPlayer per TextureView, in container order, so screen i is
    // surfaceViews.get(i). The listeners are bound inside the loop, so with no screens they are
    // never bound.
    for (int i = 0; i < size; i++) {
      TextureView screenBit = windowController.getSurfaceViewContainer().get(i);
      VelravikVideoPlayer item = new VelravikVideoPlayer(getContext(), screenBit, null);
      surfaceViews.add(item);
      bindWindowListeners();
    }
  }

  public void setFishEyeRender(FishEyeConfig config) {
    mediaManager.setFisheyeCallback(config);
  }

  /**
   * Must be set before initWindow, because initMediaPlayer chooses between the GL view and the
   * first TextureView at that point.
   */
  public void setFishView(VelravikGlSurfaceView fishView) {
    this.fishView = fishView;
  }

  /**
   * The player gets an output only once a surface exists: a Surface wrapping the TextureView's
   * texture, or the GL view's holder when fishView was set.
   */
  private void initMediaPlayer() {
    mediaPlayer = new MediaPlayer();
    if (fishView == null) {
      windowController.getSurfaceViewContainer().get(0).setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
        private Surface playerSurface;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
          // The Surface is kept in the listener so that the destroy callback can release it.
          playerSurface = new Surface(surface);
          mediaPlayer.setSurface(playerSurface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
          // The wrapping Surface is released here, and returning true lets TextureView release the
          // SurfaceTexture itself.
          if (playerSurface != null) {
            playerSurface.release();
            playerSurface = null;
          }
          return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
      });
    } else {
      // Only creation is handled here; size changes and destruction leave the player alone.
      fishView.setSurfaceCallBack(new GlSurfaceLifecycle() {
        @Override
        public void onSurfaceCreated() {
          mediaPlayer.setDisplay(fishView.getHolder());
        }

        @Override
        public void onSurfaceChanged(int width, int height) {

        }

        @Override
        public void onSurfaceDestroyed() {

        }
      });
    }
  }

  /**
   * 设置姿态
   *
   * @param orientation
   */
  public void setOrientation(UniqueId id, GLRenderer.Orientation orientation) {
    // This setter, like the other fisheye setters below, does nothing when the screen's player has
    // no renderer.
    TouchRenderHelper mController = getFishController(id);
    if (mController != null) {
      mController.setDisplayOrientation(orientation);
    }
  }

  /**
   * 设置视景
   *
   * @param id
   * @param scaleX
   * @param scaleY
   * @param theta
   */
  public void setFishZoom(UniqueId id, float scaleX, float scaleY, float theta) {
    TouchRenderHelper mController = getFishController(id);
    if (mController != null) {
      mController.setRotation(scaleX, scaleY, theta);
    }
  }

  /**
   * Looks up the player of the item's screen, so the id has to be in the list for getScreen to
   * find a player.
   */
  public TouchRenderHelper getFishController(UniqueId id) {
    return getScreen(indexOf(id)).getBrinovioRenderer();
  }

  public void setViewMode(UniqueId id, TouchRenderHelper.ViewMode mode) {
    TouchRenderHelper mController = getFishController(id);
    if (mController != null) {
      mController.setOrientation(mode);
    }
  }

  /**
   * Returns null when the screen has no touch renderer.
   */
  public TouchRenderHelper.ViewMode getFishFilter(UniqueId id) {
    TouchRenderHelper mController = getFishController(id);
    return mController != null ? mController.getViewMode() : null;
  }

  public void setFishProjection(UniqueId id, FishEyeConfig.DewarpMode mode) {
    VideoRenderManager renderer = getScreen(indexOf(id)).getFisheyeRenderer();
    if (renderer != null) {
      renderer.setDewarpMode(mode);
    }
  }

  /**
   * Without a fisheye renderer, DOME_VERTICAL is reported as the projection.
   */
  public FishEyeConfig.DewarpMode getFishProjection(UniqueId id) {
    VideoRenderManager renderer = getScreen(indexOf(id)).getFisheyeRenderer();
    return renderer != null ? renderer.getDewarpMode() : FishEyeConfig.DewarpMode.DOME_VERTICAL;
  }

  /**
   * Returns null without a renderer, whereas getFishName returns an empty string in that case.
   */
  public String getFishSerial(UniqueId id) {
    VideoRenderManager renderer = getScreen(indexOf(id)).getFisheyeRenderer();
    return renderer != null ? renderer.getDisplayInfo() : null;
  }

  public void setFishPosition(UniqueId id
      , FishEyeConfig.OverlayType type
      , FishEyeConfig.OverlayParams params) {
    VideoRenderManager renderer = getScreen(indexOf(id)).getFisheyeRenderer();
    if (renderer != null) {
      renderer.setOverlayStyle(type, params);
    }
  }

  public void setFishPath(UniqueId id, FishEyeConfig.OverlayType type, String path) {
    VideoRenderManager renderer = getScreen(indexOf(id)).getFisheyeRenderer();
    if (renderer != null) {
      renderer.setOverlayText(type, path);
    }
  }

  public void setFishEyeType(UniqueId id, FishEyeConfig.FishEyeType test) {
    VideoRenderManager renderer = getScreen(indexOf(id)).getFisheyeRenderer();
    if (renderer != null) {
      renderer.setFishEyeType(test);
    }
  }

  public void setFishUrl(UniqueId id, String s) {
    VideoRenderManager renderer = getScreen(indexOf(id)).getFisheyeRenderer();

    if (renderer != null) {
      renderer.setLabel(s);
    }
  }

  public String getFishName(UniqueId id) {
    VideoRenderManager renderer = getScreen(indexOf(id)).getFisheyeRenderer();
    return renderer != null ? renderer.getLabel() : "";
  }

  public float getWindowWidth() {
    return windowController.getWindowWidth();
  }

  public float getWindowHeight() {
    return windowController.getWindowHeight();
  }

  /**
   * 还原到屏幕位置
   */
  public void resetWindow() {
    // After refreshing the layout, a four-screen window with fewer items than screens clears the
    // unused screens; with two items, screens 2 and 3 are cleared.
    windowController.refreshLayout();
    if (screenType == ScreenType.Four) {
      int size = playList.size();

      if (size < screenType.getScreenNum()) {
        for (int i2 = size; i2 < screenType.getScreenNum(); i2++) {
          stopScreenAt(i2);
        }
      }
    }

  }


  /**
   * Flips the selected item's screen between FOUR_SPLIT and NORMAL and tells fishModeListener the
   * mode it ended in.
   */
  public void toggleFourSplit() {
    VelravikVideoPlayer screen = getScreen(getCurrentSelectedIndex());
    if (screen.getDisplayMode() == DisplayMode.FOUR_SPLIT) {
      screen.setDisplayMode(DisplayMode.NORMAL);
      if (fishModeListener != null) {
        fishModeListener.onStreamInfo(DisplayMode.NORMAL);
      }
    } else {
      screen.setDisplayMode(DisplayMode.FOUR_SPLIT);
      if (fishModeListener != null) {
        fishModeListener.onStreamInfo(DisplayMode.FOUR_SPLIT);
      }
    }
  }

  /**
   * Sets any mode on the selected item's screen and reports it to fishModeListener.
   */
  public void setFishMode(DisplayMode mode) {
    VelravikVideoPlayer screen = getScreen(getCurrentSelectedIndex());
    screen.setDisplayMode(mode);
    if (fishModeListener != null) {
      fishModeListener.onStreamInfo(mode);
    }
  }

  public DisplayMode getFishMode() {
    VelravikVideoPlayer screen = getScreen(getCurrentSelectedIndex());
    return screen.getDisplayMode();
  }

  /**
   * Clears by screen position, not by list item.
   */
  public void stopScreenAt(int index) {
    windowController.clearScreen(index);
  }

  /**
   * 切换到当前选中的屏幕
   */
  public void focusCurrent() {
    // Only runs when the selected index is inside the list; the window converts the list position
    // to a screen position before selecting that screen.
    if (playList.size() > playList.getSelectedIndex()) {
      int currentIndex = playList.getSelectedIndex();
      int index = windowController.toScreenIndex(currentIndex);
      int i = 0;
      for (int size = surfaceViews.size(); i < size; i++) {
      }
      windowController.selectScreen(index);
    }
  }

  /**
   * 选中指定的条目
   *
   * @param id
   */
  public void focusItem(UniqueId id) {
    // The window selects the screen that holds the item's list position.
    int currentIndex = indexOf(id);
    if (playList.size() > currentIndex) {
      int index = windowController.toScreenIndex(currentIndex);
      for (int i = 0, size = surfaceViews.size(); i < size; i++) {
      }
      windowController.selectScreen(index);
    }

  }

  /**
   * 设置数据源
   *
   * @param dataList
   */
  public void setSource(Object dataList) {
    // Order matters: the controller must exist before setupSource, whose setPlayDevice and init
    // calls use it; the list must exist before detectDataType; and the state handler is registered
    // last. A second call keeps the controller but replaces the list.
    LogUtil.d(tag, "setSource");
    //播放器初始化
    ensureMediaManager();
    //设置数据源
    setupSource(dataList);
    LogUtil.d(tag, "discDataType");
    //检测数据类型
    detectDataType();
    LogUtil.d(tag, "setInnerMediaListener");
    //注册事件监听
    registerMediaListener();
  }

  public void handleCardMode(UniqueId id, boolean b) {
  }

  public void setCardPlay(boolean b) {
  }

  /**
   * 设置数据源
   * 1. 如果传入的对象是列表，直接作为列表处理
   * 2. 如果传入的对象是IPC或鱼眼设备，作为单个元素的列表处理
   * 3. 如果传入的对象带有设备，提取其列表并设置播放设备
   *
   * @param dataList
   */
  private void setupSource(Object dataList) {
    // A plain List is used as it is; container types contribute their item list and then their
    // device through setPlayDevice; a bare Device is only taken when it is an IPC or fisheye IPC.
    if (dataList instanceof List) {
      setupListSource((List) dataList);

    } else if (dataList instanceof Device) {
      setupDeviceSource(dataList);

    } else if (dataList instanceof CloudRecordDevice) {

      setupListSource(((CloudRecordDevice) dataList).getRecords());
      setPlayDevice(((CloudRecordDevice) dataList).getDevice());
    } else if (dataList instanceof DeviceChannelGroup) {

      setupListSource(((DeviceChannelGroup) dataList).getChannels());
      setPlayDevice(((DeviceChannelGroup) dataList).getDevice());
    } else if (dataList instanceof MultiChannelDevice) {

      // Cells are first built with zero width and height; layoutThen rebuilds them from the
      // measured window size after the next layout pass.
      setupListSource(DisplayUtil.buildChannelCells(((MultiChannelDevice) dataList).getLayout(), 0f, 0f));
      setPlayDevice(((MultiChannelDevice) dataList).getDevice());
      layoutThen(((MultiChannelDevice) dataList).getLayout(), true);
    } else if (dataList instanceof ChannelDevice) {
      List<ChannelInfo> channels = ((ChannelDevice) dataList).getChannels();
      setupListSource(channels);
      setPlayDevice(((ChannelDevice) dataList).getDevice());
      // setupGrid lays out the 2x2 channel grid only when there is more than one channel.
      setupGrid(channels, true);
    } else if (dataList instanceof LocalRecord) {
      // A LocalRecord becomes a one-item list.
      setupListSource(Arrays.asList(dataList));
    }
    // Runs on every branch, handing the controller the current list and the application context.
    mediaManager.init(playList, getContext().getApplicationContext());
  }

  /**
   * Fills the 2x2 grid row by row, using row i / 2 and column i % 2. Example: channel values 3, 7,
   * 9 give {{3, 7}, {9, 103}}, with the fourth cell taking the filler i + 100. With one channel or
   * none, no grid is built.
   */
  private void setupGrid(List<ChannelInfo> channels, final boolean cb) {
    if (channels.size() <= 1) {
      return;
    }

    int[][] cells = new int[2][2];


    for (int i = 0; i < 4; i++) {
      if (i >= channels.size()) {
        // 不足四个通道时用占位编号填充
        cells[i / 2][i % 2] = i + 100;
      } else {
        cells[i / 2][i % 2] = channels.get(i).getValue();
      }
    }

    layoutThen(cells, cb);
  }

  /**
   * The listener removes itself on its first call, so setupMultiChannel runs once, after a layout
   * pass in which the window view has its real size; requestLayout makes sure such a pass happens.
   */
  private void layoutThen(final int[][] cells, final boolean cb) {
    windowController.addLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

      @Override
      public void onGlobalLayout() {
        windowController.getWindowView().getViewTreeObserver().removeGlobalOnLayoutListener(this);

        setupMultiChannel(cells, cb);

      }
    });
    windowController.requestLayout();
  }

  /**
   * Cells are sized from the measured window view. Only MultiChannel lists take the cells as their
   * items; a Channel list keeps its ChannelInfo items and only the window gets the cells. Screen
   * 0's source is then set with cb.
   */
  private void setupMultiChannel(int[][] cells, boolean cb) {
    List<MultiChannel> channels = DisplayUtil.buildChannelCells(cells, windowController.getWindowView().getWidth(), windowController.getWindowView().getHeight());

    if (playList.getSourceType() == SourceType.MultiChannel) {
      playList.setItems(channels);
    }

    windowController.setChannelList(channels);
    windowController.setScreenSource(0, null, cb);
  }

  private void setupListSource(List dataList) {
    playList = new SourceList(dataList);
  }

  private void setupDeviceSource(Object dataList) {
    Device device = (Device) dataList;

    // Only IPC and fisheye IPC devices become a one-item list.
    if (device.getDeviceType() == DeviceType.IPC || device.getDeviceType() == DeviceType.FISH_EYE_IPC) {

      setupAsListSource(dataList);
    }
  }

  private void setupAsListSource(Object deviceOrChannel) {
    playList = new SourceList(Arrays.asList(deviceOrChannel));

  }

  /*检测数据类型*/
  private void detectDataType() {
    // Types are checked in the order shown and the first match wins; an element class that matches
    // none leaves the source type unchanged.
    Class clz = DisplayUtil.getElementClass(playList.getItems());
    LogUtil.e(tag, "discDataType : " + clz.getSimpleName());
    if (Device.class.isAssignableFrom(clz)) {
      playList.setSourceType(SourceType.Device);
    } else if (ChannelInfo.class.isAssignableFrom(clz)) {
      playList.setSourceType(SourceType.Channel);
    } else if (CloudRecordPlayInfo.class.isAssignableFrom(clz)) {
      playList.setSourceType(SourceType.Cloud);
    } else if (ChannelInfo2.class.isAssignableFrom(clz)) {
      playList.setSourceType(SourceType.Sd);
    } else if (MultiChannel.class.isAssignableFrom(clz)) {
      playList.setSourceType(SourceType.MultiChannel);
    } else if (LocalRecord.class.isAssignableFrom(clz)) {
      playList.setSourceType(SourceType.Local);
    }
    LogUtil.e(tag, playList.getSourceType());
  }

  /**
   * Created only once per view; it registers this view as its state listener, so onStateChanged is
   * called back.
   */
  private void ensureMediaManager() {
    if (mediaManager == null) {
      mediaManager = new PlayerController();
      mediaManager.setStateListener(this);
    }

  }

  /**
   * Returns null before setSource.
   */
  public List<?> getSource() {
    return playList == null ? null : playList.getItems();
  }

  /**
   * 查找选中的唯一标识对应在数据源列表中的position
   *
   * @param id
   * @return 找到则返回position，找不到返回-1
   */
  public int indexOf(UniqueId id) {
    // Returns -1 before setSource has created the controller; after that, the controller's
    // findPosition decides.
    return mediaManager == null ? -1 : mediaManager.findPosition(id);
  }


  public Object getSourceAt(int index) {
    return playList.getItem(index);
  }

  private VelravikVideoPlayer getScreenOf(UniqueId id) {
    return getScreen(indexOf(id));
  }

  /**
   * Single, Channel and MultiChannel layouts always use the first player; other layouts wrap the
   * position by the screen count, so position 6 with four screens uses player 2. A position of -1
   * stays -1 here, which ArrayList.get rejects, so callers need an id that is in the list.
   */
  private VelravikVideoPlayer getScreen(int index) {
    if (screenType == ScreenType.One ||
        screenType == ScreenType.Channel || screenType == ScreenType.MultiChannel) {
      return surfaceViews.get(0);
    }
    return surfaceViews.get(index % screenType.getScreenNum());
  }

  public boolean isSingleScreen() {
    return windowController.isIntegrate();
  }

  public int getCurrentSelectedIndex() {
    return playList.getSelectedIndex();
  }

  /**
   * Returns 0 when the window has no divider cover.
   */
  public int getSelectedScreenChannel() {
    return windowController.getMultiDividerCover() == null ? 0 : windowController.getMultiDividerCover().getSelectedChannel();
  }

  public Object getCachedChannels() {
    return cachedChannels;
  }

  /**
   * When reloadOnChannelSwitch is set, the controller first changes channel on the id's screen;
   * the window layout is then rebuilt for the new channel set.
   */
  public void switchChannel(UniqueId id) {
    LogUtil.d("changeChannel", id.getUniqueId());
    if (reloadOnChannelSwitch) {
      mediaManager.changeChannel(id, getScreen(indexOf(id)));
    }

    if (playList.getSourceType() == SourceType.MultiChannel) {

      // Only a matrix with more than one row is cached, so switching to a single cell keeps the
      // earlier grid for the way back.
      if (((int[][]) id.getUniqueId()).length > 1) {
        cachedChannels = id.getUniqueId();
      }
      setupMultiChannel((int[][]) id.getUniqueId(), reloadOnChannelSwitch);
    } else if (playList.getSourceType() == SourceType.Channel) {
      // Likewise, only an array of more than one channel is cached.
      if (((int[]) id.getUniqueId()).length > 1) {
        cachedChannels = id.getUniqueId();
      }
      // The list's own items are cleared first, and that same emptied list is what
      // ChannelDevice.fillChannels receives with the new channel numbers before the grid is laid
      // out.
      playList.getItems().clear();
      setupGrid(
          ChannelDevice.fillChannels(
              playList.getItems(), (int[]) id.getUniqueId())
          , reloadOnChannelSwitch);
    }
  }

  public List<Object> getCurrentGroupItems() {
    return getGroupItemsAt(playList.getPage());
  }

  /**
   * A page holds as many items as the window has TextureViews; getPreloadItems uses the same size
   * for the following page.
   */
  public List<Object> getGroupItemsAt(int i) {
    return playList.getPageItems(i, windowController.getSurfaceViewContainer().size());
  }

  public List<Object> getPreloadItems(int i) {
    return playList.getNextPage(i, windowController.getSurfaceViewContainer().size());
  }


  public Object getCurrentItem() {
    return getItemAt(playList.getSelectedIndex());
  }

  public Object getItemAt(int index) {
    return playList.getItem(index);
  }


  /**
   * nextIndex is read before any swap. With no previous id, the selected item and next trade
   * places. Otherwise previous gets an empty cover, is fully stopped and then trades places with
   * next. Either way, finishReplace starts next at its new position.
   */
  public void replaceSource(UniqueId previous, UniqueId next) {

    previousInfo = previous;
    nextInfo = next;
    int nextIndex = indexOf(nextInfo);
    if (previous == null) {
      int currentSelectedIndex = getCurrentSelectedIndex();
      playList.swapItems(currentSelectedIndex, nextIndex);
      finishReplace();
    } else {
      int previousIndex = indexOf(previousInfo);
      setScreenThumb("", true, previousIndex, getSourceForScreen(previousIndex));
      stopItem(previous, false);
      playList.swapItems(previousIndex, nextIndex);
      finishReplace();
    }

  }

  /**
   * Both stored ids are cleared after starting, so they never outlive one replacement.
   */
  private void finishReplace() {
    startPlayback(nextInfo);
    previousInfo = null;
    nextInfo = null;
  }


  /**
   * In single-screen mode without rangelySelectable, only the selected index counts. Otherwise the
   * index must lie in the current page's range, computed as in playGroupAt; for example, six
   * items, four screens and page 1 accept indices 2 to 5.
   */
  public boolean isSelectable(int index, boolean rangelySelectable) {
    int size = windowController.getSurfaceViewContainer().size();
    if (windowController.isIntegrate() && !rangelySelectable) {
      return playList.getSelectedIndex() == index;
    } else {

      int dCount = playList.size();
      int screenNum = screenType.getScreenNum();
      int group = playList.getPage();
      int startIndex = group * screenNum;
      int endIndex;

      if ((group + 1) * screenNum > dCount) {
        int spare = screenNum - (dCount % screenNum);
        startIndex = (startIndex - spare) > 0 ? (startIndex - spare) : 0;
        endIndex = dCount;
      } else {
        endIndex = screenNum * (group + 1);
      }

      return index >= startIndex && index < endIndex;
    }
  }


  public boolean isItemSelectable(UniqueId id) {
    int index = indexOf(id);
    return isSelectable(index, false);
  }


  public boolean isItemVisible(UniqueId id, boolean rangelySelectable) {
    int index = indexOf(id);
    return isSelectable(index, rangelySelectable);

  }


  /**
   * Stored for a later initWindow and passed on at once if the window already exists.
   */
  public void setAspectRatio(float aspectRatio) {
    this.aspectRatio = aspectRatio;
    if (windowController != null) {
      windowController.setAspectRatio(aspectRatio);
    }

  }

  /**
   * Implemented by changeChannelHandler, which the window calls with whether it now shows a single
   * screen.
   */
  public interface ChangeChannelListener {
    void onIntegrateChanged(boolean single);
  }


  public void setSelectedBorderWidth(int width) {
    if (windowController != null) {
      windowController.setSelectedBorderWidth(width);
    }
  }

  public void setSelectedBorderColor(int color) {
    if (windowController != null) {
      windowController.setSelectedBorderColor(color);
    }
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }


  protected Command getCommand() {
    return SdkManager.get().command();
  }

  @NonNull
  protected CmdDeviceInfo buildCmdDeviceInfo(Device device) {
    CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
    cmdDeviceInfo.setDevice_id(device.getDeviceId());
    cmdDeviceInfo.setDevice_type(DeviceType.NVR_NO_MIX_MULTI_CHANNEL);
    cmdDeviceInfo.setLive_type(LiveType.NORMAL);
    cmdDeviceInfo.setDevice_name("");
    cmdDeviceInfo.setDevice_pass("");
    return cmdDeviceInfo;
  }

  protected PtzCtrlRequest buildPtzRequest(int chNo, PTZ direction) {
    PtzCtrlRequest ptzCtrlRequest = new PtzCtrlRequest();
    ptzCtrlRequest.setCh_no(chNo);
    ptzCtrlRequest.setCode(direction);
    return ptzCtrlRequest;
  }

  /**
   * 发送云台请求命令
   *
   * @param direction 云台命令
   */
  public void sendPtz(PTZ direction) {
    // The channel number depends on the list: Device lists use channel 1, Channel lists the
    // selected ChannelInfo's value, MultiChannel lists the selected cell's channel. Other source
    // types, a missing list or a selected index past the end send nothing.
    Device device = null;
    PtzCtrlRequest ptzCtrlRequest = null;
    if (playList != null) {
      if (playList.getSourceType() == SourceType.Device) {
        if (playList.getSelectedIndex() >= playList.size()) {
          return;
        }
        device = (Device) (playList.getItem(playList.getSelectedIndex()));
        ptzCtrlRequest = buildPtzRequest(1, direction);

      } else if (playList.getSourceType() == SourceType.Channel) {
        if (playList.getSelectedIndex() >= playList.size()) {
          return;
        }
        device = mediaManager.getDevice();
        int chNo = ((ChannelInfo) playList.getItem(playList.getSelectedIndex())).getValue();
        ptzCtrlRequest = buildPtzRequest(chNo, direction);

      } else if (playList.getSourceType() == SourceType.MultiChannel) {
        if (playList.getSelectedIndex() >= playList.size()) {
          return;
        }
        device = mediaManager.getDevice();
        int chNo = ((MultiChannel) playList.getItem(playList.getSelectedIndex())).getChannel();
        ptzCtrlRequest = buildPtzRequest(chNo, direction);
      } else {
        return;
      }
      LogUtil.e("OnTouch", "ptzCtrlRequest: " + ptzCtrlRequest + "device:");
      // The command runs on the io scheduler with no observeOn, so its callbacks also stay off the
      // main thread; errors and replies are only logged.
      getCommand().ptzCtrl(buildCmdDeviceInfo(device), ptzCtrlRequest).subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
          LogUtil.e("OnTouch", e);
        }

        @Override
        public void onNext(Object o) {
          BaseCmdResponse result = (BaseCmdResponse) o;
          handlePtzResponse(result);
        }

        private void handlePtzResponse(BaseCmdResponse response) {
          LogUtil.e("OnTouch", "ptzCtrl onSuccess");
        }
      });
    }
  }

  /**
   * Gestures go to the player at the window's integrate index rather than to the selected list
   * item.
   */
  public void onScale(boolean one, PointF move, PointF position, float scale) {
    VelravikVideoPlayer screen = getScreen(windowController.getIntegrateIndex());

    screen.onTouchGesture(one, move, position, scale);

  }


  /**
   * Picks the channel whose flip to query: channel 1 for a device, the only channel of a
   * one-element Channel id, or the single cell of a 1x1 MultiChannel id. Ids naming several
   * channels trigger no query.
   */
  public void applyChannelSelection(UniqueId id) {
    if (playList.getSourceType() == SourceType.Device) {
      int deviceIndex = indexOf(id);
      Device device = (Device) playList.getItem(deviceIndex);
      requestFlip(device, 1);
    } else if (playList.getSourceType() == SourceType.Channel) {

      int[] user = (int[]) id.getUniqueId();
      if (user.length == 1) {
        requestFlip(mediaManager.getDevice(), user[0]);
      }
    } else if (playList.getSourceType() == SourceType.MultiChannel) {
      int[][] user = (int[][]) id.getUniqueId();
      int row = user.length;
      int col = user[0].length;
      if (row == 1 && col == 1) {
        requestFlip(mediaManager.getDevice(), user[0][0]);
      }
    }
  }

  public void requestFlip(Device device, int chNo) {
    // The request runs on io and the reply is observed on the main thread, where its flip type
    // replaces flipType.
    SdkManager.get().command()
        .getFlip(BasePlayer.buildDeviceInfoWithWay(device, ConnectWay.CMD)
            , buildFlipRequest(device, chNo)).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BasePlayer.CmdResponseSubscriber() {
          @Override
          public void onNext(Object result) {
            handleFlip((GetFlipResponse) result);
          }

          private void handleFlip(GetFlipResponse response) {
            FlipType flip_type = response.getFlip_type();

            setCameraOrientation(flip_type);
          }

        });
  }

  /**
   * Only the channel number is set on the request.
   */
  private GetFlipRequest buildFlipRequest(Device device, int chNo) {
    GetFlipRequest request = new GetFlipRequest();
    request.setCh_no(chNo);
    return request;
  }


  public void setCanScale(boolean canScale) {
    this.canScale = canScale;
  }

  /**
   * Sets the window's screen source at the item's position with the given text and video flag.
   */
  public void setScreenLabel(UniqueId id, String titleText, boolean isVideo) {
    int index = indexOf(id);

    windowController.setScreenSource(index, titleText, isVideo);
  }


  public void setWindowRatio(float windowRatioX, float windowRatioY) {
    this.windowRatioX = windowRatioX;
    this.windowRatioY = windowRatioY;

    if (windowController != null) {
      windowController.setScale(windowRatioX, windowRatioY);
    }
  }


  /**
   * The flag is passed to the controller's setAudioEnabled unchanged.
   */
  public void setSilence(boolean mute) {
    mediaManager.setAudioEnabled(mute);
  }

  /**
   * Only local MediaPlayer playback is affected, at volume 0 or 0.5 on both channels; other source
   * types and a null id change nothing.
   */
  public void setMuted(UniqueId id, boolean playMuted) {
    if (id != null) {
      if (playList.getSourceType() == SourceType.Local
          && mediaPlayer != null) {
        if (playMuted) {
          mediaPlayer.setVolume(0f, 0f);
        } else {
          mediaPlayer.setVolume(0.5f, 0.5f);
        }
      }
    }

  }

  public void setAudioDataCallback(FrameCallback frameCallback) {
    mediaManager.setCallback(frameCallback);
  }

  public void setOnScreenTouchListener(OnTouchControlListener screenTouchListener) {
    this.screenTouchListener = screenTouchListener;
  }

  /**
   * Controller states arrive here. onPlayStart carries every state and runs reporting, forwarding
   * and error recovery, while the other callbacks only forward to the outer listener.
   */
  private OnPlayerStateListener mediaStateHandler = new OnPlayerStateListener() {

    @Override
    public void onPlayStart(UniqueId id, PlayState stateValue) {

      LogUtil.e(tag, "mediaState: " + stateValue);
      LogUtil.d("showVideoState", "onVideoStateChanged mediaState = " + stateValue);

      // The analytics report and handleVideoStateChanged run before the error check, so the outer
      // listener hears a failed state before its screen is stopped.
      TimeAnalyticsReporter.report(getContext(), id, stateValue);
      LogUtil.d("showVideoState", "notifyVideoStateChanged currentTime = " + System.currentTimeMillis());
      handleVideoStateChanged(id, stateValue);
      LogUtil.e("dwj", "handleVideoStateChanged currentTime = " + System.currentTimeMillis());

      checkErrorState(id, stateValue);
    }

    // TIME_OUT, START_FAIL, DIS_CONNECTED and OTHER_ERROR all lead to handleTimeout; any other
    // state is left alone.
    public void checkErrorState(UniqueId id, PlayState stateValue) {
      if (stateValue != PlayState.RUNNING
          && (stateValue == PlayState.TIME_OUT
          || stateValue == PlayState.START_FAIL
          || stateValue == PlayState.DIS_CONNECTED
          || stateValue == PlayState.OTHER_ERROR)) {
        handleTimeout(id);
      }
    }

    public void handleTimeout(UniqueId id) {
      LogUtil.d("Timeout", "timeout:" + id);

      // Only the paged layouts recover: the item is stopped and released, its screen info is
      // refreshed, and the retry button is shown again if it was visible.
      if (screenType == ScreenType.Four || screenType == ScreenType.One) {
        stopAndRelease(id, false, false, true);
        showLoading(id);
        reconnectIfVisible(id);
      }
    }

    public void handleRunning(UniqueId id) {
      hideLoading(id);
      showLoading();
    }

    @Override
    public void onPlayPause(UniqueId id, PlayState stateValue) {
      LogUtil.d(tag, "mediaState: " + stateValue);
      if (mediaStateListener != null) {
        mediaStateListener.onPlayPause(id, stateValue);
      }
    }

    @Override
    public void onPlayStop(UniqueId id, PlayState stateValue) {
      LogUtil.d(tag, "mediaState: " + stateValue);
      if (mediaStateListener != null) {
        mediaStateListener.onPlayStop(id, stateValue);
      }
    }

    @Override
    public void onPlayError(UniqueId id, PlayState stateValue) {
      LogUtil.d(tag, "mediaState: " + stateValue);
      if (mediaStateListener != null) {
        mediaStateListener.onPlayError(id, stateValue);
      }
    }

    @Override
    public void onPlayResume(UniqueId id, PlayState stateValue) {
      LogUtil.d(tag, "mediaState: " + stateValue);
      if (mediaStateListener != null) {
        mediaStateListener.onPlayResume(id, stateValue);
      }
    }
  };

  /**
   * In the four-screen layout a tap selects the tapped screen, and the window's selection callback
   * is requested only while it is not in integrate mode. The caller's listener is told of every
   * tap.
   */
  private OnViewShownListener singleClickHandler = new OnViewShownListener() {
    @Override
    public void onViewShown(View view) {
      if (screenType == ScreenType.Four) {
        selectScreenBit((ScreenBit) view, !windowController.isIntegrate());

      } else if (screenType == ScreenType.MultiChannel) {

      }
      if (singleClickListener != null) {
        singleClickListener.onViewShown(view);
      }
    }
  };

  /**
   * In a Channel layout, the single flag chooses between the divider cover's selected channel
   * alone and the cached channel array. MultiChannel layouts decide from
   * windowController.isIntegrate() instead and wrap the choice as a matrix.
   */
  private ChangeChannelListener changeChannelHandler = new ChangeChannelListener() {
    @Override
    public void onIntegrateChanged(boolean single) {
      if (screenType == ScreenType.Channel) {
        LogUtil.d("changeChannel", "isIntegrate: " + single);

        if (single) {
          if (windowController.getMultiDividerCover() != null) {
            switchChannel(new UniqueId.ArrayUniqueId(
                new int[]{windowController.getMultiDividerCover().getSelectedChannel()}));
          }
        } else {
          // Relies on cachedChannels holding an int[], which is how cacheChannels and
          // switchChannel store it for Channel lists.
          switchChannel(new UniqueId.ArrayUniqueId((int[]) cachedChannels));
        }

      } else if (screenType == ScreenType.MultiChannel) {
        if (windowController.isIntegrate()) {
          if (windowController.getMultiDividerCover() != null) {
            switchChannel(new UniqueId.MatrixUniqueId(new int[][]{{windowController.getMultiDividerCover().getSelectedChannel()}}));
          }
        } else {
          switchChannel(new UniqueId.MatrixUniqueId(((int[][]) (cachedChannels))));
        }
      }
    }
  };

  /**
   * Handled only for Four, Channel and MultiChannel layouts, and in Four the tapped screen must
   * first be selectable. With isIntegrate() true resetWindow runs, otherwise focusCurrent does.
   * The caller hears about it only if the selected index is inside the list.
   */
  private DoubleClickListener doubleClickHandler = new DoubleClickListener() {
    @Override
    public void onDoubleClick(View view) {
      if (screenType == ScreenType.Four
          || screenType == ScreenType.Channel
          || screenType == ScreenType.MultiChannel) {
        boolean selected = true;

        if (screenType == ScreenType.Four) {
          selected = selectScreenBit((ScreenBit) view, true);
        }

        if (selected) {
          if (windowController.isIntegrate()) {
            resetWindow();
            if (doubleClickListener != null
                && playList != null
                && playList.size() > playList.getSelectedIndex()) {
              doubleClickListener.onDoubleClick(view);
            }
          } else {
            focusCurrent();
            if (doubleClickListener != null
                && playList != null
                && playList.size() > playList.getSelectedIndex()) {
              doubleClickListener.onDoubleClick(view);

            }
          }
        }
      }
    }
  };

  private ConnectListener connectEventListener = new ConnectListener() {
    @Override
    public void onConnect(int index) {
      if (connectListener != null) {

        connectListener.onConnect(index);
      }

    }

    @Override
    public void onReconnect(int index) {

      // The item at the tapped position is turned back into the id type its source uses and
      // restarted: KeyUniqueId from the device id, UrlUniqueId for cloud records, TokenUniqueId
      // for SD entries. Other source types are not restarted, but the caller is still told.
      if (playList.getSourceType() == SourceType.Device) {
        Device device = (Device) playList.getItem(index);
        UniqueId.KeyUniqueId uid = new UniqueId.KeyUniqueId(device.getDeviceId());
        startPlayback(uid);
      } else if (playList.getSourceType() == SourceType.Cloud) {
        CloudRecordPlayInfo info = (CloudRecordPlayInfo) getSourceAt(index);
        if (info != null) {
          UniqueId.UrlUniqueId uid = new UniqueId.UrlUniqueId(info.getId());
          startPlayback(uid);
        }
      } else if (playList.getSourceType() == SourceType.Sd) {
        ChannelInfo2 info = (ChannelInfo2) getSourceAt(index);
        if (info != null) {

          UniqueId.TokenUniqueId uid = new UniqueId.TokenUniqueId(info.getId());
          startPlayback(uid);
        }
      }
      if (connectListener != null) {
        connectListener.onReconnect(index);
      }

    }
  };
  /**
   * 窗口发生变化时的回调
   */
  private WindowController.WindowUpdateListener windowUpdateHandler = new WindowController.WindowUpdateListener() {
    @Override
    public void onWindowUpdated() {
      // Rebuilds the channel grid after window changes without the source callback: Channel lists
      // from their current items, MultiChannel lists from the cached matrix.
      if (playList.getSourceType() == SourceType.Channel) {
        setupGrid(playList.getItems(), false);
      } else if (playList.getSourceType() == SourceType.MultiChannel) {
        layoutThen((int[][]) cachedChannels, false);
      }
    }
  };
}
