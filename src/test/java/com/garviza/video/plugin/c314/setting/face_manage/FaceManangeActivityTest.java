/*
 * Walks through adding a face from the face list and then deleting it. The steps are the
 * permission request, the upload screen falling back to a picture picker, the upload, the listed
 * row with its picture, and deleting the row from its swipe menu. The cloud account's face list,
 * taken in setUp from the logged-in user's token, is read after the steps to see what reached the
 * cloud. menuOf finds the swipe menu inside a list row so its first item can be clicked.
 */
package com.garviza.video.plugin.c314.setting.face_manage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.face.UploadCaremaActivity;
import com.garviza.video.plugin.c314.setting.LiveScreen;
import com.velravik.sdk.platform.cache.UserCache;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import cloud.CloudPlatform;
import host.SmarthomeHost;

import static com.garviza.video.plugin.c314.setting.LiveScreen.CAMERA;
import static com.garviza.video.plugin.c314.setting.LiveScreen.tap;
import static com.garviza.video.plugin.c314.setting.LiveScreen.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 51 and 52: a face photo is added (a picture from storage on a phone without a camera app), listed and swiped away. */
@RunWith(RobolectricTestRunner.class)
public class FaceManangeActivityTest {
    private List<CloudPlatform.Face> faces;
    private FaceManangeActivity screen;

    @Before
    public void setUp() {
        LiveScreen.open();
        // The list is kept and read after the actions to see which faces the cloud account holds.
        faces = CloudPlatform.start().account(UserCache.getCache().getUser().getUserToken()).faces;
        FaceManangeActivity.start(LiveScreen.screen(), CAMERA);
        screen = LiveScreen.next(FaceManangeActivity.class);
    }

    private UploadCaremaActivity openUpload() {
        tap(screen, R.id.txt_add_face);
        // Adding asks for permissions, and the second one requested must be the camera.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[1]);
        shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        // Grants the requested permissions and calls back with two grants, matching the two
        // permissions the screen asked for.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return LiveScreen.next(UploadCaremaActivity.class);
    }

    @Test
    public void aPickedPhotoIsAddedListedAndSwipedAway() throws Exception {
        until("the empty list", () -> screen.findViewById(R.id.empty_view).isShown());
        UploadCaremaActivity upload = openUpload();

        tap(upload, R.id.txt_take_photo);
        // With no camera app, the take-photo tap shows the no-camera toast and starts a
        // GET_CONTENT picker instead.
        assertEquals(upload.getString(R.string.no_camera_app), ShadowToast.getTextOfLatestToast());
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = File.createTempFile("face", ".jpg");
        // Writes an 8 by 8 JPEG to a temp file and hands its file URI back as the picker's result.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) upload.findViewById(R.id.et_face_name)).setText("Ann");
        tap(upload, R.id.txt_upload_face);
        until("the face added", upload::isFinishing);
        // The upload screen finishes once the cloud holds the face named Ann.
        assertEquals("Ann", faces.get(0).name);

        // Back on the list screen, the row count and then the picture are awaited, since both load
        // after the return.
        LiveScreen.back(screen);
        SwipeMenuRecyclerView list = screen.findViewById(R.id.recyclerview_faceuser);
        until("the face listed", () -> list.getChildCount() == 1);
        assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.tv_faceuser_name)).getText().toString());
        ImageView face = list.getChildAt(0).findViewById(R.id.iv_face);
        until("the face's picture", () -> face.getDrawable() instanceof BitmapDrawable);
        String faceId = faces.get(0).userId;

        // Opens the first row's right swipe menu, lets a second of looper time pass, and drives
        // one scroll step so the menu is laid open.
        list.smoothOpenRightMenu(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.getChildAt(0).computeScroll(); // the swipe scrolls as the row is drawn
        // Clicks the first item in the row's menu, then confirms the dialog it raises.
        menuOf((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.velravik_info_dialog_ok_btn).performClick();

        until("the face gone", () -> list.getChildCount() == 0);
        assertTrue(faces.isEmpty());
        // Deleting goes through the host: its last request names delFace and carries the id of the
        // face that was listed.
        assertEquals("delFace", SmarthomeHost.current().lastRequest().getString("functionName"));
        assertEquals(faceId, SmarthomeHost.current().lastRequest().getString("id"));
    }

    @Test
    public void nothingIsUploadedWithoutAPhotoOrAName() {
        UploadCaremaActivity upload = openUpload();
        tap(upload, R.id.txt_upload_face);
        // Uploading with no photo shows the photo-first toast and sends nothing to the cloud.
        assertEquals(upload.getString(R.string.face_photo_first), ShadowToast.getTextOfLatestToast());
        assertTrue(faces.isEmpty());
    }

    /** The row's swipe menu that has items (the right one). */
    private static ViewGroup menuOf(ViewGroup group) {
        // Searches depth-first and returns the first SwipeMenuView that has at least one child.
        // Empty menus are passed over and the search goes on into other groups, returning null
        // when nothing matches.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            ViewGroup found = child instanceof SwipeMenuView && ((ViewGroup) child).getChildCount() > 0 ? (ViewGroup) child
                    : child instanceof ViewGroup ? menuOf((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
