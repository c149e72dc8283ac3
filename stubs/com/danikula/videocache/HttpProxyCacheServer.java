// Stand-in for AndroidVideoCache's HttpProxyCacheServer, written for this project: the app only
// creates it (RecorderApplication), so it keeps the context and proxies nothing.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    private final Context context;

    public HttpProxyCacheServer(Context context) {
        this.context = context;
    }
}
