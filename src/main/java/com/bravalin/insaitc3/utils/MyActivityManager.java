/*
 * Keeps weak references to three activities (current, recording and home) in one eagerly created
 * shared instance, so other code can reach them without keeping them alive. Each getter returns
 * null when its reference was never set or the activity has been garbage collected. It also asks
 * the system ActivityManager for the root activity class name of the top running task.
 */
package com.bravalin.insaitc3.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;

public class MyActivityManager {

    private static MyActivityManager sInstance = new MyActivityManager();
    private WeakReference<Activity> sCurrentActivityWeakRef;
    private WeakReference<Activity> sRecordingWeakRef;
    private WeakReference<Activity> sHomeWeakRef;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return sInstance;
    }

    public Activity getCurrentActivity() {
        Activity currentActivity = null;
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }

    public Activity getRecordingActivity() {
        Activity recordingActivity = null;
        if (sRecordingWeakRef != null) {
            recordingActivity = sRecordingWeakRef.get();
        }
        return recordingActivity;
    }

    public void setRecordingActivity(Activity activity) {
        // Passing null clears the reference outright, while the other two setters wrap null; in
        // both cases the getter then returns null.
        if (activity != null) {
            sRecordingWeakRef = new WeakReference<>(activity);
        } else {
            sRecordingWeakRef = null;
        }
    }

    public Activity getHomeActivity() {
        Activity homeActivity = null;
        if (sHomeWeakRef != null) {
            homeActivity = sHomeWeakRef.get();
        }
        return homeActivity;
    }

    public void setHomeActivity(Activity activity) {
        sHomeWeakRef = new WeakReference<>(activity);
    }

    /**
     * 返回当前最上层任务的根 activity 类名
     */
    public String getBaseActivityName(Application application) {
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task and takes index 0, so an empty task list throws
        // IndexOutOfBoundsException here.
        ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
        Log.e("TAG", "getBaseActivityName: " + info.baseActivity.getClassName());
        return info.baseActivity.getClassName();
    }
}
