// Stand-in for EpMedia's VideoUitls, written for this project: a video's duration from Debian's
// ffprobe binary.
package Jni;

import java.io.IOException;

public class VideoUitls {

    // In microseconds; 0 when the file cannot be read.
    public static long getDuration(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=nw=1:nk=1", path).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String output = new String(process.getInputStream().readAllBytes()).trim();
            return process.waitFor() == 0 ? (long) (Double.parseDouble(output) * 1_000_000) : 0;
        } catch (IOException | InterruptedException | NumberFormatException e) {
            return 0;
        }
    }
}
