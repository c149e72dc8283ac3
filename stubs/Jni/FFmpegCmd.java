// Stand-in for EpMedia's FFmpegCmd, written for this project: runs Debian's ffmpeg binary as a
// process instead of the bundled native ffmpeg. Jobs run one at a time on a worker thread; each
// reports to its own listener from the exit code.
package Jni;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ffmpeg");
        thread.setDaemon(true);
        return thread;
    });

    // cmds[0] is the program name ("ffmpeg"), as for ffmpeg's main; duration only served progress.
    public static void exec(String[] cmds, long duration, OnEditorListener listener) {
        exec(null, cmds, listener);
    }

    // before runs on the worker just ahead of ffmpeg, e.g. to write an input list.
    public static void exec(Runnable before, String[] cmds, OnEditorListener listener) {
        WORKER.execute(() -> {
            if (before != null) before.run();
            if (run(cmds)) {
                listener.onProgress(1f);
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        });
    }

    private static boolean run(String[] cmds) {
        List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-hide_banner", "-loglevel", "error"));
        args.addAll(Arrays.asList(cmds).subList(1, cmds.length));
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() == 0) return true;
            Log.e("FFmpegCmd", String.join(" ", args) + "\n" + output);
        } catch (IOException | InterruptedException e) {
            Log.e("FFmpegCmd", String.join(" ", args), e);
        }
        return false;
    }
}
