// Stand-in for Tencent MMKV, written for this project: the served MMKV loads its Android native
// library (libmmkv.so), which cannot load under Robolectric on a desktop JVM. The app only calls
// initialize(Context); like MMKV it makes the storage root under the app's files dir and returns it.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {
    public static String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        root.mkdirs();
        return root.getAbsolutePath();
    }
}
