/*
 * Process-wide holder for an application Context and a weakly held UI Context. Setting either one
 * stores the application context and passes it to Observable observers. Other code can read
 * getContext() once any caller has supplied a Context.
 */
package com.velravik.sdk.utils;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Observable;

public class ContextUtil extends Observable {
    private static ContextUtil INSTANCE = null;
    private Context mAppContext;
    /**
     * Held weakly so an activity-level context can still be garbage-collected; getUIContext then
     * returns null.
     */
    private WeakReference<Context> mUIContext;


    public static ContextUtil get() {
        if (INSTANCE == null) {
            synchronized (ContextUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ContextUtil();
                }
            }
        }
        return INSTANCE;
    }

    private ContextUtil() {
    }

    public void setUIContext(Context mContext) {
        if (mContext == null) {
            return;
        }
        mUIContext = new WeakReference<>(mContext);
        setContext(mContext);
    }

    public void setContext(Context mContext) {
        if (mContext == null) {
            return;
        }
        mAppContext = mContext.getApplicationContext();
        // Observable only notifies after setChanged, so both calls are needed and must run in this
        // order.
        setChanged();
        notifyObservers(mAppContext);
    }

    public Context getUIContext() {
        return mUIContext == null ? null : mUIContext.get();
    }

    public Context getContext() {
        return mAppContext;
    }

}
