/*
 * Lists the faces registered for a device and lets the user remove them with a swipe or add new
 * ones through the camera upload screen. A FacePresenterImpl supplies the data: onStart asks it to
 * load faces, and it calls back into the FaceSettingView methods here (showUserFaces,
 * onUserFaceDeleted, onUserFaceInfoUpdated and so on), which refresh the adapter and the add-face
 * label. Deleting a face sends one request through the presenter and another through the
 * smart-home manager. Adding is capped at ten faces and, on newer Android, first needs both
 * storage and camera permission.
 */
package com.garviza.video.plugin.c314.setting.face_manage;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.face.UploadCaremaActivity;
import com.garviza.video.plugin.c314.setting.utils.MobileInfoUtils;
import com.velravik.sdk.platform.constant.message.FaceFuncStatus;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.dialog.CommonDialog;
import com.zendanor.video.dialog.ErrorDialog;
import com.zendanor.video.settings.face.FaceSettingView;
import com.zendanor.video.settings.face.presenter.FacePresenterImpl;
import com.zendanor.video.util.ToastUtil;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FaceManangeActivity extends BaseActivity implements FaceSettingView {
    @BindView(R.id.tv_titlebar_title)
    TextView msgTitle;
    @BindView(R.id.recyclerview_faceuser)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    TextView mEmpty_view;

    @BindView(R.id.ll_hqfrs_status)
    LinearLayout linearLayout;

    @BindView(R.id.txt_add_face)
    TextView txtAddFace;

    private LinearLayoutManager layoutManager;
    private FaceUserListAdapter adapter;
    private ArrayList<String> faceNames;
    /**
     * Created only in onUserFaceInfoUpdated; the next non-empty showUserFaces dismisses it.
     */
    private ErrorDialog progressDialog;
    /**
     * Carries the delayed dismissal posted by showFuncStatusChange; onDestroy clears its queue so
     * nothing runs after the activity is gone.
     */
    private final Handler handler = new Handler();

    private FacePresenterImpl presenter;

    @OnClick(R.id.img_titlebar_left)
    void onClickBack() {
        finish();
    }

    /**
     * Replaced as a whole by showUserFaces; addFaceUser and onUserFaceAdded read its size for the
     * ten-face limit.
     */
    private List<UserFaceInfo> faceList = new ArrayList<>();
    private UserFaceInfo selectedFace;

    /**
     * Read from the "device_id" extra that start puts in the intent, then passed to the upload
     * screen.
     */
    private String deviceId;

    /**
     * Tags the storage-and-camera permission request so onRequestPermissionsResult can match its
     * own reply.
     */
    private final int requestCode = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_manange);
        // Fills the @BindView fields, so it must come before any of them is used below.
        ButterKnife.bind(this);
        msgTitle.setText(R.string.face_manange);
        deviceId = getIntent().getStringExtra("device_id");
        presenter = new FacePresenterImpl(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new FaceUserListAdapter(this);
        // Row taps are accepted but do nothing; only swipe actions act on a face.
        adapter.setItemClickListener(new FaceUserListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, UserFaceInfo facemodel) {
                // Item clicks are not handled
            }
        });
        // Every row gets a single right-side Delete item, 70dp wide and as tall as the row, in
        // white text on red.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(FaceManangeActivity.this).setText(R.string.delete)
                        .setWidth(getResources().getDimensionPixelSize(R.dimen.dp70))
                        .setTextSize(17)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setBackgroundColor(getResources().getColor(R.color.red))
                        .setTextColor(getResources().getColor(R.color.white));
                rightMenu.addMenuItem(deleteItem);
            }
        };
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        // A swipe action first closes the menu, then reads the face at the swiped adapter position
        // and asks for confirmation with the face name in brackets.
        final SwipeMenuItemClickListener mSwipeMenuItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                final int adapterPosition = menuBridge.getAdapterPosition();
                final UserFaceInfo faceInfo = adapter.getFaceList().get(adapterPosition);
                final String name = faceInfo.getUserFaceName();

                CommonDialog.create(FaceManangeActivity.this)
                        .setTitleText(getString(R.string.delete_face_hint_pre) + "[" + name + "]" + getString(R.string.delete_face_hint_suf))
                        .setListener(new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(CommonDialog commonDialog, View view, CommonDialog.ButtonType buttonType) {
                                if (buttonType == CommonDialog.ButtonType.OK) {
                                    // Only OK deletes. The id passed along is taken from the first
                                    // entry of the face's relation list, so that list must not be
                                    // empty; the dialog is dismissed for any button.
                                    deleteFace(faceInfo.getUserFaceRelationList().get(0).getUserFaceId(),faceInfo,adapterPosition);
                                }
                                commonDialog.dismiss();
                            }
                        })
                        .show();
            }
        };
        mRecyclerView.setSwipeMenuItemClickListener(mSwipeMenuItemClickListener);
        // While the list moves, the adapter is put in selection mode; once scrolling settles to
        // idle it is switched back off.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE)
                        adapter.setSelectionMode(false);
                    else
                        adapter.setSelectionMode(true);

                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        // The adapter starts on the empty list; showUserFaces later swaps in the loaded one.
        adapter.setFaceList(faceList);
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Sends two independent deletes: the presenter removes the face and later calls
     * onUserFaceDeleted with the position, while the smart-home manager removes it by userFaceId
     * for the device serial. The manager's callbacks only log, so its result never changes the
     * screen.
     */
    private void deleteFace(String userFaceId,UserFaceInfo faceInfo,int position) {

        presenter.deleteUserFace(faceInfo,position);

        SmarthomeManager2 smarthomeManager2 =  SmarthomeManager2.getInstance(VelravikApplication.getInstance().getDeviceToken());
        smarthomeManager2.delFace(VelravikApplication.getInstance().getDeviceSn(), userFaceId, new ICallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                LogUtil.e("SmarthomeManager2", "deleteHuaweiFace :  s: " + s + " s1 : " + s1);
            }

            @Override
            public void onFailure(int i, String s, String s1) {
                LogUtil.e("SmarthomeManager2", "deleteHuaweiFace onFailure : i : " + i + " s: " + s + " s1 : " + s1);

            }
        });
    }

    /**
     * On API 23 and up, the upload screen opens only when both storage and camera are already
     * granted; otherwise both are requested together under requestCode. Below 23 permissions are
     * granted at install, so the screen opens directly.
     */
    private void onCruiseConfSaved() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                UploadCaremaActivity.start(this, deviceId,"");
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, requestCode);
            }
        } else {
            UploadCaremaActivity.start(this, deviceId,"");
        }
    }

    /**
     * Counts denied permissions and notes whether any of them may still show a rationale. Example:
     * camera denied with "don't ask again" gives denyNum 1 and showRationale false, so the user is
     * sent to system settings; camera denied once without that option gives showRationale true, so
     * only a toast appears. With none denied the upload screen opens.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode) {
            int denyNum = 0;
            boolean showRationale = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denyNum++;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        showRationale = true;
                    }
                }
            }
            if (denyNum == 0) {
                UploadCaremaActivity.start(this, deviceId,"");
            } else if (!showRationale) {
                MobileInfoUtils.jumpSettingPermission(this);
            } else {
                ToastUtil.showToastResource(this, R.string.permission_deny);
            }
        }
    }

    /**
     * Callers must pass the device id here, as onCreate reads it back from the same extra key.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, FaceManangeActivity.class);
        intent.putExtra("device_id", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so the list is reloaded after returning
        // from the upload screen.
        presenter.loadUserFaces();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The hook runs only when a non-empty device id arrived in the intent.
        if (!TextUtils.isEmpty(deviceId))

            onShareDeleteHook();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void showError2(String error) {
        // The error text passed in is not shown; a fixed "get face failed" message is toasted on
        // the application context.
        ToastUtil.showToast(VelravikApplication.instance, getResources().getString(R.string.get_face_failed));

    }

    @OnClick(R.id.txt_add_face)
    public void addFaceUser() {
        // At ten or more faces the tap does nothing; the label already shows the max-count text by
        // then.
        if(faceList.size()<10){
            onCruiseConfSaved();
        }
    }

    @Override
    public void showUserFaces(List<UserFaceInfo> faceList) {
        // The new list replaces the held one, and the name list is rebuilt from it in the same
        // order.
        unsetDeleteShareListener();
        this.faceList = faceList;
        faceNames=new ArrayList<>();
        for (UserFaceInfo faceInfo:faceList) {
            faceNames.add(faceInfo.getUserFaceName());
        }
        // Ten is the threshold: 9 faces keep the add text, 10 or more switch to the max-count
        // text.
        txtAddFace.setText(faceList.size()>=10?getResources().getString(R.string.add_face_max_num):getResources().getString(R.string.add_face));
        // An empty result shows the empty view and clears the rows the adapter held.
        if (faceList.size() <= 0) {
            mEmpty_view.setVisibility(View.VISIBLE);
            adapter.setFaceList(faceList);
            adapter.notifyDataSetChanged();
        } else {
            mEmpty_view.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.setFaceList(faceList);
            // A dialog left by onUserFaceInfoUpdated is closed here once the reloaded list
            // arrives, and the adapter is refreshed in the same branch.
            if(progressDialog!=null){
                progressDialog.dismiss();
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onUserFaceDeleted(int position) {
        // The row is removed from the adapter's own list at the position the presenter reports,
        // which is the swiped adapter position.
        this.adapter.getFaceList().remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyDataSetChanged();
        // The label is recomputed from the adapter's list after removal, so dropping from 10 to 9
        // faces brings back the add text.
        txtAddFace.setText(adapter.getFaceList().size()>=10?getResources().getString(R.string.add_face_max_num):getResources().getString(R.string.add_face));
    }

    @Override
    public void onUserFaceInfoUpdated(String userFaceName) {
        // Kept in progressDialog so the showUserFaces that follows the reload below can dismiss
        // it.
        progressDialog = ErrorDialog.create(this, "[" + userFaceName + "] \u6210\u529f\u52a0\u5165\u4eba\u8138\u5e93");
        progressDialog.show();
        // Reloading makes the presenter call showUserFaces again with the updated list.
        presenter.loadUserFaces();
    }

    @Override
    public void onUserFaceAdded(String faceName) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmpty_view.setVisibility(View.GONE);
        // The count comes from faceList as currently held; it is not reloaded here.
        if(faceList.size()>=10){
            txtAddFace.setText(getResources().getString(R.string.add_face_max_num));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserFaceImagesDeleted(List<String> userFaceUids) {

    }

    @Override
    public void showFuncStatusChange(String status) {
        // "open" and "close" are mapped to localized strings; any other status is shown as passed.
        if(status.equals("open")){
            status=getResources().getString(R.string.ipc_setting_facedect_open);
        }else if(status.equals("close")){
            status=getResources().getString(R.string.ipc_setting_facedect_close);
        }
        final ErrorDialog errorDialog = ErrorDialog.create(this, status);
        errorDialog.show();
        // The status dialog closes itself after 1000 ms through the handler cleared in onDestroy.
        handler.postDelayed(new Runnable() {
            public void run() {
                errorDialog.dismiss();
            }
        }, 1000);
    }

    @Override
    public void showFaceFuncStatus(int alarmSensitivity) {
        // The status row is revealed whatever value arrives.
        linearLayout.setVisibility(View.VISIBLE);
        if(alarmSensitivity== FaceFuncStatus.ON.getValue()){
        }
    }

}
