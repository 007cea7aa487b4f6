/*
 * Shows one push-message picture full screen, with a dismissible hint offering cloud storage for
 * the application's current device. onCreate reads the push id and face flag from the launch
 * intent and looks up the device. It decides whether the hint shows from a hide timestamp kept in
 * shared preferences. It then loads the picture, from a temp file for face messages or from
 * BitmapCache otherwise. Tapping the hint's close icon records the hide time, tapping the hint
 * opens the order page, and the back button or the root layout closes the screen.
 */
package com.zendanor.video.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.device.presenter2.DeviceType2;
import com.zendanor.video.device.util.ProductTypeMapper;
import com.zendanor.video.thumb.BitmapCache;
import com.zendanor.video.util.PluginCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;

public class MsgPicActivity extends BaseActivity {
    /**
     * Two PhotoViews share the screen; onCruiseConfSaved shows exactly one, the vertical one for
     * the H1 and H1Pro device types, and puts the bitmap only into the visible one.
     */
    @BindView(R.id.pv_msg_pic)
    PhotoView mPhotoView;

    @BindView(R.id.pv_msg_vertical_pic)
    PhotoView mVerticalPhotoView;

    @BindView(R.id.tv_open_cloud)
    TextView tvOpenCloud;
    @BindView(R.id.img_del_buy_cloud)
    ImageView imgDelTextHint;
    /**
     * Serial of the application's current device, read in onCreate; device is its DeviceCache
     * entry, and both feed the order page opened from the hint.
     */
    private String deviceId;
    private Device device;

    /**
     * Hides the hint and stores the current time under "hide_time", so onCreate keeps the hint
     * hidden for the next 24 hours.
     */
    @OnClick(R.id.img_del_buy_cloud)
    void onHideTextHint() {
        tvOpenCloud.setVisibility(View.INVISIBLE);
        imgDelTextHint.setVisibility(View.INVISIBLE);
        saveTime("hide_time", System.currentTimeMillis());
    }

    /**
     * Relies on the device found in onCreate having at least one product type; the first one
     * selects the service type passed to the order page.
     */
    @OnClick(R.id.tv_open_cloud)
    void onClcikOpenCloud() {
        OrderDetailWebViewActivity.startForDeviceOrder(this,
                deviceId,
                DeviceHelper.getServiceType(device.getProductTypes().get(0)),
                device.getAlias(),
                ProductTypeMapper.toProductTypes(device.getDeviceType()),
                false,
                0);
    }

    @OnClick(R.id.btn_back)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.msg_pic_rl)
    void onClickDismiss() {
        finish();
    }

    /**
     * Writes to the private "opencloud_time" preferences file; commit writes synchronously, so a
     * reopened screen reads the new value at once.
     */
    public void saveTime(String key, long value) {
        SharedPreferences info = getSharedPreferences("opencloud_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = info.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Returns 0 when the key was never saved, so on first use the elapsed time in onCreate is far
     * above a day and the hint shows.
     */
    public long getTime(String key) {
        SharedPreferences info = getSharedPreferences("opencloud_time", Context.MODE_PRIVATE);
        return info.getLong(key, 0);
    }
    private String pushId;
    private boolean faceMsg;
    /**
     * Intent extra keys shared by launch and onCreate; faceMsg defaults to false when its extra is
     * absent.
     */
    private static final String PUSH_ID_EXTRA = "EXTRA_PUSH_ID";
    private static final String FACE_PUSH_ID_EXTRA = "FACE_PUSH_ID";

    /**
     * pushId selects the picture, and faceMsg selects where it is read from: a temp file or
     * BitmapCache.
     */
    public static void launch(Context context , String pushId,boolean faceMsg) {
        Intent intent = new Intent(context, MsgPicActivity.class);
        intent.putExtra(PUSH_ID_EXTRA, pushId);
        intent.putExtra(FACE_PUSH_ID_EXTRA, faceMsg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_pic);
        ButterKnife.bind(this);

        pushId = getIntent().getStringExtra(PUSH_ID_EXTRA);
        faceMsg = getIntent().getBooleanExtra(FACE_PUSH_ID_EXTRA,false);
        deviceId = VelravikApplication.getInstance().getDeviceSn();
        device = DeviceCache.getInstance().getDevice(deviceId);
        long time = getTime("hide_time");
        Log.d("", "onCreate: hide_time===" + time);
        // 24*60*60*1000 is 86,400,000 ms, one day: if the hint was hidden at 10:00, it shows again
        // on any launch after 10:00 the next day.
        if (System.currentTimeMillis() - time > 24 * 60 * 60 * 1000) {
            tvOpenCloud.setVisibility(View.VISIBLE);
            imgDelTextHint.setVisibility(View.VISIBLE);
        } else {
            tvOpenCloud.setVisibility(View.INVISIBLE);
            imgDelTextHint.setVisibility(View.INVISIBLE);
        }
        // Must run after the visibility check above, because when no picture is found it hides the
        // hint whatever the stored hide time.
        onCruiseConfSaved();
        // Builds the "open_cloud_service" text, then the blue underlined "cloud_save" text, then
        // the "go_open" text as HTML, and renders it with Html.fromHtml.
        String string = "<font color=\"#007dff\">"+getString(R.string.cloud_save)+"</font>";
        String uString = "<u>" + string + "</u>";
        uString = getString(R.string.open_cloud_service) + uString;
        uString = uString  + getString(R.string.go_open);
        tvOpenCloud.setText(Html.fromHtml(uString));

    }

    /**
     * Picks the visible PhotoView by device type, then loads the bitmap; a null bitmap leaves the
     * view empty and hides the hint.
     */
    private void onCruiseConfSaved() {
        boolean isVertical = VelravikApplication.getInstance().getDeviceType() == DeviceType2.H1||
                VelravikApplication.getInstance().getDeviceType() == DeviceType2.H1Pro;
        if (isVertical){
            mPhotoView.setVisibility(View.GONE);
            mVerticalPhotoView.setVisibility(View.VISIBLE);
        }else {
            mPhotoView.setVisibility(View.VISIBLE);
            mVerticalPhotoView.setVisibility(View.GONE);
        }
        Bitmap bitmap = null;
        LogUtil.d("pic_url","loadPic:mPushId= " + pushId + ";isFaceMsg==" + faceMsg);
        if (faceMsg && !TextUtils.isEmpty(pushId)) {
            // Face message pictures are read from a ".tmp" file in the plugin's temp cache dir
            int index = pushId.indexOf(".");
            String uid = pushId.substring(0,index);
            String fileName = pushId.substring(pushId.lastIndexOf("/"));
            String path = PluginCacheUtil.getPluginTempCacheDir(uid).getAbsolutePath() + "" + fileName + ".tmp";
            path = "file://" + path;
            LogUtil.d("pic_url","loadPic:path= " + path);
            try {
                URL url = new URL(path);
                InputStream inputStream = url.openStream();
                // The inner finally closes the stream even when decoding throws; any failure is
                // caught below and leaves bitmap null.
                try {
                    bitmap = decodeBitmap(inputStream);
                } finally {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Non-face pictures come from BitmapCache keyed by the push id; an empty id leaves
            // bitmap null.
            if (!TextUtils.isEmpty(pushId))
                bitmap = BitmapCache.getInstance(this).getBitmap(pushId);
        }
        if (bitmap != null) {
            if (isVertical) {
                mVerticalPhotoView.setImageBitmap(bitmap);
            }else {
                mPhotoView.setImageBitmap(bitmap);
            }
        } else {
            tvOpenCloud.setVisibility(View.INVISIBLE);
            imgDelTextHint.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Decodes at half width and half height (inSampleSize 2), so a 1920x1080 image becomes
     * 960x540, at 2 bytes per pixel (ARGB_4444); returns null when the bytes are not a decodable
     * image.
     */
    private Bitmap decodeBitmap(InputStream inputStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        byte[] bytes = readStream(inputStream);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Reads the whole stream into memory in 4096-byte chunks; if read throws IOException, the
     * bytes gathered so far are returned, possibly an empty array. The caller must close the
     * stream.
     */
    public byte[] readStream(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len = 0;
        try {
            while (-1 != (len = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }
}
