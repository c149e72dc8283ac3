/*
 * Keeps process-wide state that init fills in once: the application context, the screen size in
 * pixels and this instance. getProxy then builds one shared HttpProxyCacheServer on first use.
 * init must run before getContext or getProxy.
 */
package com.bravalin.record;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.danikula.videocache.HttpProxyCacheServer;

public class RecorderApplication implements IComponentApplication {


    private static Context mContext;
    public static boolean DEBUG = true;
    public static int screenWidth;
    public static int screenHeight;
    public static RecorderApplication app;
    private HttpProxyCacheServer proxy;

    @Override
    public void init(Application application) {
        mContext = application;


        // Width and height are read only once, so they keep the display size from the moment init
        // ran.
        DisplayMetrics dm = application.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        app = this;
    }



    public static Context getContext() {
        return mContext;
    }

    public static RecorderApplication getInstance() {
        return app;
    }

    public static HttpProxyCacheServer getProxy() {
        RecorderApplication app = RecorderApplication.getInstance();
        // The first call builds the proxy and caches it, and later calls return the same object.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(mContext);
    }

}
