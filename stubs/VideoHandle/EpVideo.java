// Stand-in for EpMedia's EpVideo, written for this project: a source video with an optional clip
// window (start and length in seconds).
package VideoHandle;

public class EpVideo {
    private final String videoPath;
    boolean isClip;
    float clipStart;
    float clipDuration;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public EpVideo clip(float start, float duration) {
        isClip = true;
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
