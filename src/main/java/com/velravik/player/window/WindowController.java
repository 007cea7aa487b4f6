/*
 * Builds and manages the player's video window: a FrameLayout holding a wrapping FlexboxLayout of
 * ScreenBit tiles, each with one TextureView, plus an optional MultiDividerCover overlay for the
 * channel layouts. Sizing runs computeSize, then updateLayoutParams, then layoutScreen or
 * updateScreenLayout, so the pixel sizes must exist before any tile is sized. setScreenType must
 * be called before any index-based method, because toScreenIndex divides by the type's number and
 * the tile list starts empty. selectScreen collapses the grid into one full-window tile
 * (integrated mode) and refreshLayout restores the grid. reload repeats the whole sizing chain
 * after a configuration change.
 */
package com.velravik.player.window;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.velravik.player.DisplayUtil;
import com.velravik.player.SPlayer;
import com.velravik.player.listener.ConnectListener;
import com.velravik.player.listener.DoubleClickListener;
import com.velravik.player.listener.OnTouchControlListener;
import com.velravik.player.listener.OnViewShownListener;
import com.velravik.player.model.MultiChannel;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.video.sdk.player.PlayMode;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.google.android.flexbox.FlexboxLayout;
import com.galvotra.fisheye.view.FourSplitFishView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 窗口控制层
 */
public class WindowController extends FrameLayout implements WindowListener {

    private FlexboxLayout flexLayout; //最内层的屏幕组装布局
    private ScreenType screenType; //当前屏幕类型
    private List<TextureView> surfaceViews; //播放画面集合(TextureView)
    private List<SurfaceView> glSurfaceViews; //普通画面(VelravikGlSurfaceView)
    /**
     * Indexed by screen slot. initLists fills it with four nulls so that getGlSurfaceView and
     * setGlSurfaceView can set() slots 0 to 3 without growing the list.
     */
    private List<SurfaceView> fishGlSurfaceViews; //普通画面(VelravikGlSurfaceView)
    private List<View> screens; //屏幕集合(ScreenBit)
    /**
     * When true, only the selected tile is shown, at full window size. setIntegrate forces it to
     * true for ScreenType.One.
     */
    private boolean integrate; //是否为一个屏幕显示
    private int selectedIndex; //当前选中的屏幕the screen index which is selected
    /**
     * Sets the portrait height: at the default 1.5, a 720 px wide window is 480 px tall.
     */
    private float aspectRatio = 1.5f; //宽高比 width/height
    private int selectedBorderWidth = 2; //边框粗细
    private MultiDividerCover multiDividerCover; //多通道路数拖动画面
    /**
     * These defaults are replaced by computeSize while the constructor runs.
     */
    private int screenWidth = 720; //单个屏幕宽度
    private int screenHeight = 1080; //单个屏幕高度
    private int dividerWidth; //分割线宽度
    /**
     * Tiles per row and per column: 2 for Four, 1 for every other layout. layoutScreen divides the
     * window by this value.
     */
    private int screenSplit = 1; //屏幕分割: 2 * 2
    /**
     * One params object is shared by the surfaces of a tile. Each addSurfaces call replaces it, so
     * views added later by getGlSurfaceView, getFishSurfaceView and setGlSurfaceView reuse the
     * params of the last tile created.
     */
    private FrameLayout.LayoutParams surfaceLayoutParams; //画面布局参数
    /**
     * getGlSurfaceView and getFishSurfaceView write this field; computeSize reads it in landscape.
     */
    PlayMode showMode = PlayMode.NORMAL;
    private FrameLayout.LayoutParams windowLayoutParams; //窗体布局参数
    /**
     * Fractions of the display width and height that the window takes, as applied in computeSize.
     */
    private float widthScale = 1; //宽度占比
    private float heightScale = 1; //高度占比
    @NonNull
    private OnTouchControlListener screenTouchListener;
    private DoubleClickListener doubleClickListener;
    private OnViewShownListener singleClickListener;
    private WindowUpdateListener windowUpdateListener;
    private ConnectListener connectListener;
    private SPlayer.ChangeChannelListener changeSourceListener;

    /**
     * Stores the listener so createScreen can give it to new tiles, and pushes it to every tile
     * that already exists.
     */
    public void setOnScreenTouchListener(OnTouchControlListener screenTouchListener) {
        this.screenTouchListener = screenTouchListener;
        for (int i = 0; i < screens.size(); i++) {
            ((ScreenBit)screens.get(i)).setOnScreenTouchListener(this.screenTouchListener);
        }

    }

    public WindowController(Context context) {
        super(context);
        initViews();
    }

    /**
     * 手动传入宽高比例
     */
    public WindowController(Context context, float aspectRatio, float widthScale, float heightScale) {
        super(context);
        this.aspectRatio = aspectRatio;
        setScale(widthScale, heightScale);
        initViews();
    }

    public WindowController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WindowController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 设置双击事件
     */
    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
        for (int i = 0; i < screens.size(); i++) {
            ((ScreenBit) screens.get(i)).setOnDoubleClickListener(doubleClickListener);
        }

    }

    /**
     * 设置单击事件
     */
    public void setOnSingleClickListener(OnViewShownListener listener) {
        singleClickListener = listener;
        for (int i = 0; i < screens.size(); i++) {
            ((ScreenBit) screens.get(i)).setOnSingleClickListener(singleClickListener);
        }

    }

    /**
     * 设置宽高比
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /**
     * The stored width becomes the surface margin in addSurfaces and applyMargins. Existing tiles
     * pick it up only on the next refreshLayout.
     */
    public void setSelectedBorderWidth(int borderWidth) {
        this.selectedBorderWidth = borderWidth;
        if (multiDividerCover != null) {
            multiDividerCover.setSelectedBorderWidth(borderWidth);
        }
    }

    /**
     * The colour is not stored here, so tiles created later do not get it from this method.
     */
    public void setSelectedBorderColor(int color) {
        for (View screen : screens) {
            ((ScreenBit)screen).setSelectedBorderColor(color);
        }
        if (multiDividerCover != null) {
            multiDividerCover.setSelectedBorderColor(color);
        }
    }

    /**
     * Size of the FlexboxLayout as last set by updateLayoutParams.
     */
    public float getWindowWidth() {
        return windowLayoutParams.width;
    }

    public float getWindowHeight() {
        return windowLayoutParams.height;
    }

    /**
     * 区域边框和宫格需要重新布置
     */
    @Override
    public void refreshLayout() {
        setIntegrate(false);
        if (screenType == ScreenType.Four) {
            applyMargins();
            setSelectedScreen(screens.get(selectedIndex), true);
        } else if (screenType == ScreenType.Channel || screenType == ScreenType.MultiChannel) {
            if (multiDividerCover != null) {
                applyMargins();
                multiDividerCover.setIntegrate(integrate);
            }
            if (changeSourceListener != null) {
                changeSourceListener.onIntegrateChanged(integrate);
            }
        }
    }

    /**
     * Pairs tile i with surfaceViews.get(i). This relies on addScreens adding exactly one
     * TextureView per tile, in the same order as the tiles.
     */
    private void applyMargins() {
        for (int i = 0; i < screens.size(); i++) {
            layoutScreen((ScreenBit) screens.get(i));
            FrameLayout.LayoutParams surfaceParams = (FrameLayout.LayoutParams) surfaceViews.get(i).getLayoutParams();
            surfaceParams.setMargins(selectedBorderWidth, selectedBorderWidth, selectedBorderWidth, selectedBorderWidth);
        }
    }

    /**
     * 选中某个屏幕, 宫格布局会变成区域布局
     */
    @Override
    public void selectScreen(int index) {
        setIntegrate(true);
        this.selectedIndex = index;
        LogUtil.d("Index", "selectedIndex: " + index);
        if (screenType == ScreenType.One || screenType == ScreenType.Four || screenType == ScreenType.LocalRecord) {
            LogUtil.d("Index", "screenIndex: " + index);
            resetScreens();
            setSelectedScreen(screens.get(index), false);
        } else if (screenType == ScreenType.Channel || screenType == ScreenType.MultiChannel) {
            if (multiDividerCover != null) {
                multiDividerCover.setIntegrate(integrate);
            }
            if (changeSourceListener != null) {
                changeSourceListener.onIntegrateChanged(integrate);
            }
        }
    }

    /**
     * 重置所有屏幕
     */
    private void resetScreens() {
        for (int i = 0; i < screens.size(); i++) {
            ScreenBit screen = (ScreenBit) screens.get(i);
            updateScreenLayout(screen);
        }
    }

    /**
     * 根据宫格整合标志位, 更新显示 refresh the screen
     */
    public void updateIntegrate() {
        if (integrate) {
            resetScreens(); //reset
            if (screenType == ScreenType.Channel || screenType == ScreenType.MultiChannel) {
                if (multiDividerCover != null) {
                    multiDividerCover.setIntegrate(integrate);
                }
            }
        }
        else {
            refreshLayout();
        }
    }

    public boolean isIntegrate() {
        return integrate;
    }

    /**
     * 统一数组下标
     */
    public int toScreenIndex(int index) {
        return index % screenType.getScreenNum();
    }

    /**
     * 设置是否显示为整合布局
     */
    private void setIntegrate(boolean integrate) {
        if (screenType == ScreenType.One) {
            this.integrate = true;
        }  else {
            this.integrate = integrate;
        }
    }

    public int getIntegrateIndex() {
        return selectedIndex;
    }

    /**
     * 初始化各种view, 屏幕布局
     */
    private void initViews() {
        initLists();
        createFlexLayout();
    }

    /**
     * 创建最外层的view, 组合二分层布局
     */
    private void createFlexLayout() {
        // computeSize must come before updateLayoutParams, which builds the window params from
        // screenWidth and screenHeight.
        computeSize(); //计算布局参数
        //考虑通道分割的
        dividerWidth = 0;
        flexLayout = new FlexboxLayout(getContext());
        flexLayout.setFlexDirection(0); // row
        flexLayout.setAlignContent(2); // center
        flexLayout.setFlexWrap(1); // wrap
        updateLayoutParams();
        addView(flexLayout);
    }

    /**
     * 根据屏幕方向更新FlexboxLayout 的宽高
     */
    private void updateLayoutParams() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            windowLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
        } else {
            windowLayoutParams = new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth / aspectRatio));
        }
        // 更新通道分割触摸面这区域 update multi screen cover
        flexLayout.setLayoutParams(windowLayoutParams);
        if (multiDividerCover != null && windowUpdateListener != null) {
            windowUpdateListener.onWindowUpdated();
        }
    }

    /**
     * 初始化各种list
     */
    private void initLists() {
        screens = new ArrayList<View>();
        surfaceViews = new ArrayList<TextureView>();
        glSurfaceViews = new ArrayList<SurfaceView>();
        fishGlSurfaceViews = new ArrayList<SurfaceView>();
        // Four placeholders, one for each Four-mode slot.
        fishGlSurfaceViews.add(null);
        fishGlSurfaceViews.add(null);
        fishGlSurfaceViews.add(null);
        fishGlSurfaceViews.add(null);

    }

    /**
     * 设置屏幕类型
     */
    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
        updateSplit();
        if (this.screenType == ScreenType.Four || this.screenType == ScreenType.One) {
            addScreens(this.screenType.getScreenNum());
        }
        else {
            addScreens(1);
        }
    }

    /**
     * 更新分割
     */
    private void updateSplit() {
        if (screenType == ScreenType.Four) {
            this.screenSplit = 2;
        } else if (this.screenType == ScreenType.One || this.screenType == ScreenType.LocalRecord) {
            this.screenSplit = 1;
            // One and LocalRecord start integrated. Four and the channel layouts keep the current
            // flag.
            setIntegrate(true);
        } else if (screenType == ScreenType.Channel || screenType == ScreenType.MultiChannel) { //update
            this.screenSplit = 1;
        }
    }

    /**
     * 添加需要显示的屏幕
     */
    private void addScreens(int num) {
        for (int i = 0; i < num; i++) {
            FrameLayout screen = createScreen(i);
            addSurfaces(i, screen);
        }
    }

    /**
     * 创建屏幕, 并添加点击监听
     */
    @NonNull
    private FrameLayout createScreen(int i) {
        ScreenBit screen = new ScreenBit(getContext());
        layoutScreen(screen);
        screen.setScreenBitIndex(i);
        screen.setOnSingleClickListener(singleClickListener);
        screen.setOnDoubleClickListener(doubleClickListener);
        screen.setOnScreenTouchListener(screenTouchListener);
        flexLayout.addView(screen);
        screens.add(screen);
        return screen;
    }

    /**
     * 计算窗口的大小
     */
    @NonNull
    private void layoutScreen(ScreenBit screen) {
        int totalDividerSize = dividerWidth * (screenSplit + 1); //分割线的宽度,两侧各一个
        FlexboxLayout.LayoutParams fParams = (FlexboxLayout.LayoutParams) screen.getLayoutParams();
        int templateWidth = (screenWidth - totalDividerSize) / screenSplit;
        int templateHeight;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            templateHeight = (screenHeight - totalDividerSize) / screenSplit;
        } else {
            templateHeight = (int) (templateWidth / aspectRatio);
        }
        //模板大小
        screen.setVisibility(View.VISIBLE);
        if (fParams == null) {
            screen.setLayoutParams(new FlexboxLayout.LayoutParams(templateWidth, templateHeight));
        } else {
            fParams.width = templateWidth;
            fParams.height = templateHeight;
        }
    }

    /**
     * 更新宫格布局和区域布局
     */
    private void updateScreenLayout(ScreenBit screen) {
        FlexboxLayout.LayoutParams params = (FlexboxLayout.LayoutParams) screen.getLayoutParams();
        if (isIntegrate() && screen.getScreenBitIndex() == selectedIndex) {
            screen.setVisibility(View.VISIBLE);
            params.width = screenWidth;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                params.height = screenHeight;
            } else {
                params.height = (int) (screenWidth / aspectRatio);
            }
            return;
        }
        if (isIntegrate()) {
            screen.setVisibility(GONE);
        }
    }

    /**
     * 添加SurfaceView
     */
    private void addSurfaces(int screenBitIndex, ViewGroup screen) {
        TextureView textureView = new TextureView(getContext());
        surfaceLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceLayoutParams.setMargins(selectedBorderWidth, selectedBorderWidth, selectedBorderWidth, selectedBorderWidth);
        textureView.setLayoutParams(surfaceLayoutParams);
        VelravikGlSurfaceView surfaceView = new VelravikGlSurfaceView(getContext());
        surfaceView.setLayoutParams(surfaceLayoutParams);
        surfaceView.setShowMode(PlayMode.NORMAL);


        screen.addView(textureView);
        surfaceViews.add(textureView);
        glSurfaceViews.add(surfaceView);


    }

    /**
     * Returns the first GL child of the wrapped tile whose show mode matches. If none matches, it
     * creates one, attaches it and records it in fishGlSurfaceViews. Afterwards showMode holds the
     * mode of the last GL child inspected, or is unchanged if the tile had none.
     */
    public VelravikGlSurfaceView getGlSurfaceView(int screenIndex, PlayMode showMode) {
        screenIndex = toScreenIndex(screenIndex);
        ViewGroup screen = (ViewGroup) screens.get(screenIndex);
        VelravikGlSurfaceView surfaceView;
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof VelravikGlSurfaceView) {
                this.showMode = ((VelravikGlSurfaceView) screen.getChildAt(i)).getShowMode();
                if (this.showMode == showMode) {
                    surfaceView = (VelravikGlSurfaceView) screen.getChildAt(i);
                    return surfaceView;
                }
            }
        }
        surfaceView = new VelravikGlSurfaceView(getContext());
        surfaceView.setShowMode(showMode);
        surfaceView.setLayoutParams(surfaceLayoutParams);
        screen.addView(surfaceView);
        fishGlSurfaceViews.set(screenIndex, surfaceView);
        return surfaceView;
    }

    /**
     * Reuses any FourSplitFishView already in the tile, whatever its mode. A new view gets init()
     * after addView and is not recorded in fishGlSurfaceViews.
     */
    public FourSplitFishView getFishSurfaceView(int screenIndex, PlayMode showMode) {
        screenIndex = toScreenIndex(screenIndex);
        ViewGroup screen = (ViewGroup) screens.get(screenIndex);
        this.showMode  = showMode;
        FourSplitFishView surfaceView;

        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof FourSplitFishView) {
                surfaceView = (FourSplitFishView) screen.getChildAt(i);
                return surfaceView;
            }
        }
        surfaceView = new FourSplitFishView(getContext());
        surfaceView.setLayoutParams(surfaceLayoutParams);
        screen.addView(surfaceView);
        surfaceView.init();
        return surfaceView;
    }

    /**
     * Attaches the caller's view without checking the existing children, so repeated calls stack
     * views in the tile until clearSurfaces removes them.
     */
    public VelravikGlSurfaceView setGlSurfaceView(int screenIndex, VelravikGlSurfaceView surfaceView) {
        screenIndex = toScreenIndex(screenIndex);
        ViewGroup screen = (ViewGroup) screens.get(screenIndex);
        surfaceView.setLayoutParams(surfaceLayoutParams);
        screen.addView(surfaceView);
        fishGlSurfaceViews.set(screenIndex, surfaceView);
        return surfaceView;
    }

    /**
     * 删除屏幕中的GL和鱼眼视图
     */
    public void clearSurfaces(int screenIndex) {
        screenIndex = toScreenIndex(screenIndex);
        ViewGroup screen = (ViewGroup) screens.get(screenIndex);
        for (int i = screen.getChildCount() - 1; i >= 0; i--) {
            if (screen.getChildAt(i) instanceof VelravikGlSurfaceView) {
                screen.removeViewAt(i);
            } else if (screen.getChildAt(i) instanceof FourSplitFishView) {
                screen.removeViewAt(i);
            }
        }
    }

    /**
     * 普通TextureView集合
     */
    public List<TextureView> getSurfaceViewContainer() {
        return Collections.unmodifiableList(surfaceViews);
    }

    /**
     * VelravikGlSurfaceView集合
     */
    public List<SurfaceView> getGlSurfaceViewsContainer() {
        return Collections.unmodifiableList(glSurfaceViews);
    }

    public List<SurfaceView> getFishGlSurfaceViewsContainer() {
        return Collections.unmodifiableList(fishGlSurfaceViews);
    }

    public List<View> getScreensContainer() {
        return Collections.unmodifiableList(screens);
    }

    /**
     * 主屏幕颜色提示
     */
    public void setSelectedScreen(View ov, boolean isSingleFingerAble) {
        for (View screenBit : this.screens) {
            if (screenBit == ov) {
                ((ScreenBit) screenBit).updateChecked(true, isSingleFingerAble);
            } else {
                ((ScreenBit) screenBit).updateChecked(false, isSingleFingerAble);
            }
        }
    }

    /**
     * 设置窗口尺寸
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SPlayer.reloadOnChannelSwitch = false;
        reload();
        SPlayer.reloadOnChannelSwitch = true;
    }

    /**
     * The order matters: pixel sizes first, then window params, then tile sizes taken from the new
     * numbers.
     */
    public void reload() {
        computeSize();
        updateLayoutParams();
        updateIntegrate();
    }

    public void setScale(float widthScale, float heightScale) {
        this.widthScale = widthScale;
        this.heightScale = heightScale;
    }

    /**
     * screenWidth is widthScale times DisplayUtil.getScreenWidth (getRealScreenWidth in
     * landscape). screenHeight is heightScale times getScreenHeight. For example, scales of 1 and
     * 0.5 with values of 1080 and 2340 give 1080 and 1170.
     */
    public void computeSize() {
        float widthTemp = widthScale;
        float heightTemp = DisplayUtil.getScreenHeight(getContext());
        float widthScreen = DisplayUtil.getScreenWidth(getContext());
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            widthScreen = DisplayUtil.getRealScreenWidth(getContext());
            // 16:9
            if (widthScreen / heightTemp > 1.7777778F
                    && (showMode == PlayMode.NORMAL || !isIntegrate())) {
                widthTemp = widthScale;
            }
        } else {
            widthTemp = widthScale;
        }

        screenWidth = (int) (widthTemp * widthScreen);
        screenHeight = (int) (heightScale * DisplayUtil.getScreenHeight(getContext()));
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    public MultiDividerCover getMultiDividerCover() {
        return multiDividerCover;
    }

    /**
     * 设置通道分割视图
     */
    public void setChannelList(List<MultiChannel> channelLists) {
        if (multiDividerCover == null) {
            multiDividerCover = new MultiDividerCover(getContext());
            addView(multiDividerCover);
        }
        multiDividerCover.setLayoutParams(windowLayoutParams);
        multiDividerCover.setScreen((ScreenBit) screens.get(0));
        multiDividerCover.drawRegions(channelLists);
        multiDividerCover.setOnScreenTouchListener(screenTouchListener);
        multiDividerCover.setOnSingleClickListener(singleClickListener);
        multiDividerCover.setOnDoubleClickListener(doubleClickListener);
    }

    public void addLayoutListener(ViewTreeObserver.OnGlobalLayoutListener listener) {
        flexLayout.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public View getWindowView() {
        return flexLayout;
    }

    public void release() {}

    public void setOnWindowUpdateListener(WindowUpdateListener listener) {
        this.windowUpdateListener = listener;
    }

    public void setOnChangeSourceListener(SPlayer.ChangeChannelListener changeSourceListener) {
        this.changeSourceListener = changeSourceListener;
    }

    public void setOnConnectListener(ConnectListener listener) {
        this.connectListener = listener;
    }

    /**
     * 清除选中区域的画面
     */
    public void clearScreen(int screenIndex) {
        if (screenType == ScreenType.Four || screenType == ScreenType.One) {
            screenIndex = toScreenIndex(screenIndex);
            ((ScreenBit) screens.get(screenIndex)).clear();
        } else if (screenType == ScreenType.Channel || screenType == ScreenType.MultiChannel) {
            if (multiDividerCover != null) {
                multiDividerCover.clear();
            }
        }
    }

    /**
     * hasAudio is passed on as playState, so it picks play or pause; loading is always shown.
     */
    public void setScreenSource(int screenIndex, String name, boolean hasAudio) {
        loadScreen(screenIndex, name, hasAudio, true);
    }

    //重载屏幕
    public void loadScreen(int screenIndex, String name, boolean playState, boolean showScreen) {
        if (screenType == ScreenType.Four || screenType == ScreenType.One) {
            screenIndex = toScreenIndex(screenIndex);
            LogUtil.d("onLoad", "screenBitIndex: " + screenIndex);

            // loading or not
            if (showScreen) {
                ((ScreenBit) screens.get(screenIndex)).showLoading(name);
            } else {
                ((ScreenBit) screens.get(screenIndex)).hideLoading();
            }

            // play or pause
            if (playState) {
                ((ScreenBit) screens.get(screenIndex)).showPlayState();
            } else {
                ((ScreenBit) screens.get(screenIndex)).showPauseState();
            }
        } else if(screenType == ScreenType.Channel || screenType == ScreenType.MultiChannel) {
            if (multiDividerCover != null) {
                if (showScreen) {
                    multiDividerCover.showLoading(name);
                } else {
                    multiDividerCover.hideLoading();
                }

                if (playState) {
                    multiDividerCover.showPlayState();
                } else {
                    multiDividerCover.showPauseState();
                }
            }
        }


    }

    /**
     * 更新屏幕信息
     */
    public void updateScreenInfo(int screenIndex) {
        // The tile is found through the wrapped index, but the listener is bound with the original
        // one, e.g. 6 in Four binds tile 2 with 6.
        int bitIndex = toScreenIndex(screenIndex);
        ((ScreenBit) screens.get(bitIndex)).bindConnectListener(screenIndex, connectListener);
    }

    //关闭屏幕刷新
    public void stopScreen(int screenIndex) {
        screenIndex = toScreenIndex(screenIndex);
        ((ScreenBit) screens.get(screenIndex)).stop();

    }

    //暂停屏幕
    public void pauseScreen(int screenIndex) {
        screenIndex = toScreenIndex(screenIndex);
        ((ScreenBit) screens.get(screenIndex)).pause();
    }

    //窗体更新监听
    public interface WindowUpdateListener {
        void onWindowUpdated();
    }
}
