/*
 * Opens the Android share sheet for local files and for text. File shares pass through one path:
 * the file must exist, it is exposed as a content URI from FileProvider, read and write access is
 * granted to every activity that can handle the send intent, and a chooser is started. Image
 * shares can be aimed at WeChat, WeChat Moments, QQ or Weibo, each first checking that the app is
 * installed and showing a toast when it is not.
 */
package com.bravalin.insaitc3.utils

import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import java.io.File

object ShareFileUtils {

    @JvmStatic
    fun shareFile(context: Context, path: String?){
        // Null or empty paths return silently, unlike missing files, which onShare reports with a
        // toast.
        if (TextUtils.isEmpty(path)) {
            return
        }
        onShare(context, path!!, "video/*", null, null)

    }


    /**
     * 调起系统分享
     * @param context
     * @param shareType
     * @param path
     */
    @JvmStatic
    fun shareImage(context: Context, shareType: ShareType, path: String) {
        // More passes no package or class, so the chooser lists every app that accepts images.
        when (shareType) {
            ShareType.WeChat -> //微信好友
                shareImageToWeChat(context, path)
            ShareType.WeChatMoments ->                 //微信朋友圈
                shareImageToWeChatMoments(context, path)
            ShareType.QQ -> {
                shareImageToQQ(context, path)
            }
            ShareType.More -> {
                shareImage(context, path, null, null)
            }
        }
    }

    private fun shareImageToWeChat(context: Context, path: String) {
        //微信分享
        if (!AppUtils.isAppInstalled("com.tencent.mm")) {
            ToastUtils.showShort("您还没有安装微信")
            return
        }
        shareImage(context, path, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
    }

    private fun shareImageToWeChatMoments(context: Context, path: String) {
        if (!AppUtils.isAppInstalled("com.tencent.mm")) {
            ToastUtils.showShort("您还没有安装微信")
            return
        }
        //朋友圈分享
        shareImage(context, path, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
    }

    fun shareImageToWeibo(context: Context, path: String) {
        if (!AppUtils.isAppInstalled("com.sina.weibo")) {
            ToastUtils.showShort("您还没有安装新浪微博")
            return
        }
        shareImage(context, path, "com.sina.weibo", "com.sina.weibo.EditActivity")
    }

    private fun shareImageToQQ(context: Context, path: String) {
        if (!AppUtils.isAppInstalled("com.tencent.mobileqq")) {
            ToastUtils.showShort("您还没有安装QQ")
            return
        }
        shareImage(context, path, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
    }

    /**
     * 调起系统分享 分享图片
     * @param context
     * @param path
     * @param pkg 指定包名
     * @param cls 指定类名
     */
    private fun shareImage(context: Context, path: String, pkg: String?, cls: String?) {
        onShare(context, path, "image/*", pkg, cls)
    }

    /**
     * 调起系统分享
     * @param context
     * @param path
     * @param mimeType 指定资源格式
     * @param pkg 指定包名
     * @param cls 指定类名
     */
    private fun onShare(context: Context, path: String?, mimeType: String, pkg: String?, cls: String?) {
        try {
            // A missing file is not shared.
            if (!FileUtils.isFile(path)) {
                ToastUtils.showShort("图片不存在，请检查后重试")
                return
            }
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = mimeType
            val fileUri =
                FileProvider.getUriForFile(context, "com.bravalin.insaitc3.test.provider", File(path!!))
            // Putting the URI in ClipData lets the read grant flag added below apply to it.
            intent.clipData = ClipData("", arrayOf(mimeType), ClipData.Item(fileUri))
            // Targets are set only on Android 10 and above, so on older versions a given package
            // and class are ignored and the chooser shows all matching apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                context.grantUriPermission(
                    context.packageName,
                    fileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                if (pkg != null) {
                    //微博分享
                    if ("com.sina.weibo" == pkg) {
                        intent.setPackage(pkg)
                    } else {
                        intent.component = ComponentName(pkg, cls ?: "")
                    }
                }
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            val chooser = Intent.createChooser(intent, "分享")
            val resInfoList = context.packageManager
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            // Granting to each resolving package makes the URI readable by whichever app the user
            // picks in the chooser.
            for (info in resInfoList) {
                context.grantUriPermission(
                    info.activityInfo.packageName,
                    fileUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            context.startActivity(chooser)
        } catch (e: Exception) {
            ToastUtils.showShort("分享失败，未知错误")
        }
    }

    //url分享
    fun shareUrl(context: Context, path: String?){
        // Shares the text as plain text through a chooser; a null or empty value does nothing.
        if(path!=null && !TextUtils.isEmpty(path)){
            val intent = Intent(Intent.ACTION_SEND)
            intent.putExtra(Intent.EXTRA_TEXT, path)
            intent.type = "text/plain"
            context.startActivity(Intent.createChooser(intent, "分享APP"))
        }
    }

    /**
     * 分享类型
     */
    enum class ShareType {
        /**
         * More opens the unrestricted chooser, while the others target a specific app.
         */
        WeChat, WeChatMoments, QQ, More
    }
}
