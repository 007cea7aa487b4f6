/*
 * Collects one face photo and a name, then adds the face in two asynchronous steps. The captured
 * or picked image is first written to face.jpg in the cache directory and previewed, and hasPhoto
 * records whether that write succeeded. Upload checks the photo and a non-blank trimmed name,
 * disables the upload button and hands the file to FaceUploaderImpl. Its success callback passes
 * the returned url and image id to FacePresenterImpl.addUserFace, whose success closes the screen.
 * A failure in either step goes through showError2, which re-enables the button for another try.
 */
package com.garviza.video.plugin.c314.face;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.face.listener.FaceUploadListener;
import com.garviza.video.plugin.c314.face.model.FaceInfo;
import com.garviza.video.plugin.c314.face.presenter.FaceUploaderImpl;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.velravik.ui.imagepicker.BitmapUtil;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.settings.face.FaceSettingView;
import com.zendanor.video.settings.face.presenter.FacePresenterImpl;
import com.zendanor.video.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Adds a face to the user's face library: a photo taken with the phone's camera app (on a phone
 * without one, a picture picked from its storage) is uploaded through FaceUploaderImpl, then added
 * under the name typed in (FacePresenterImpl.addUserFace). The screen closes once the face is in.
 */
public class UploadCaremaActivity extends BaseActivity implements View.OnClickListener, FaceUploadListener, FaceSettingView {
    /**
     * Request codes that let onActivityResult tell a camera capture from a storage pick.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int PICK_PHOTO = 2;

    private ImageView preview;
    private EditText nameEdit;
    /**
     * One fixed cache file is reused for every photo, so each new capture or pick overwrites the
     * previous one.
     */
    private File photo;
    private boolean hasPhoto;
    private FacePresenterImpl facePresenter;

    public static void start(Context context, String deviceId, String faceName) {
        Intent intent = new Intent(context, UploadCaremaActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("face_name", faceName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_carema);
        ((TextView) findViewById(R.id.tv_titlebar_title)).setText(R.string.add_face);
        preview = (ImageView) findViewById(R.id.img_face_preview);
        nameEdit = (EditText) findViewById(R.id.et_face_name);
        // The face_name extra fills the name field in advance; it can still be edited before
        // upload.
        nameEdit.setText(getIntent().getStringExtra("face_name"));
        photo = new File(getCacheDir(), "face.jpg");
        facePresenter = new FacePresenterImpl(this);
        for (int id : new int[]{R.id.img_titlebar_left, R.id.txt_take_photo, R.id.txt_pick_photo, R.id.txt_upload_face}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_titlebar_left:
                finish();
                break;
            case R.id.txt_take_photo:
                takePhoto();
                break;
            case R.id.txt_pick_photo:
                pickPhoto();
                break;
            case R.id.txt_upload_face:
                upload();
                break;
            default:
                break;
        }
    }

    private void takePhoto() {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture, and starting
        // the intent would then throw, so the storage picker is opened instead.
        if (capture.resolveActivity(getPackageManager()) == null) {
            ToastUtil.showToastResource(this, R.string.no_camera_app);
            pickPhoto();
        } else {
            startActivityForResult(capture, TAKE_PHOTO);
        }
    }

    private void pickPhoto() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
    }

    /**
     * The camera app hands back its picture as a bitmap, a picked picture comes as a uri; either is
     * kept in the cache as the photo to upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or missing data returns before the file is touched, so an earlier
        // photo and hasPhoto stay as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(photo)) {
            // Without an output uri, the capture intent returns only a small bitmap in the "data"
            // extra, which is compressed here to JPEG at quality 90.
            if (requestCode == TAKE_PHOTO) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                // The picked uri's bytes are copied into the cache file 8 KB at a time, until read
                // returns -1 at the end of the stream.
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            hasPhoto = true;
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught as well, so a null extras bundle or bitmap ends here as
            // an unreadable photo rather than a crash.
            hasPhoto = false;
            ToastUtil.showToastResource(this, R.string.face_photo_unreadable);
        }
        // After a failed write the preview is cleared to null, so it never shows a photo that
        // upload would refuse.
        preview.setImageBitmap(hasPhoto ? BitmapUtil.getSmallBitmap(photo.getPath()) : null);
    }

    private void upload() {
        // The checks run in order: a photo first, then a name that is not blank after trimming;
        // only then does the upload start.
        if (!hasPhoto) {
            ToastUtil.showToastResource(this, R.string.face_photo_first);
        } else if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtil.showToastResource(this, R.string.face_name_empty);
        } else {
            // Disabling the button keeps a second tap from starting a parallel upload; showError2
            // enables it again.
            findViewById(R.id.txt_upload_face).setEnabled(false);
            new FaceUploaderImpl(this).uploadFace(photo.getPath(), 1);
        }
    }

    @Override
    public void onFaceUploaded(FaceInfo faceInfo) {
        // The name is read again at this point, so edits made while the upload was running are
        // what gets saved.
        facePresenter.addUserFace(nameEdit.getText().toString().trim(), faceInfo.getFace_url(), faceInfo.getFace_image_id());
    }

    @Override
    public void onFaceUploadFailed(String reason) {
        // An upload failure is reported the same way as the FaceSettingView error callback, so
        // both re-enable the button and show the reason.
        showError2(reason);
    }

    @Override
    public void onUserFaceAdded(String faceId) {
        ToastUtil.showToastResource(this, R.string.face_added);
        finish();
    }

    @Override
    public void showError2(String msg) {
        findViewById(R.id.txt_upload_face).setEnabled(true);
        ToastUtil.showToast(this, getString(R.string.face_upload_failed) + " " + msg);
    }

    /**
     * The remaining FaceSettingView callbacks are empty because this screen only adds faces.
     */
    @Override
    public void showFaceFuncStatus(int status) {
    }

    @Override
    public void onUserFaceDeleted(int position) {
    }

    @Override
    public void onUserFaceImagesDeleted(List<String> images) {
    }

    @Override
    public void onUserFaceInfoUpdated(String newName) {
    }

    @Override
    public void showFuncStatusChange(String status) {
    }

    @Override
    public void showUserFaces(List<UserFaceInfo> userFaceInfos) {
    }
}
