package com.bravalin.record.whole.record.beans;

import android.content.Context;
import android.util.Log;

import com.bravalin.record.RecorderApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The part files of a segmented recording, merged with Debian's ffmpeg (stream copy).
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
        List<String> finished = new ArrayList<>();
        try {
            for (String part : mParts) {
                if (new File(part).length() > 0 && run("/usr/bin/ffprobe", "-v", "error", part)) {
                    finished.add(part);
                }
            }
            if (finished.size() < 2) {
                return finished.isEmpty() ? "" : finished.get(0);
            }
            File dir = RecorderApplication.getContext().getCacheDir();
            File list = new File(dir, "media_parts.txt");
            try (FileWriter writer = new FileWriter(list)) {
                for (String part : finished) {
                    writer.write("file '" + part + "'\n");
                }
            }
            File out = new File(dir, "media_merged.mp4");
            if (run("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "concat", "-safe", "0",
                    "-i", list.getPath(), "-c", "copy", out.getPath())) {
                mMergedPath = out.getPath();
                return mMergedPath;
            }
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "mergeVideo", e);
        }
        return "";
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

    private static boolean run(String... cmd) throws IOException, InterruptedException {
        return new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(new File("/dev/null")).start().waitFor() == 0;
    }
}
