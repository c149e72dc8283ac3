// Stand-in for ijkplayer's IjkMediaPlayer, written for this project: the calls the app makes, carried
// out by android.media.MediaPlayer; its callbacks are passed on with this player as the argument.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, Long> options = new HashMap<>();
    private OnPreparedListener preparedListener;
    // As in ijkplayer, position and duration are 0 until a source is prepared.
    private boolean prepared;

    public interface OnControlMessageListener {
        String onControlResolveSegmentUrl(int segment);
    }

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // As in ijkplayer, playback starts once prepared unless "start-on-prepared" is 0.
            if (options.getOrDefault("start-on-prepared", 1L) != 0) player.start();
            if (preparedListener != null) preparedListener.onPrepared(this);
        });
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void reset() {
        prepared = false;
        player.reset();
    }

    public void release() {
        prepared = false;
        player.release();
    }

    // To the exact frame, so the app's frame steps move by frames rather than key frames.
    public void seekTo(long msec) {
        player.seekTo(msec, MediaPlayer.SEEK_CLOSEST);
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void setOption(int category, String name, long value) {
        options.put(name, value);
    }

    // As in ijkplayer the pitch is kept only with the "soundtouch" option, and a paused player stays
    // paused (MediaPlayer would start playing).
    public void setSpeed(float speed) {
        boolean playing = player.isPlaying();
        boolean soundtouch = options.getOrDefault("soundtouch", 0L) != 0;
        player.setPlaybackParams(new PlaybackParams().setSpeed(speed).setPitch(soundtouch ? 1f : speed));
        if (!playing) player.pause();
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        player.setOnCompletionListener(mp -> listener.onCompletion(this));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(mp -> listener.onSeekComplete(this));
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        player.setOnTimedTextListener((mp, text) ->
                listener.onTimedText(this, new IjkTimedText(text == null ? "" : text.getText())));
    }

    // MediaPlayer never asks for segment URLs, so the listener is never called.
    public void setOnControlMessageListener(OnControlMessageListener listener) {
    }
}
