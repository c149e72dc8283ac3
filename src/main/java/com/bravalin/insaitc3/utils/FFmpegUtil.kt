/*
 * Builds FFmpeg command lists for joining clips and runs them as one space-joined string through
 * EpEditor.execCmd, reporting the outcome as a Boolean callback and ignoring progress.
 */
package com.bravalin.insaitc3.utils

import VideoHandle.CmdList
import VideoHandle.EpEditor
import VideoHandle.OnEditorListener
import android.util.Log

object FFmpegUtil {
    private const val TAG = "FFmpegUtil"


    // 视频拼接
    fun mergeVideosWithSameQuality(inputFiles: List<String>, outputFile: String, callback: (success: Boolean) -> Unit) {
        // For two inputs the filter part reads
        // "[0:v:0][0:a:0][1:v:0][1:a:0]concat=n=2:v=1:a=1[outv][outa]"; each input must carry
        // audio, the result is re-encoded to H.264 and AAC, and "-y" overwrites an existing
        // output.
        val cmd = CmdList().apply {
            for (inputFile in inputFiles) {
                add("-i $inputFile ")
            }
            add("-filter_complex \"")
            for (i in inputFiles.indices) {
                add("[$i:v:0][$i:a:0]")
            }
            add("concat=n=" + inputFiles.size + ":v=1:a=1[outv][outa]\"")
            add(" -map \"[outv]\" -map \"[outa]\" ")
            add("-c:v libx264 -c:a aac ")
            add(outputFile)
            add(" -y")
        }
        exec(cmd, callback)
    }

    fun exec(cmdList: CmdList, callback: (success: Boolean) -> Unit) {
        val cmds: Array<String?> = cmdList.toTypedArray()
        var stringBuffer = StringBuffer()
        for (cmd in cmds) {
            // Elements may hold several arguments each; they are joined into one string, which
            // EpEditor.execCmd receives whole together with a duration of 0.
            stringBuffer.append(cmd).append(" ")
            Log.e("EpMediaF", "cmd:$cmd     stringBuffer :  $stringBuffer")
        }
        EpEditor.execCmd(stringBuffer.toString(), 0, object : OnEditorListener {
            override fun onSuccess() {
                callback(true)
            }

            override fun onFailure() {
                callback(false)
            }

            override fun onProgress(progress: Float) {

            }

        })

    }


    // 视频拼接
    fun mergeVideos(inputFiles: List<String>, outputFile: String, callback: (success: Boolean) -> Unit) {
        val concat = StringBuilder()
        // Inputs are joined for the concat protocol as 'a'|'b', and the trailing bar is then
        // removed.
        concat.append("-i \"concat:")
        for (filePath in inputFiles) {
            concat.append("'").append(filePath).append("'").append("|")
        }
        concat.deleteCharAt(concat.lastIndex)
        concat.append("\" -c copy ")
            .append(outputFile)
        val cmd = concat.toString()

        cmd.split(" ").dropLastWhile { it.isEmpty() }
            .toTypedArray()

    }


    fun copyVideo(inputFile: String, outputFile: String, callback: (success: Boolean) -> Unit) {
    }

    //删除视频
    fun deleteVideo(inputFile: String, callback: (success: Boolean) -> Unit) {
    }

    fun mergeMP4(inputFile1: String, inputFile2: String, outputFile: String, callback: (success: Boolean) -> Unit) {
    }
}
