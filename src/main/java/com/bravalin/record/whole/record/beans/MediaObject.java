package com.bravalin.record.whole.record.beans;

import android.content.Context;
import android.util.Log;

import com.bravalin.record.RecorderApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import Jni.VideoUitls;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

/**
 * The part files of a segmented recording, merged by the video library (stream copy).
 */
public class MediaObject {
    private static final String TAG = "MediaObject";
    private final List<String> mParts = new ArrayList<>();
    private String mMergedPath;

    public void buildMediaPart(String path) {
        mParts.add(path);
    }

    /** Ends the current part; a part that never got any data is dropped. */
    public void stopRecord(Context context, MediaObject media) {
        List<String> parts = media.mParts;
        if (!parts.isEmpty() && new File(parts.get(parts.size() - 1)).length() == 0) {
            parts.remove(parts.size() - 1);
        }
    }

    /**
     * Merges the finished parts and returns the merged file (a single finished part is returned
     * as is), or "" when there is none or the merge fails. A part still being written is not
     * readable yet and is left out.
     */
    public String mergeVideo() {
        List<EpVideo> finished = new ArrayList<>();
        for (String part : mParts) {
            if (new File(part).length() > 0 && VideoUitls.getDuration(part) > 0) {
                finished.add(new EpVideo(part));
            }
        }
        if (finished.size() < 2) {
            return finished.isEmpty() ? "" : finished.get(0).getVideoPath();
        }
        Context context = RecorderApplication.getContext();
        String out = new File(context.getCacheDir(), "media_merged.mp4").getPath();
        boolean[] success = {false};
        CountDownLatch done = new CountDownLatch(1);
        EpEditor.mergeByLc(context, finished, new EpEditor.OutputOption(out), new OnEditorListener() {
            @Override
            public void onSuccess() {
                success[0] = true;
                done.countDown();
            }

            @Override
            public void onFailure() {
                done.countDown();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Log.e(TAG, "mergeVideo", e);
        }
        if (!success[0]) return "";
        mMergedPath = out;
        return mMergedPath;
    }

    public void deleteVideoPath() {
        for (String part : mParts) {
            new File(part).delete();
        }
        mParts.clear();
        if (mMergedPath != null) {
            new File(mMergedPath).delete();
            mMergedPath = null;
        }
    }
}
