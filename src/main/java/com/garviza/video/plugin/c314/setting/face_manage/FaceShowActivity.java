/*
 * Displays a single face image full screen in a zoomable PhotoView, loaded with Glide from an
 * address passed in the intent. start puts the address in the "face_url" extra, onCreate reads it
 * back and loads it, and a tap on the container finishes the activity.
 */
package com.garviza.video.plugin.c314.setting.face_manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.VelravikApplication;

import butterknife.ButterKnife;

import com.garviza.video.plugin.R;
import com.bumptech.glide.Glide;
import com.zendanor.video.base.context.BaseActivity;

import uk.co.senab.photoview.PhotoView;

public class FaceShowActivity extends BaseActivity {

    private PhotoView photoView;
    private String faceUrl;

    public static void start(Context context, String faceUrl) {
        Intent intent = new Intent(context, FaceShowActivity.class);
        intent.putExtra("face_url", faceUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_show);
        ButterKnife.bind(this);
        faceUrl = getIntent().getStringExtra("face_url");
        loadImage(faceUrl);
    }

    private void loadImage(String imgurl) {
        // A tap on the container closes the viewer.
        findViewById(R.id.msg_pic_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoView = (PhotoView) findViewById(R.id.img_pic_show);
        String url="http://"+imgurl;
        // Glide is bound to the application instance rather than to this activity.
        Glide.with(VelravikApplication.instance).load(url).into(photoView);

    }
}
