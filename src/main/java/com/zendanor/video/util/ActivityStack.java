/*
 * Keeps a process-wide stack of open activities so any code can reach the top one, find one by
 * class, or finish activities from the top down. Callers push activities as they open them; the
 * finish methods pop entries and call finish on any activity not already finishing.
 */
package com.zendanor.video.util;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import java.util.Stack;

/**
 * 堆栈式管理Activity --- 压栈、出栈、获取栈元素、入栈等功能
 **/
public class ActivityStack {

    /**
     * Static, so one stack is shared by the whole process; the last pushed activity is the top.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * 入栈
     */
    public static void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public static void pushActivity(FragmentActivity activity) {
        activityStack.push(activity);
    }

    /**
     * 出栈
     */
    public static void finishTop() {
        if (!activityStack.empty()) {
            finishActivity(activityStack.pop());
        }
    }

    /**
     * 获取当前Activity --- 栈顶
     */
    public static Activity currentActivity() {
        // Stack.peek throws EmptyStackException on an empty stack rather than returning null.
        Activity activity = activityStack.peek();
        return activity;
    }

    public static Activity getActivity(Class<? extends Activity> clazz) {
        int index = indexOfActivity(clazz);
        return index != -1 ? activityStack.get(index) : null;
    }

    private static int indexOfActivity(Class<? extends Activity> clazz) {
        // Works on an array snapshot of the stack, bottom entry at index 0.
        Object[] activityArray = activityStack.subList(0, activityStack.size()).toArray();
        int i = activityArray.length;
        if (clazz != null) {
            // Scans from the top down and compares exact classes with ==, so it returns the
            // topmost instance, and subclasses do not match.
            for (i--; i >= 0; i--) {
                if (clazz == activityArray[i].getClass()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Example: with [A, B, C, D] and B's class, D and C are popped and finished and B is returned.
     * An absent class finishes everything and returns null.
     */
    public static Activity finishAbove(Class<? extends Activity> clazz) {
        int index = indexOfActivity(clazz);
        if (index == -1) {
            ActivityStack.finishAll();
        } else {
            for (int i = activityStack.size() - 1; i > index; i--) {
                finishActivity(activityStack.pop());
            }

        }
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    /**
     * 结束所有Activity --- 栈为空
     */
    public static void finishAll() {
        while (!activityStack.empty()) {
            finishActivity(activityStack.pop());
        }
    }

    /**
     * 结束指定Activity
     */
    private static void finishActivity(Activity activity) {
        // Skips null entries and activities already finishing, so finish is never called twice on
        // the same activity from here.
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 从栈中移除并结束指定Activity
     *
     * @param activity
     */
    public static void removeActivity(Activity activity) {
        // finish is called even if the activity was not on the stack; a null argument fails at the
        // finish call.
        activityStack.remove(activity);
        activity.finish();
    }
}
