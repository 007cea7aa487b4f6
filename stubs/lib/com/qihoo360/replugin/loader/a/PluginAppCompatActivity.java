/*
 * Stand-in for RePlugin's plug-in library (com.qihoo360.replugin:replugin-plugin-lib), which the
 * host app hands the plug-in at run time and which no registry serves. Only what the plug-in calls.
 */
package com.qihoo360.replugin.loader.a;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the plug-in's AppCompat activities; RePlugin's loader swaps in the plug-in's
 * resources and class loader, which here are the app's own.
 */
public class PluginAppCompatActivity extends AppCompatActivity {
}
