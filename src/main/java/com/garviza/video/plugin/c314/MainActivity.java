/*
 * Runs the parent activity's setup when this activity is created, then shows the activity_main_1
 * layout as its screen.
 */
package com.garviza.video.plugin.c314;

import android.os.Bundle;

import com.garviza.video.plugin.R;
import com.qihoo360.replugin.loader.a.PluginAppCompatActivity;

public class MainActivity extends PluginAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate, because Android activities must finish base setup before
        // their content view is set.
        setContentView(R.layout.activity_main_1);
    }
}
