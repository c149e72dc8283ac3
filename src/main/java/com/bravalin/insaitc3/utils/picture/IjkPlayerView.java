package com.bravalin.insaitc3.utils.picture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view owning one IjkMediaPlayer: the player renders into this view's surface once it
 * exists. start plays a file, release frees the player for good.
 */
public class IjkPlayerView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "IjkPlayerView";

    private final IjkMediaPlayer mMediaPlayer = new IjkMediaPlayer();
    private Surface mSurface;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public IjkMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /**
     * Loads path and prepares it asynchronously; playback then starts by itself (ijkplayer's
     * start-on-prepared), and the listeners set on the player report it.
     */
    public void start(String path) {
        mMediaPlayer.reset();
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
        try {
            mMediaPlayer.setDataSource(path);
        } catch (Exception e) {
            Log.e(TAG, "start: cannot open " + path, e);
            return;
        }
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        mMediaPlayer.prepareAsync();
    }

    public void release() {
        // Without the listener the view releases its SurfaceTexture itself when it goes away.
        setSurfaceTextureListener(null);
        mMediaPlayer.release();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        mMediaPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        mMediaPlayer.setSurface(null);
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }
}
