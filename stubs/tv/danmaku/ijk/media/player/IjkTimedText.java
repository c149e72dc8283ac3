// Stand-in for ijkplayer's IjkTimedText, written for this project: one subtitle text ("" clears it).
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
    private final String text;

    public IjkTimedText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
