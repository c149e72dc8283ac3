// Stand-in for AndroidVideoCache's HttpProxyCacheServer, written for this project: the app only
// creates it (RecorderApplication), so it proxies nothing.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }
}
