/*
 * Shows one device's push and warning messages in a swipe-to-refresh list that can be filtered by
 * a tag picker and a calendar day, with an edit mode for picking messages and deleting them.
 * Requests go to a MessageListPresenter through loadPushMsgs, which takes an end time and a page
 * size of 30. Results come back through the MessageListView callbacks: showMessages, showLoading
 * after a delete succeeds, and showError. loadType is set before each request and decides whether
 * the answer replaces the list or is appended to it. cloudVideoTime is the start of the day on
 * screen, and paginationTime is the end time for the next page. Thumbnails are queued with
 * ThumbTaskManager and drawn when a local broadcast reports them done.
 */
package com.garviza.video.plugin.c314.message;

import com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.cloudsd.SpecialCloudAndSDActivity;
import com.garviza.video.plugin.c314.cloudsd.SpecialCloudAndSDFragment1;
import com.garviza.video.plugin.c314.message.contentpickview.ContentPickView;
import com.garviza.video.plugin.c314.message.contentpickview.OnContentPickedListener;
import com.garviza.video.plugin.c314.message.contentpickview.SelectedDayDecorator;
import com.garviza.video.plugin.c314.message.contentpickview.TodayDecorator;
import com.garviza.video.plugin.c314.message.msglist.MessageListPresenter;
import com.garviza.video.plugin.c314.message.msglist.MessageListSource;
import com.garviza.video.plugin.message.widget.ProgressDialog2;
import com.cjt2325.cameralibrary.util.ScreenUtils;
import com.velravik.player.DisplayUtil;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.base.context.BaseFragment;
import com.zendanor.video.cloud.model.CloudState2;
import com.zendanor.video.dialog.CommonDialog;
import com.zendanor.video.message.model.Face;
import com.zendanor.video.message.model.LoadType;
import com.zendanor.video.message.model.WarningMessage;
import com.zendanor.video.message.view.MessageListView;
import com.zendanor.video.thumb.BitmapCache;
import com.zendanor.video.thumb.ThumbTaskManager;
import com.zendanor.video.thumb.task.ThumbTaskInfo;
import com.zendanor.video.util.DateTimeUtil;
import com.zendanor.video.util.ToastUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the view for MessageListPresenter; every presenter callback assumes the bound views and
 * the adapter already exist, which onCreateView sets up.
 */
public class MessageNotifyFragment extends BaseFragment implements MessageListView {
    public static final String DEVICE_ID_KEY = "DEVICE_ID";
    @BindView(R.id.recyclerview_notify_msg)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView mEmptyView;

    @BindView(R.id.swiperefreshlayout_warning_msg)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read from the arguments in onCreate and passed unchanged to every presenter call.
     */
    private String deviceId;

    public NotifyMessageRecyclerViewAdapter adapter;
    /**
     * showMessages2 replaces the list for SET_DATA and PULL_TO_REFRESH and appends for LOAD_MORE,
     * so every request site sets this field first.
     */
    private LoadType loadType;
    private LinearLayoutManager layoutManager;

    private MessageListSource messagePresenter;
    private Context activity;

    /**
     * Holds the one message confirmed through the long-press delete, so that showLoading can take
     * it out of the adapter once the presenter reports success.
     */
    private List<WarningMessage> singleDeleteList = new ArrayList<>();
    /**
     * Kept in step with the adapter's check marks by the selection listener and by select-all;
     * deleteMulMsg sends the create times of these messages, and showLoading removes them from the
     * list afterwards.
     */
    private List<WarningMessage> selectedMessages = new ArrayList<>();

    /**
     * Saved in onPause and handed back to the RecyclerView in onResume.
     */
    private int scrollX;
    private int scrollY;

    private ThumbnailUpdateReceiver thumbnailReceiver;
    private BitmapCache imageCache;
    private int firstVisiblePosition;

    private ProgressDialog2 deletingDialog;

    @BindView(R.id.delete)
    Button btnDelMsg;

    @BindView(R.id.view_transparent)
    View viewTransparent;
    @BindView(R.id.select_all)
    Button imgSelectAll;
    @BindView(R.id.filtrate_tag_ll)
    RelativeLayout filtrateTagLL;


    PopupWindow tagPopup;
    PopupWindow datePopup;
    @BindView(R.id.txt_message_filtrate_tag)
    TextView mFiltrateTag;
    @BindView(R.id.txt_message_filtrate_date)
    TextView mFiltrateDate;

    private ContentPickView tagPicker;

    private MaterialCalendarView calendarView;
    /**
     * One millisecond before the UTC time of the last message shown. For example, if the last
     * message is at 1,000,000 the next page asks for messages ending at 999,999, so the request
     * ends just before that message.
     */
    private long paginationTime;
    private Calendar maxYearDate;
    private Calendar maxMonthDate;


    /**
     * The start of the displayed day, first set to today's local midnight. showMessages2 keeps
     * only messages inside this day, and refresh, tag and post-delete reloads use this value plus
     * dayMillis as the end time, or the current time plus dayMillis when it is 0.
     */
    private long cloudVideoTime = getTodayMillis();

    public long getCloudVideoTime() {
        return cloudVideoTime;
    }

    /**
     * Only stores and logs the value; unlike loadMessagesAt, it starts no request, so the list
     * changes on the next load.
     */
    public void setCloudVideoTime(long time) {
        cloudVideoTime = time;
        LogUtil.e("MESSAGE", "cloudVideoTime : " + cloudVideoTime);
    }

    /**
     * Moves the list to a new day and asks for 30 messages ending one day after time, using the
     * current tag, and then shows the spinner until showMessages arrives.
     */
    public void loadMessagesAt(long time) {
        cloudVideoTime = time;
        long endTime = time;
        // The tag picker is built only when the tag popup is first opened, so until then requests
        // use tag type 0.
        int tagType = 0;

        if (tagPicker != null) {
            String tag = tagPicker.getCurrentSelected();
            tagType = WarningMessage.getWarnMsgType(tag).getNum();
        }

        messagePresenter.loadPushMsgs(deviceId, tagType, dayMillis + endTime, 30);
        mEmptyView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(true);
        loadType = LoadType.SET_DATA;
        LogUtil.e("MESSAGE", "cloudVideoTime : " + endTime);
    }

    //标识是否消息管理是否处于编辑模式
    private boolean editMode = false;

    /**
     * Calendar.MONTH is zero-based, so 1 is added before calling the helper; in March it passes 3.
     */
    private long getTodayMillis() {
        Calendar today = Calendar.getInstance();
        return DateTimeUtil.getStartOfDayMillis(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * cloudSdFragment is static, so the most recent call sets it for every instance. The message
     * screen passes null: it has no timeline to move, and item taps and tags only touch the list.
     */
    public static MessageNotifyFragment newInstance(String deviceId, SpecialCloudAndSDFragment1 cloudAndSDFragment) {
        MessageNotifyFragment fragment = new MessageNotifyFragment();
        cloudSdFragment = cloudAndSDFragment;
        Bundle args = new Bundle();
        // The device ID travels in the arguments bundle so it is still there when the system
        // recreates the fragment; onCreate reads it back.
        args.putString(DEVICE_ID_KEY, deviceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the Context for the progress dialog and the delete-failure dialog, which may be
        // shown from presenter callbacks.
        activity = getActivity();
        if (getArguments() != null) {
            deviceId = getArguments().getString(DEVICE_ID_KEY);
        }
        // The shared cache is what preloadThumbnails checks before queuing work, and the task
        // manager is started here, before any thumbnail is queued.
        imageCache = BitmapCache.getInstance(BaseApplication.instance);
        ThumbTaskManager.getInstance().start();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message_notify, container, false);
        // Views must be bound before initView and setupListeners run, because both use the bound
        // fields at once.
        ButterKnife.bind(this, root);
        initView();
        setupListeners();
        return root;
    }

    /**
     * Builds the presenter, list and adapter listeners, then starts the first load through
     * pollCloudState instead of loadPushMsgs, with the end time set one day after the selected
     * calendar day, or one day after now.
     */
    public void initView() {
        messagePresenter = new MessageListPresenter(this, getActivity());

        maxYearDate = Calendar.getInstance();
        maxYearDate.add(Calendar.YEAR, 1);

        maxMonthDate = Calendar.getInstance();
        maxMonthDate.add(Calendar.MONTH, 1);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new NotifyMessageRecyclerViewAdapter(getActivity());

        // A tap only forwards the message's create time to the shared cloudSdFragment; when none
        // is set, a tap does nothing here.
        adapter.setOnItemClickListener(new NotifyMessageRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String desc, int isVIP, boolean isBatdVisible, PushMsg data
                    , Face face) {
                if (cloudSdFragment != null) cloudSdFragment.setMsgTime(data.getCreateTime());
            }
        });

        // The delete button is fully opaque and enabled while at least one message is selected,
        // and dimmed to 0.2 and disabled when the selection becomes empty.
        adapter.setSelectionListener(new NotifyMessageRecyclerViewAdapter.MessageSelectionListener() {

            @Override
            public void onSelected(WarningMessage message) {
                selectedMessages.add(message);
                if (selectedMessages.size() > 0) {
                    btnDelMsg.setAlpha(1);
                    btnDelMsg.setEnabled(true);
                }

                showSelectedCount();
            }

            @Override
            public void onDeselected(WarningMessage message) {
                selectedMessages.remove(message);
                if (selectedMessages.size() <= 0) {
                    btnDelMsg.setAlpha(0.2f);
                    btnDelMsg.setEnabled(false);
                }
                showSelectedCount();
            }

        });

        // Builds a one-entry popup holding a delete label. Tapping it opens the confirmation for
        // the long-pressed position and closes the popup.
        adapter.setOnItemLongClickListener(new NotifyMessageRecyclerViewAdapter.ItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                TextView textView = new TextView(getActivity());
                textView.setTextSize(15);
                textView.setTextColor(getActivity().getResources().getColor(R.color.black_1a1a1a));
                textView.setPadding(60, 40, 220, 40);
                textView.setBackgroundResource(R.drawable.bg_corner_white_shadow);
                textView.setText(getActivity().getResources().getString(R.string.delete));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDeleteMessage(position);
                        if (deletePopup != null) {
                            deletePopup.dismiss();
                        }
                    }
                });
                deletePopup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT, true);
                deletePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
                deletePopup.setOutsideTouchable(true);
                deletePopup.setTouchable(true);
                // The popup is pushed right by half the screen width plus 20 and up by 60; on a
                // screen 1080 px wide the x offset is 560.
                deletePopup.showAsDropDown(view, ScreenUtils.getScreenWidth(getActivity()) / 2 + 20, -60);

            }
        });

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light), getResources
                ().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color
                .holo_green_light));
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, DisplayUtil.dpToPx(VelravikApplication.instance, 10));

        // SET_DATA is set before the first request so that its answer replaces the list. Before
        // either popup has been built, tag type 0 and the current time are used.
        mSwipeRefreshLayout.setRefreshing(true);
        loadType = LoadType.SET_DATA;
        int tagType = 0;
        if (tagPicker != null) {
            String tag = tagPicker.getCurrentSelected();
            tagType = WarningMessage.getWarnMsgType(tag).getNum();
        }
        Long endTime = calendarView != null && calendarView.getSelectedDate() != null ? calendarView
                .getSelectedDate().getDate().getTime() : System.currentTimeMillis();

        messagePresenter.pollCloudState(deviceId, tagType, endTime + dayMillis);
    }

    /**
     * Reloads only when the result code is 1001 and the ADD_FACE_RESULT extra is true. The end
     * time is one day after the selected calendar day, or one day after now.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean addFaceResult = false;
        if (data != null) {
            addFaceResult = data.getBooleanExtra("ADD_FACE_RESULT", false);
        }
        if (resultCode == 1001 && addFaceResult) {
            loadType = LoadType.SET_DATA;
            int tagType = 0;
            if (tagPicker != null) {
                String tag = tagPicker.getCurrentSelected();
                tagType = WarningMessage.getWarnMsgType(tag).getNum();
            }
            Long endTime = calendarView != null && calendarView.getSelectedDate() != null ? calendarView
                    .getSelectedDate().getDate().getTime() : System.currentTimeMillis();
            messagePresenter.loadPushMsgs(deviceId, tagType, endTime + dayMillis, 30);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mRecyclerView.scrollTo(scrollX, scrollY);
        // Paired with the unregister in onPause, so thumbnail broadcasts are handled only while
        // the fragment is resumed.
        registerResultReceiver();
    }

    /**
     * On OK, the message at index is remembered in singleDeleteList and its create time is sent as
     * the only item to delete, since deletion is keyed by create time. Any button closes the
     * dialog.
     */
    public void confirmDeleteMessage(final int index) {
        CommonDialog dialog = CommonDialog.create(getActivity())
                .setTitleTextRes(R.string.sure_delete_selected_msg)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                        if (type == CommonDialog.ButtonType.OK) {
                            singleDeleteList.clear();
                            // The index is read when OK is pressed, so it refers to whatever the
                            // adapter holds at that position at that moment.
                            singleDeleteList.add(adapter.getMessages().get(index));
                            List<Long> singleMsgTimes = new ArrayList<>();
                            singleMsgTimes.add(adapter.getMessages().get(index).getPushMsg().getCreateTime());
                            messagePresenter.deleteMsgs(deviceId, singleMsgTimes);
                            showDeleteProgress();
                        }
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Flipped by onClickSelectAll and mirrored in the select-all button's selected state.
     */
    private boolean allSelected;

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. The product fits in an int before it is widened to
     * long.
     */
    long dayMillis = 24 * 60 * 60 * 1000;

    @OnClick(R.id.txt_msg_edit)
    void onClickEditMsg() {
        // Flips the local flag and hands the change to the host. Any host that is not
        // MessageNotifyActivity is cast to SpecialCloudAndSDActivity, so the fragment must sit in
        // one of those two.
        editMode = !editMode;
        if (getActivity() instanceof MessageNotifyActivity) {
            ((MessageNotifyActivity) getActivity()).onClickEdit();
        } else {
            ((SpecialCloudAndSDActivity) getActivity()).setEditMode(editMode);
        }
    }

    /** Tells the screen that holds the list, history or message screen, how many are selected. */
    private void showSelectedCount() {
        if (getActivity() instanceof MessageNotifyActivity) {
            ((MessageNotifyActivity) getActivity()).showSelectedCount(selectedMessages.size());
        } else {
            ((SpecialCloudAndSDActivity) getActivity()).setSelectedCount(selectedMessages.size());
        }
    }

    /**
     * Sends the create times of every selected message in one request. singleDeleteList is cleared
     * first so that showLoading removes only the selected messages.
     */
    @OnClick(R.id.delete)
    public void deleteMulMsg() {
        CommonDialog dialog = CommonDialog.create(getActivity())
                .setTitleTextRes(R.string.sure_delete_selected_msg)
                .setListener(new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                        if (type == CommonDialog.ButtonType.OK) {
                            singleDeleteList.clear();
                            List<Long> times = new ArrayList<>();
                            for (WarningMessage warningMessage : selectedMessages) {
                                times.add(warningMessage.getPushMsg().getCreateTime());
                            }
                            messagePresenter.deleteMsgs(deviceId, times);
                            showDeleteProgress();
                        }
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    @OnClick(R.id.select_all)
    void onClickSelectAll() {
        if (!allSelected) {
            // With an empty list nothing is selected, but allSelected still flips below.
            if (adapter != null && adapter.getMessages() != null && adapter.getMessages().size() > 0) {
                btnDelMsg.setAlpha(1);
                btnDelMsg.setEnabled(true);
                for (WarningMessage message : adapter.getMessages()) {
                    message.setSelected(true);
                }
                adapter.notifyDataSetChanged();
                selectedMessages.clear();
                // The selection is replaced by the whole adapter list so that the count shown by
                // the host matches the check marks.
                selectedMessages.addAll(adapter.getMessages());
                showSelectedCount();
            }
        } else {
            if (adapter != null && adapter.getMessages() != null && adapter.getMessages().size() > 0) {
                btnDelMsg.setAlpha(0.2f);
                btnDelMsg.setEnabled(false);
                for (WarningMessage message : adapter.getMessages()) {
                    message.setSelected(false);
                }
                adapter.notifyDataSetChanged();
                selectedMessages.clear();
                showSelectedCount();
            }
        }

        allSelected = !allSelected;
        imgSelectAll.setSelected(allSelected);
    }

    //编辑模式显示视图
    public void setEditMode(boolean edit) {
        this.editMode = edit;

        if (editMode) {
            selectedMessages.clear();

            if (adapter != null && adapter.getMessages() != null && adapter.getMessages().size() > 0) {
                for (WarningMessage message : adapter.getMessages()) {
                    message.setSelected(false);
                }
            }
            btnDelMsg.setAlpha(0.2f);
            btnDelMsg.setEnabled(false);
            adapter.setDeleteMode(true);
            deleteFl.setVisibility(View.VISIBLE);
            tvEditMsg.setVisibility(View.GONE);
        } else {
            adapter.setDeleteMode(false);
            deleteFl.setVisibility(View.GONE);
            tvEditMsg.setVisibility(View.VISIBLE);
            imgSelectAll.setSelected(false);
        }
    }

    /**
     * Creates a new dialog on each call; hideDeleteProgress dismisses only the latest one, and is
     * called from showLoading and from showError when a delete fails.
     */
    public void showDeleteProgress() {
        deletingDialog = ProgressDialog2.create(getActivity());
        deletingDialog.setMessage(activity.getResources().getString(R.string.deleteing_msg));
        deletingDialog.show();
    }

    public void hideDeleteProgress() {
        if (deletingDialog != null && deletingDialog.isShowing()) {
            deletingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the scroll listener added in setupListeners and cancels any pending Crouton
        // messages.
        mRecyclerView.clearOnScrollListeners();
        Crouton.cancelAllCroutons();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popups are dropped on pause so that the next tap builds new ones. tagPicker and
        // calendarView still point at the old views, so the last chosen tag and day keep being
        // read until the popups are rebuilt.
        if (tagPopup != null && tagPopup.isShowing()) {
            tagPopup.dismiss();
            tagPopup = null;
        }
        if (datePopup != null && datePopup.isShowing()) {
            datePopup.dismiss();
            datePopup = null;
        }
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        // Restored in onResume through scrollTo.
        scrollX = mRecyclerView.getScrollX();
        scrollY = mRecyclerView.getScrollY();
        unregisterResultReceiver();
    }

    /**
     * Queues thumbnails for the rows now on screen; it is called only when the list is non-empty.
     */
    private void preloadVisibleThumbnails() {
        preloadThumbnails(adapter.getMessages(), layoutManager.findFirstVisibleItemPosition(), layoutManager
                .findLastVisibleItemPosition());
    }

    /**
     * 预加载给定范围内PushMsg的缩略图
     *
     * @param pushMsgs MessageAdapter中的数据结构，其中包含PushMsg
     */
    private void preloadThumbnails(List<WarningMessage> pushMsgs, int begin, int end) {
        // end is inclusive and is capped at size − 1, so the last message can be preloaded. With
        // 10 messages, end is at most 9.
        if (pushMsgs == null)
            return;
        if (end > pushMsgs.size() - 1) {
            end = pushMsgs.size() - 1;
        }
        for (int i = begin; i <= end; ++i) {
            PushMsg msg = pushMsgs.get(i).getPushMsg();
            // Only push IDs missing from the cache are queued, each stamped with the current time.
            // Results arrive later through ThumbnailUpdateReceiver.
            if (!imageCache.contains(msg.getPushId())) {
                ThumbTaskInfo task = new ThumbTaskInfo(msg.getPushId(), System.currentTimeMillis(), msg);
                ThumbTaskManager.getInstance().enqueue(task);
            }
        }
    }

    /**
     * Wires pull-to-refresh, and paging plus thumbnail preloading when scrolling stops.
     */
    public void setupListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In edit mode the refresh spinner is stopped at once and no request is made, so
                // selections are not replaced underneath the user.
                if (editMode) {
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    loadType = LoadType.PULL_TO_REFRESH;
                    int tagType = 0;
                    if (tagPicker != null) {
                        String tag = tagPicker.getCurrentSelected();
                        tagType = WarningMessage.getWarnMsgType(tag).getNum();
                    }
                    // For example, with cloudVideoTime at midnight T the request ends at T +
                    // 86,400,000; a value of 0 means now is used instead.
                    Long endTime = cloudVideoTime == 0 ? System.currentTimeMillis() : cloudVideoTime;
                    messagePresenter.loadPushMsgs(deviceId, tagType, endTime + dayMillis, 30);
                }
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (editMode) {
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //是否到达底部
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition() + 1;
                    if (lastVisiblePosition == layoutManager.getItemCount()) {//刷新
                        // The footer flag doubles as a guard: it is cleared before the request, so
                        // further idle events send no duplicate request until the adapter shows
                        // the footer again.
                        if (adapter.isShowFooter()) {
                            adapter.setShowFooter(false);

                            loadType = LoadType.LOAD_MORE;
                            int tagType = 0;
                            if (tagPicker != null) {
                                String tag = tagPicker.getCurrentSelected();
                                tagType = WarningMessage.getWarnMsgType(tag).getNum();
                            }
                            // Asks for the page that ends at paginationTime, which is just before
                            // the oldest message already shown.
                            messagePresenter.loadPushMsgs(deviceId, tagType, paginationTime, 30);
                        }
                    }

                    if (adapter.getMessages() != null && adapter.getMessages().size() > 0) {
                        preloadVisibleThumbnails();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

    }

    private void registerResultReceiver() {
        // The null check stops a second registration on repeated resumes. The receiver listens for
        // ACTION_RESULT through the plugin's local broadcast manager.
        if (thumbnailReceiver == null) {
            thumbnailReceiver = new ThumbnailUpdateReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_RESULT");

            PluginLocalBroadcastManager.registerReceiver(PluginLocalBroadcastManager.getInstance(getActivity()),
                    thumbnailReceiver, intentFilter);
        }
    }

    private void unregisterResultReceiver() {
        if (thumbnailReceiver != null) {
            PluginLocalBroadcastManager.unregisterReceiver(PluginLocalBroadcastManager.getInstance(getActivity()),
                    thumbnailReceiver);
            // Cleared so that the next onResume registers a new receiver.
            thumbnailReceiver = null;
        }
    }

    /**
     * Ignored in edit mode. A popup that has already been built is shown again; otherwise it is
     * built, shown and its picker wired.
     */
    @OnClick(R.id.filtrate_tag_ll)
    public void chooseFiltrateTag() {
        if (editMode) {
            return;
        }
        if (tagPopup != null) {
            tagPopup.showAsDropDown(filtrateTagLL);
            setMaskVisible(true);
            return;
        }
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_filtrate_tag, null, false);
        tagPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        tagPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        tagPopup.setOutsideTouchable(true);
        tagPopup.setTouchable(true);
        tagPopup.setAnimationStyle(R.style.anim_poupwindow_translate);

        tagPopup.showAsDropDown(filtrateTagLL);
        setMaskVisible(true);
        // From this point on, every request reads its tag type from this picker instead of using
        // 0.
        tagPicker = (ContentPickView) popupView.findViewById(R.id.cp_default_tag);
        tagPicker.setOnContentPickedListener(new OnContentPickedListener() {
            @Override
            public void onPicked(String selectedContent) {
                mFiltrateTag.setText(selectedContent);
                // The tag label is marked selected only when the "all" entry is picked.
                if (getResources().getString(R.string.message_filtrate_tag_all).equals(selectedContent)) {
                    mFiltrateTag.setSelected(true);
                } else {
                    mFiltrateTag.setSelected(false);
                }
                PushMsgType pushMsgType = WarningMessage.getWarnMsgType(selectedContent);
                loadType = LoadType.SET_DATA;
                Long endTime = cloudVideoTime == 0 ? System.currentTimeMillis() : cloudVideoTime;
                messagePresenter.loadPushMsgs(deviceId, pushMsgType.getNum(), endTime + dayMillis, 30);
                // The chosen type is also passed to the shared cloudSdFragment when one is set.
                if (cloudSdFragment != null) cloudSdFragment.setPushType(pushMsgType);
                mEmptyView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(true);
                tagPopup.dismiss();
            }
        });

        tagPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setMaskVisible(false);
            }
        });
    }


    /**
     * Unlike the tag filter, this is not blocked in edit mode; its popup is also anchored to the
     * tag row.
     */
    @OnClick(R.id.filtrate_date_ll)
    public void chooseFiltrateDate() {
        if (datePopup != null) {
            datePopup.showAsDropDown(filtrateTagLL);
            setMaskVisible(true);
            return;
        }

        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_filtrate_date, null, false);
        datePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        datePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        datePopup.setOutsideTouchable(true);
        datePopup.setTouchable(true);
        datePopup.setAnimationStyle(R.style.anim_poupwindow_translate);

        datePopup.showAsDropDown(filtrateTagLL);
        setMaskVisible(true);

        calendarView = (MaterialCalendarView) popupView.findViewById(R.id.cp_default_date);
        // The decorator starts with the calendar's current selection, which is none on first
        // build, and is updated with each pick.
        final SelectedDayDecorator selectedDayDecorator = new SelectedDayDecorator(getContext(), calendarView
                .getSelectedDate());
        calendarView.addDecorators(
                new TodayDecorator(getContext(), CalendarDay.today()),
                selectedDayDecorator
        );

        // Caps selection at today, so no future day can be requested.
        calendarView.state().edit().setMaximumDate(CalendarDay.today())
                .commit();

        calendarView.setLeftArrowMask(getActivity().getResources().getDrawable(R.drawable.last));
        calendarView.setRightArrowMask(getActivity().getResources().getDrawable(R.drawable.next));

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date,
                          boolean selected) {
                selectedDayDecorator.setDate(date);
                calendarView.invalidateDecorators();
                // The label uses a fixed month-and-day pattern in the default locale.
                SimpleDateFormat sf = new SimpleDateFormat("M月dd日", Locale.getDefault());
                mFiltrateDate.setText(sf.format(date.getDate()));
                mFiltrateDate.setSelected(true);
                loadType = LoadType.SET_DATA;
                int tagType = 0;
                if (tagPicker != null) {
                    String tag = tagPicker.getCurrentSelected();
                    tagType = WarningMessage.getWarnMsgType(tag).getNum();
                }
                // The list keeps the picked day, which the request asks for.
                cloudVideoTime = date.getDate().getTime();
                // The end time is one day after the picked day's start; for a day starting at T
                // this is T + 86,400,000, which matches the window showMessages2 keeps.
                messagePresenter.loadPushMsgs(deviceId, tagType, date.getDate().getTime() + dayMillis, 30);
                mEmptyView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(true);
                datePopup.dismiss();
            }
        });

        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setMaskVisible(false);
            }
        });
    }

    /**
     * Showing the mask is delayed by 100 ms, while hiding is immediate. The delayed show is skipped
     * when no filter popup is still open.
     */
    public void setMaskVisible(boolean visible) {
        if (visible) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check runs when the delay ends, so a popup closed within those 100 ms
                    // leaves the mask hidden.
                    if ((tagPopup != null && tagPopup.isShowing()) || (datePopup != null && datePopup.isShowing())) {
                        viewTransparent.setVisibility(View.VISIBLE);
                    }
                }
            }, 100);
        } else {
            viewTransparent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCloudStateChanged(CloudState2 cloudState2, boolean changed) {

    }

    /**
     * Filters the list in place, then shows it according to loadType. With cloudVideoTime T, a
     * message is kept only if T ≤ utcTime ≤ T + 86,400,000 and its description is not the "other"
     * string, ignoring case. Every message is also unchecked.
     */
    public void showMessages2(List<WarningMessage> messages) {
        List<WarningMessage> removeMessages = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setSelected(false);
            long startTime = cloudVideoTime;
            long endTime = cloudVideoTime + dayMillis;
            LogUtil.e("Message", " filtrateMessage: " + startTime);
            long time = messages.get(i).getUtcTime();
            if (time < startTime || time > endTime) {
                removeMessages.add(messages.get(i));
            }
            String pushMsgContent = WarningMessage.getWarnMsgDesc(messages.get(i).getPushMsg());
            if (getActivity().getResources().getString(R.string.other).equalsIgnoreCase(pushMsgContent)) {
                removeMessages.add(messages.get(i));
            }
        }
        // A message that fails both tests is added twice; removeAll handles that. The caller's
        // list is changed by this call.
        messages.removeAll(removeMessages);

        if (loadType == LoadType.SET_DATA || loadType == LoadType.PULL_TO_REFRESH) {
            if (loadType == LoadType.PULL_TO_REFRESH) {
                ToastUtil.showToastResource(VelravikApplication.instance, R.string.msg_refresh_success);
            }

            if (messages.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                tvEditMsg.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                // Taken from the last message, so the list is treated as ordered newest first.
                paginationTime = messages.get(messages.size() - 1).getUtcTime() - 1;
                adapter.setMessages(messages);
                tvEditMsg.setVisibility(View.VISIBLE);
                // The cloud-open flag of the first message decides preloading for the whole batch.
                if (messages.get(0).isCloudOpened()) {
                    // Only the first few thumbnails are preloaded, and only when the first message
                    // reports cloud as open. For 20 messages, endPos is 8 and rows 0–8 are queued.
                    // For 5 messages, endPos 5 is capped to 4.
                    int endPos = messages.size() < 8 ? messages.size() : 8;
                    preloadThumbnails(messages, 0, endPos);
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
        } else if (loadType == LoadType.LOAD_MORE) {
            // An empty page shows a no-more toast and hides the footer, which also stops the
            // scroll listener from paging again.
            if (messages.size() == 0) {
                Toast.makeText(VelravikApplication.instance, R.string.message_no_more, Toast.LENGTH_SHORT).show();
                adapter.setShowFooter(false);
            } else {
                paginationTime = messages.get(messages.size() - 1).getUtcTime() - 1;
                adapter.addMessages(messages);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Because showMessages2 removes items from the same list, this field ends up holding the
     * filtered messages.
     */
    List<WarningMessage> receivedMessages = null;

    /**
     * Stops the spinner before filtering, so it is stopped even when the filtered result is empty.
     */
    @Override
    public void showMessages(@NonNull List<WarningMessage> messages) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        receivedMessages = messages;

        showMessages2(receivedMessages);
    }

    /**
     * Acts as the delete-success callback: it dismisses the progress dialog, removes the deleted
     * messages from the adapter list, and either redraws the list or reloads the day when nothing
     * is left.
     */
    @Override
    public void showLoading() {
        hideDeleteProgress();
        if (singleDeleteList != null && singleDeleteList.size() > 0) {
            adapter.getMessages().removeAll(singleDeleteList);
            singleDeleteList.clear();
        }

        if (selectedMessages != null && selectedMessages.size() > 0) {
            // The count is sent to the host only after a multi-select delete, which leaves it at
            // zero.
            adapter.getMessages().removeAll(selectedMessages);
            selectedMessages.clear();

            showSelectedCount();
        }

        // If the delete emptied the list, the same day and tag are fetched again instead of
        // showing an empty list.
        if (adapter.getMessages().size() == 0) {
            loadType = LoadType.SET_DATA;
            int tagType = 0;
            if (tagPicker != null) {
                String tag = tagPicker.getCurrentSelected();
                tagType = WarningMessage.getWarnMsgType(tag).getNum();
            }
            Long endTime = cloudVideoTime == 0 ? System.currentTimeMillis() : cloudVideoTime;
            messagePresenter.loadPushMsgs(deviceId, tagType, endTime + dayMillis, 30);
        } else {
            adapter.notifyDataSetChanged();
        }

        btnDelMsg.setAlpha(0.2f);
        btnDelMsg.setEnabled(false);
        ToastUtil.showToastResource(VelravikApplication.instance, R.string.delete_success);
    }

    @Override
    public void showError(String error) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Delete failures are recognised by the substring delete_device_msg= in the error text, so
        // error must not be null. Any other error shows a generic load-failure toast.
        if (error.contains("delete_device_msg=")) {
            hideDeleteProgress();
            CommonDialog dialog = CommonDialog.create(activity).setButtonsVisible(false).setListener(
                    new CommonDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                    dialog.dismiss();
                }
            });
            dialog.setTitleTextRes(R.string.delete_selected_msg_failed);
            dialog.setOkText(R.string.know);

            dialog.show();
        } else {
            ToastUtil.showToast(VelravikApplication.instance, VelravikApplication.instance.getResources().getString(R.string
                    .get_msg_failed));
        }
    }

    /**
     * The delete bar that setEditMode shows and hides.
     */
    @BindView(R.id.delete_device_msg_rl)
    FrameLayout deleteFl;
    /**
     * Holds the latest long-press popup, so the click handler can dismiss it; each long press
     * replaces it.
     */
    PopupWindow deletePopup = null;
    @BindView(R.id.txt_msg_edit)
    TextView tvEditMsg;

    /**
     * On result code 0, finds every message with the reported push ID and, when its row is on
     * screen, draws the cached bitmap into it. Rows that are off screen have no holder here and
     * are skipped.
     */
    private class ThumbnailUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int resultCode = intent.getIntExtra("EXTRA_RESULT_CODE", -1);
            String pushId = intent.getStringExtra("EXTRA_RESULT_ID");
            String thumbPath = intent.getStringExtra("EXTRA_RESULT_DATA");
            if (resultCode == 0 && adapter.getMessages() != null) {
                List<WarningMessage> pushMsgs = adapter.getMessages();
                for (int i = 0; i < pushMsgs.size(); ++i) {
                    // Messages without a PushMsg are skipped. The loop does not stop at the first
                    // match, so duplicate push IDs are all updated.
                    if (pushMsgs.get(i).getPushMsg() != null && pushMsgs.get(i).getPushMsg().getPushId().equals
                            (pushId)) {
                        NotifyMessageRecyclerViewAdapter.WarningMessageViewHolder holder =
                                (NotifyMessageRecyclerViewAdapter.WarningMessageViewHolder) mRecyclerView
                                        .findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            ImageView imageView = holder.ivThumb;
                            Bitmap thumbnail = BitmapCache.getInstance(context).getBitmap(pushId);
                            if (imageView != null && thumbnail != null) {
                                imageView.setImageBitmap(thumbnail);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static, so it is shared by every instance; each use checks it for null first.
     */
    private static SpecialCloudAndSDFragment1 cloudSdFragment;
}
