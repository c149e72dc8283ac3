// Stand-in for EpMedia's FileUtils, written for this project: writes a concat list ("file '<path>'"
// per video) for ffmpeg's concat demuxer.
package Jni;

import android.util.Log;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static void writeTxtToFile(List<String> paths, String dir, String fileName) {
        List<String> lines = new ArrayList<>();
        for (String path : paths) lines.add("file '" + path.replace("'", "'\\''") + "'");
        try {
            Files.createDirectories(Paths.get(dir));
            Files.write(Paths.get(dir, fileName), lines);
        } catch (IOException e) {
            Log.e("FileUtils", "cannot write " + dir + fileName, e);
        }
    }
}
