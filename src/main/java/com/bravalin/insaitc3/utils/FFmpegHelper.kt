/*
 * Builds FFmpeg argument strings for cutting, joining and remuxing clips, and starts merges of
 * EpVideo lists through EpEditor or FFmpegCmd. The command builders only return text, and callers
 * run them elsewhere. The merge entry points turn the library's OnEditorListener callbacks into a
 * single Boolean callback, true on success and false on failure, and drop progress updates.
 */
package com.bravalin.insaitc3.utils

import Jni.FFmpegCmd
import Jni.FileUtils
import Jni.VideoUitls
import VideoHandle.CmdList
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import VideoHandle.OnEditorListener
import android.content.Context
import android.util.Log
import com.bravalin.insaitc3.ext.uuid

object FFmpegHelper {

    //视频裁剪
    fun cutVideoCmd(srcFile: String, startTime: Int, duration: Int, targetFile: String): String {
        // Both streams are copied, not re-encoded. With "in.mp4", 5, 10 and "out.mp4" the result
        // is "-i in.mp4 -ss 5 -t 10 -c:v copy -c:a copy out.mp4", which asks for ten seconds
        // starting at second 5.
        val cmd = "-i %s -ss %d -t %d -c:v copy -c:a copy %s"
        return java.lang.String.format(cmd, srcFile, startTime, duration, targetFile)
    }


    //视频拼接
    fun concatVideoCmd(firstPath: String, secondPath: String, outputPath: String): String {
        // The concat filter takes the first video and first audio stream of each input in order,
        // so both files need an audio track, and the filtered output is re-encoded rather than
        // stream-copied.
        val cmd = "-i " +
                firstPath +
                " -i " +
                secondPath +
                " -filter_complex \"[0:v:0][0:a:0][1:v:0][1:a:0]concat=n=2:v=1:a=1[outv][outa]\"" +
                " -map \"[outv]\" -map \"[outa]\" " + outputPath

        return cmd
    }

    fun codeTsCmd(path: String, outputPath: String): String {
        // The h264_mp4toannexb bitstream filter rewrites H.264 from MP4 framing to the start-code
        // form used by MPEG-TS, while both streams are copied unchanged.
        return "-i " + path + " -vcodec copy -acodec copy -vbsf h264_mp4toannexb " + outputPath
    }

    fun merge(context: Context,epVideos: List<EpVideo>, txtPath: String, outputPath: String, callback: (success: Boolean) -> Unit) {
        EpEditor.merge(epVideos, EpEditor.OutputOption(outputPath), object :OnEditorListener{
            override fun onSuccess() {
                callback(true)
            }

            override fun onFailure() {
                Log.e("---mergeByLc---", "onFailure: ")
                callback(false)
            }

            override fun onProgress(progress: Float) {

            }

        })
    }

    fun mergeByLc(context: Context,epVideos: List<EpVideo>, outputPath: String, callback: (success: Boolean) -> Unit) {

        EpEditor.mergeByLc(context,epVideos, EpEditor.OutputOption(outputPath), object :OnEditorListener{
            override fun onSuccess() {
                callback(true)
            }

            override fun onFailure() {
                Log.e("---mergeByLc---", "onFailure: ")
                callback(false)
            }

            override fun onProgress(progress: Float) {

            }

        })
    }

    private fun mergeByLc(
        context: Context,
        epVideos: List<EpVideo>,
        txtPath: String?,
        outPath: String,
        onEditorListener: OnEditorListener?
    ) {
        val filePath = context.filesDir.absolutePath + "/EpVideos/"
        var pathTxt = txtPath
        if (pathTxt == null) {
            pathTxt = uuid() + ".txt"
        }
        //拿到txt数据
        val videoPaths: MutableList<String> = ArrayList()
        for (i in epVideos.indices) {
            videoPaths.add(epVideos[i].getVideoPath())
        }
        // The clip paths are written to a text file under the app's files directory, named with a
        // fresh uuid when no name is given, and FFmpeg's concat demuxer then reads that file;
        // "-safe 0" lets it accept absolute paths.
        FileUtils.writeTxtToFile(videoPaths, filePath, pathTxt)

        val list = CmdList()
        list.append("ffmpeg")
            .append("-y")
            .append("-f")
            .append("concat")
            .append("-safe")
            .append("0")
            .append("-i")
            .append(filePath + pathTxt)
            .append("-c")
            .append("copy")
            .append(outPath)
        var duration: Long = 0
        // The total handed to FFmpegCmd.exec stops growing at the first clip whose duration reads
        // as 0, so later clips are left out; durations 3000, 0 and 4000 give 3000.
        for (epVideo in epVideos) {
            val videoDuration: Long =
                VideoUitls.getDuration(epVideo.getVideoPath())
            if (videoDuration == 0L) {
                break
            } else {
                duration += videoDuration
            }
        }
        execCmd(list, duration, onEditorListener)
    }

    private fun execCmd(cmd: CmdList, duration: Long, onEditorListener: OnEditorListener?) {
        val cmds: Array<String?> = cmd.toTypedArray()
        var joined = ""
        for (part in cmds) {
            joined += part
        }
        Log.v("EpMediaF", "cmd:$joined")
        // Each event is forwarded to the optional caller listener, so a null listener simply drops
        // them.
        FFmpegCmd.exec(cmds, duration, object : OnEditorListener {
            override fun onSuccess() {
                onEditorListener?.onSuccess()
            }

            override fun onFailure() {
                onEditorListener?.onFailure()
            }

            override fun onProgress(progress: Float) {
                onEditorListener?.onProgress(progress)
            }
        })
    }
}
