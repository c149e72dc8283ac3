// Stand-in for ijkplayer's IMediaPlayer, written for this project: what the player's listeners are
// told about and can ask of it.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    long getCurrentPosition();

    long getDuration();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnTimedTextListener {
        void onTimedText(IMediaPlayer mp, IjkTimedText text);
    }
}
