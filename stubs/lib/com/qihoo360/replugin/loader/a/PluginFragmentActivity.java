/*
 * Stand-in for RePlugin's plug-in library (com.qihoo360.replugin:replugin-plugin-lib), which the
 * host app hands the plug-in at run time and which no registry serves. Only what the plug-in calls.
 */
package com.qihoo360.replugin.loader.a;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the plug-in's support FragmentActivities.
 */
public class PluginFragmentActivity extends FragmentActivity {
}
