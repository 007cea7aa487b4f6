/*
 * Stand-in for RePlugin's plug-in library (com.qihoo360.replugin:replugin-plugin-lib), which the
 * host app hands the plug-in at run time and which no registry serves. Only what the plug-in calls.
 */
package com.qihoo360.replugin;

/**
 * Whether the plug-in runs inside RePlugin's loader. Here the plug-in runs on its own.
 */
public class PluginFlags {
    public static boolean enabled = false;
}
