// Stand-in for EpMedia's OnEditorListener, written for this project: the outcome of one ffmpeg job,
// called on the ffmpeg worker thread.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
