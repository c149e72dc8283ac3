/*
 * Ties the camera's lifetime to its surface. surfaceCreated opens camera 0, sets the preview and
 * recording orientation and starts the preview; surfaceDestroyed stops any recording and releases
 * the camera. startRecord hands the unlocked camera to a new MediaRecorder writing to the path
 * from setSavePath, and stopRecord ends it and locks the camera back. Pinch zoom and tap focus go
 * through onTouch and onFocus, and both do nothing without a camera.
 */
package com.bravalin.record.whole.record.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.File;
import java.util.Collections;

/**
 * Camera preview and segment recording over android.hardware.Camera and MediaRecorder. The camera
 * opens when the surface exists; without a camera, recording does nothing.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraView";
    /**
     * Only camera id 0 is ever opened; getCameraId returns it.
     */
    private final int cameraId = 0;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    private String mSavePath;
    private int mOrientationHint;
    private float mPinchDistance;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setSavePath(String path) {
        mSavePath = path;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // Surface.ROTATION_0..3 are 0..3, so multiplying by 90 gives degrees.
            int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation() * 90;
            boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            // The front camera is mirrored, so its angle is inverted. With orientation 270 and
            // rotation 0 the preview turns 90, the same as a back camera at 90.
            mCamera.setDisplayOrientation(front ? (360 - (info.orientation + rotation) % 360) % 360
                    : (info.orientation - rotation + 360) % 360);
            // The recording hint is not mirrored, so that front camera records with 270.
            mOrientationHint = front ? (info.orientation + rotation) % 360
                    : (info.orientation - rotation + 360) % 360;
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera unavailable", e);
            // A failed open leaves mCamera null, which turns the later camera calls into no-ops.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Recording must stop, and the camera be locked again, before the camera is released.
        stopRecord();
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    public void startRecord() {
        if (mCamera == null) {
            Log.e(TAG, "startRecord: no camera");
            return;
        }
        // MediaRecorder can only take the camera once this process unlocks it.
        mCamera.unlock();
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder's order is fixed: sources before the profile, the profile before the
            // output file, and prepare before start. A step out of order throws.
            mRecorder.setCamera(mCamera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH));
            mRecorder.setOrientationHint(mOrientationHint);
            mRecorder.setOutputFile(mSavePath);
            mRecorder.setPreviewDisplay(getHolder().getSurface());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Log.e(TAG, "startRecord", e);
            // On any failure the recorder is dropped and the camera locked again, so startRecord
            // can be tried again.
            releaseRecorder();
        }
    }

    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when no data was recorded; the output file is then unusable.
            Log.e(TAG, "stopRecord", e);
            new File(mSavePath).delete();
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        mRecorder.release();
        mRecorder = null;
        mCamera.lock();
    }

    /** Two-finger pinch zooms the camera. */
    public boolean onTouch(MotionEvent event) {
        if (mCamera == null || event.getPointerCount() < 2) {
            return false;
        }
        float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            mPinchDistance = distance;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            Camera.Parameters params = mCamera.getParameters();
            if (!params.isZoomSupported()) {
                return false;
            }
            // Every 20 px of spread is one zoom step, truncated, so 45 px gives 2. The reference
            // distance moves only when a step is applied, so slow pinches still add up.
            int step = (int) ((distance - mPinchDistance) / 20);
            if (step != 0) {
                // Zoom stays within the camera's own 0..getMaxZoom range.
                params.setZoom(Math.max(0, Math.min(params.getMaxZoom(), params.getZoom() + step)));
                mCamera.setParameters(params);
                mPinchDistance = distance;
            }
        }
        return true;
    }

    /**
     * Focuses at a point given in the screen rotated into the sensor's landscape frame and scaled
     * to screen width by screen width² / screen height (see RecorderActivity.onTouch).
     */
    public void onFocus(Point point, Camera.AutoFocusCallback callback) {
        if (mCamera == null) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float frameWidth = dm.widthPixels;
        // On a 1080 by 1920 screen the frame is 1080 by 607.5, so the point 540, 303.75 maps to
        // the centre, 0, 0.
        float frameHeight = frameWidth * frameWidth / dm.heightPixels;
        // Camera areas use -1000..1000 on each axis, and the point is scaled into that range.
        int x = clamp((int) (point.x * 2000 / frameWidth) - 1000);
        int y = clamp((int) (point.y * 2000 / frameHeight) - 1000);
        try {
            Camera.Parameters params = mCamera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                // A square 200 units wide with weight 1000; clamp keeps its sides inside
                // -1000..1000.
                params.setFocusAreas(Collections.singletonList(
                        new Camera.Area(new Rect(x - 100, y - 100, x + 100, y + 100), 1000)));
            }
            if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            mCamera.setParameters(params);
            mCamera.cancelAutoFocus();
            mCamera.autoFocus(callback);
        } catch (RuntimeException e) {
            Log.e(TAG, "onFocus", e);
        }
    }

    private static int clamp(int v) {
        // 900 plus the focus square's half-width of 100 reaches exactly 1000.
        return Math.max(-900, Math.min(900, v));
    }
}
