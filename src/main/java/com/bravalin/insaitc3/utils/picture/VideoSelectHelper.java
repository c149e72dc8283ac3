/*
 * Opens the system gallery through PictureSelector to pick one video, then copies the picked media
 * to the path StorageHelper.mainFilePath gives for the file name passed to showVideo. That name is
 * kept in mFileName and read later, when the library calls the sandbox engine to turn the picked
 * URI into a file, so showVideo must run first and a later showVideo on the same instance replaces
 * it. While the library asks for permissions, the description listener adds an explanation card to
 * the fragment's view, tagged so that onDismiss can find it again and remove it.
 */
package com.bravalin.insaitc3.utils.picture;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bravalin.insaitc3.R;
import com.bravalin.insaitc3.utils.StorageHelper;
import com.luck.picture.lib.basic.PictureContentResolver;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.FileDirMap;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.luck.picture.lib.widget.MediumBoldTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 从相册选取视频
 */

public class VideoSelectHelper {

    /**
     * Tag shared by the card added in addPermissionDescription and the lookup in
     * removePermissionDescription.
     */
    private final String TAG_EXPLAIN_VIEW = "TAG_EXPLAIN_VIEW";
    /**
     * Empty until showVideo sets it; the sandbox engine passes it on to build the destination
     * path.
     */
    private String mFileName = "";

    public void showVideo(Activity activity, String fileName, OnResultCallbackListener<LocalMedia> resultCallbackListener) {
        mFileName = fileName;
        PictureSelector.create(activity)
                .openSystemGallery(SelectMimeType.ofVideo())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .setPermissionDescriptionListener(new MeOnPermissionDescriptionListener())
                .forSystemResult(resultCallbackListener);
    }

    /**
     * 复制到沙盒
     */
    public String copyPathToSandbox(Context context, String mediaPath, String mimeType, String fileName) {
        // Returns the destination path when the whole copy succeeds; returns null for http(s)
        // sources, for a failed write, or for any exception.
        String sandboxPath = null;
        InputStream inputStream = null;
        try {
            // Remote URLs are not downloaded; the caller gets null for them.
            if (PictureMimeType.isHasHttp(mediaPath)) {
                return null;
            }
            sandboxPath = createFilePath(context, mimeType, fileName);
            if (PictureMimeType.isContent(mediaPath)) {
                inputStream = PictureContentResolver.openInputStream(context, Uri.parse(mediaPath));
            } else {
                inputStream = new FileInputStream(mediaPath);
            }
            // Opening the output stream replaces any file already at the destination, so each pick
            // overwrites the previous copy for the same name.
            FileOutputStream fileOutputStream = new FileOutputStream(sandboxPath);
            // writeFileFromIS reports success as a boolean; false turns into a null result instead
            // of a half-written path.
            return PictureFileUtils.writeFileFromIS(inputStream, fileOutputStream) ? sandboxPath : null;
        } catch (Exception e) {
            e.printStackTrace();
            // writeFileFromIS closes the source; when the destination fails to open, it is closed here
            PictureFileUtils.close(inputStream);
        }
        return null;
    }

    private String createFilePath(Context context, String mimeType, String fileName) {
        // The copy is the record's main video, whatever the picked type, where every reader takes it.
        return StorageHelper.mainFilePath(fileName);
    }

    private File getRootDirFile(Context context, int type) {
        String fileDirPath = FileDirMap.getFileDirPath(context, type);
        return new File(fileDirPath);
    }

    /**
     * The library hands this engine each picked source path; the copy runs inside this call, and
     * the callback then receives the source path paired with the copied path, or with null on
     * failure.
     */
    private class MeSandboxFileEngine implements UriToFileTransformEngine {
        @Override
        public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
            // With no callback there is nobody to receive the result, so the copy is skipped
            // entirely.
            if (call != null) {
                call.onCallback(srcPath, copyPathToSandbox(context, srcPath, mineType, mFileName));
            }
        }
    }

    /**
     * 处理权限说明
     */
    private class MeOnPermissionDescriptionListener implements OnPermissionDescriptionListener {
        @Override
        public void onPermissionDescription(Fragment fragment, String[] permissionArray) {
            // requireView throws if the fragment has no view yet; the card is added only when the
            // root view is a ViewGroup.
            View view = fragment.requireView();
            if (view instanceof ViewGroup) {
                addPermissionDescription(false, (ViewGroup) view, permissionArray);
            }
        }

        @Override
        public void onDismiss(Fragment fragment) {
            // The root view is cast without a check here, so it must be a ViewGroup, as it is
            // whenever a card was added.
            removePermissionDescription((ViewGroup) fragment.requireView());
        }
    }

    /**
     * 添加权限说明
     */
    private void addPermissionDescription(boolean isHasSimpleXCamera, ViewGroup container, String[] permissionArray) {
        // Margins and padding are set in dp and converted to pixels for this device.
        int padding10 = DensityUtil.dip2px(container.getContext(), 10);
        int padding15 = DensityUtil.dip2px(container.getContext(), 15);
        MediumBoldTextView explain = new MediumBoldTextView(container.getContext());
        explain.setTag(TAG_EXPLAIN_VIEW);
        explain.setTextSize(14);
        explain.setTextColor(Color.parseColor("#333333"));
        explain.setPadding(padding10, padding15, padding10, padding15);
        String titleDescribe;
        String describe;
        // Only the first requested permission picks the text: camera gets the camera notice,
        // RECORD_AUDIO gets the microphone or recording notice depending on the flag, and anything
        // else (storage or media permissions) gets the storage notice.
        if (TextUtils.equals(permissionArray[0], PermissionConfig.CAMERA[0])) {
            titleDescribe = "相机权限使用说明";
            describe = titleDescribe + "\n用户app用于拍照/录视频";
        } else if (TextUtils.equals(permissionArray[0], Manifest.permission.RECORD_AUDIO)) {
            if (isHasSimpleXCamera) {
                titleDescribe = "麦克风权限使用说明";
                describe = titleDescribe + "\n用户app用于录视频时采集声音";
            } else {
                titleDescribe = "录音权限使用说明";
                describe = titleDescribe + "\n用户app用于采集声音";
            }
        } else {
            titleDescribe = "存储权限使用说明";
            describe = titleDescribe + "\n用户app写入/下载/保存/读取/修改/删除图片、视频、文件等信息";
        }
        SpannableStringBuilder spannedString = new SpannableStringBuilder(describe);
        // The spans cover only the title line, indices 0 to titleDescribe.length(); for example,
        // "存储权限使用说明" is 8 characters, so indices 0 to 7 become 16dp, while the rest keeps the 14sp
        // set above.
        spannedString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(container.getContext(), 16)), 0, titleDescribe.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannedString.setSpan(new ForegroundColorSpan(0xFF333333), 0, titleDescribe.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        explain.setText(spannedString);
        explain.setBackground(ContextCompat.getDrawable(container.getContext(), R.drawable.bg_radius_8_white));
        // When the flag is true, RelativeLayout params with a status-bar top margin are used.
        // Otherwise ConstraintLayout params anchor below R.id.title_bar, so the container must be
        // a ConstraintLayout holding that view. The listener always passes false.
        if (isHasSimpleXCamera) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.getStatusBarHeight(container.getContext());
            params.leftMargin = padding10;
            params.rightMargin = padding10;
            container.addView(explain, params);
        } else {
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Anchors the card just below the picture library's title bar, so that id must exist
            // in the container.
            params.topToBottom = com.luck.picture.lib.R.id.title_bar;
            params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            params.leftMargin = padding10;
            params.rightMargin = padding10;
            container.addView(explain, params);
        }
    }

    /**
     * 移除权限说明
     */
    private void removePermissionDescription(ViewGroup container) {
        // findViewWithTag returns the first view in the subtree that carries the tag, so each call
        // removes at most one card.
        View explain = container.findViewWithTag(TAG_EXPLAIN_VIEW);
        container.removeView(explain);
    }
}
