// Stand-in for EpMedia's EpEditor, written for this project: clipping and joining videos, done by
// Debian's ffmpeg binary through Jni.FFmpegCmd (one job at a time, on its worker thread).
package VideoHandle;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import Jni.FFmpegCmd;
import Jni.FileUtils;

public class EpEditor {
    private static final String[] ENCODE = {"-c:v", "libx264", "-c:a", "aac"};

    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    // Re-encodes the video, or its clip window, into the output. Seeking before "-i" while
    // re-encoding and "-t" on the output cut at the exact frames.
    public static void exec(EpVideo video, OutputOption output, OnEditorListener listener) {
        CmdList cmd = new CmdList().append("ffmpeg");
        if (video.isClip) cmd.append("-ss").append(video.clipStart);
        cmd.append("-i").append(video.getVideoPath());
        if (video.isClip) cmd.append("-t").append(video.clipDuration);
        cmd.append(ENCODE).append(output.outPath);
        FFmpegCmd.exec(cmd.toArray(new String[0]), 0, listener);
    }

    // Re-encodes and joins the videos (each with its clip window); every one needs an audio stream.
    public static void merge(List<EpVideo> videos, OutputOption output, OnEditorListener listener) {
        if (videos.size() < 2) throw new RuntimeException("merge needs at least two videos");
        CmdList cmd = new CmdList().append("ffmpeg");
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < videos.size(); i++) {
            EpVideo video = videos.get(i);
            if (video.isClip) cmd.append("-ss").append(video.clipStart).append("-t").append(video.clipDuration);
            cmd.append("-i").append(video.getVideoPath());
            filter.append('[').append(i).append(":v:0][").append(i).append(":a:0]");
        }
        filter.append("concat=n=").append(videos.size()).append(":v=1:a=1[v][a]");
        cmd.append("-filter_complex").append(filter).append(new String[]{"-map", "[v]", "-map", "[a]"})
                .append(ENCODE).append(output.outPath);
        FFmpegCmd.exec(cmd.toArray(new String[0]), 0, listener);
    }

    // Joins the videos by stream copy through ffmpeg's concat demuxer: they need the same codecs and
    // parameters.
    public static void mergeByLc(Context context, List<EpVideo> videos, OutputOption output, OnEditorListener listener) {
        String dir = context.getCacheDir().getAbsolutePath() + "/EpVideos/";
        String listFile = "ffmpeg_concat.txt";
        List<String> paths = new ArrayList<>();
        for (EpVideo video : videos) paths.add(video.getVideoPath());
        CmdList cmd = new CmdList().append(new String[]{"ffmpeg", "-f", "concat", "-safe", "0", "-i", dir + listFile,
                "-c", "copy", output.outPath});
        // The list file is shared, so it is written by the job itself, after the jobs queued before.
        FFmpegCmd.exec(() -> FileUtils.writeTxtToFile(paths, dir, listFile), cmd.toArray(new String[0]), listener);
    }

    // cmd is an ffmpeg command line without "ffmpeg"; double quotes group words into one argument.
    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        CmdList args = new CmdList().append("ffmpeg");
        StringBuilder arg = new StringBuilder();
        boolean quoted = false;
        for (char c : (cmd + " ").toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (c != ' ' || quoted) {
                arg.append(c);
            } else if (arg.length() > 0) {
                args.append(arg);
                arg.setLength(0);
            }
        }
        FFmpegCmd.exec(args.toArray(new String[0]), duration, listener);
    }
}
