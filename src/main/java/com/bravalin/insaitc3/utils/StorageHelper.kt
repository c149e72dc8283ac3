/*
 * Builds and creates per-record folder and file paths under the app's external Movies directory,
 * and reports free space, folder and file sizes and video metadata. Every path helper goes through
 * videoDefaultFolder and createSubFolder, so asking for a path also creates its folder. The folder
 * getters that only append a name (section, txt, temp, ts) create just the record folder. Each
 * record folder holds the main mp4 and tactical images plus section, temp, eventTemp, cut, txt and
 * ts subfolders, and deleteAllTemp removes four of those subfolders.
 */
package com.bravalin.insaitc3.utils

import android.os.Environment
import android.os.StatFs
import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.bravalin.insaitc3.MyApp
import com.bravalin.insaitc3.ext.getAppContext
import com.bravalin.insaitc3.ext.uuid
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.utils.MediaUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException

object StorageHelper {
    private const val TAG = "*********"

    /**
     * Joins the two parts with "/" and does no normalizing. The default root lets callers pass
     * only folderName.
     */
    @JvmStatic
    fun createSubFolder(rootFolder: String = getRootFolder(), folderName: String): String {
        val folderPath = "$rootFolder/$folderName"
        val file = File(folderPath)
        if (!file.exists()) {
            // mkdirs also creates the record folder of a nested name such as "id/section". Failure
            // is silent, and the path is returned either way.
            if (file.mkdirs()) {
                Log.i(TAG, "createSubFolder: ${file.path} successfully.")
            }
        }
        return folderPath
    }

    /**
     * Counts free bytes on the data partition as block size times available blocks; for example,
     * 4096 × 1,000,000 gives 4,096,000,000.
     */
    fun freeDiskSpaceInBytes(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        return stat.blockSizeLong * stat.availableBlocksLong
    }

    fun folderSize(folderPath: String): Long {
        // walkTopDown also descends into subfolders, but only regular files add their length, so a
        // missing path sums to 0.
        val size = File(folderPath).walkTopDown().filter {
            it.isFile
        }.map {
            it.length()
        }.sum()
        Log.i(TAG, "$folderPath folderSize: $size")
        return size
    }

    fun fileSize(path: String): Long {
        val file = File(path)
        if (!FileUtils.isFileExists(file)) {
            return 0
        }
        // Reads the size through the stream's channel and returns 0 when the file is missing or an
        // IOException occurs.
        try {
            FileInputStream(file).use { fis ->
                Log.i(TAG, "$path fileSize: ${fis.channel.size()}")
                return fis.channel.size()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return 0
    }

    @JvmStatic
    fun videoDefaultFolder(recordId: String): String {
        return createSubFolder(folderName = recordId)
    }

    fun getAvailableRom(): Double {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val byteSize = stat.blockSizeLong * stat.availableBlocksLong
        // The first two divisions are Long divisions and truncate to whole MiB before the final
        // division by 1024.0. For example, 1,500,000 bytes becomes 1 MiB, which gives
        // 0.0009765625.
        val availableRom: Double = byteSize / 1024 / 1024 / 1024.0
        Log.d("HomeFragment", "--- getAvailableRom: 剩余容量 $availableRom G")
        return availableRom
    }

    /**
     * Returns 0 for an empty or missing path, and otherwise returns the duration reported by
     * MediaUtils.
     */
    fun videoDuration(filePath: String): Long {
        if (filePath.isNotEmpty() && FileUtils.isFileExists(filePath)) {
            val videoSize = MediaUtils.getVideoSize(MyApp.instance(), filePath)
            return videoSize.duration
        }
        return 0L
    }

    fun videoThumbnail(filePath: String): String {
        // Returns "" when the file is missing or no thumbnail path comes back.
        if (filePath.isNotEmpty() && FileUtils.isFileExists(filePath)) {
            val info = MediaUtils.getVideoThumbnail(getAppContext(), filePath)
            if (!info.videoThumbnail.isNullOrEmpty()) {
                return info.videoThumbnail
            }
        }
        return ""
    }

    /**
     * 生命周期内的目录
     */
    fun getRootDirFile(): File {
        // The !! throws if getExternalFilesDir returns null, which Android does when external
        // storage is unavailable.
        return File(MyApp.instance().getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!.path)
    }

    fun getRootFolder(): String {
        return MyApp.instance().getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!.path

    }

    @JvmStatic
    fun mainFilePath(recordId: String): String {
        // Yields root/recordId/recordId plus the mp4 suffix, and creates the record folder as a
        // side effect.
        val suffix = PictureMimeType.getLastSourceSuffix("video/mp4")
        return String.format("%s/%s%s", videoDefaultFolder(recordId), recordId, suffix)
    }

    fun mainVideoPaths(recordId: String): MutableList<String> {
        // Because listFiles recurses, the list includes files from every subfolder, not only the
        // main video.
        return listFiles(videoDefaultFolder(recordId), mutableListOf())
    }

    fun sectionFolderPath(recordId: String): String {
        return "${videoDefaultFolder(recordId)}/section"
    }

    /**
     * 分段视频文件路径
     * ../section/index.mp4
     */
    fun sectionFilePath(recordId: String, index: Int): String {
        val suffix = PictureMimeType.getLastSourceSuffix("video/mp4")
        // createSubFolder's mkdirs creates the record folder too, so both levels exist after a call
        // on a new record.
        return String.format("%s/%d%s", videoDefaultFolder("$recordId/section"), index, suffix)
    }

    fun sectionFilePath(recordId: String, name: String): String {
        val suffix = PictureMimeType.getLastSourceSuffix("video/mp4")
        return String.format("%s/%s%s", videoDefaultFolder("$recordId/section"), name, suffix)
    }

    @JvmStatic
    fun txtFolderPath(recordId: String): String {
        return "${videoDefaultFolder(recordId)}/txt"
    }

    /**
     * ../txt/{name}.txt
     */
    @JvmStatic
    fun txtFilePath(recordId: String, name: String): String {
        // Unlike txtFolderPath, this call creates the txt folder itself.
        return String.format("%s/%s%s", videoDefaultFolder("$recordId/txt"), name, ".txt")
    }

    /**
     * 取某片段下的所有分段
     */
    fun sectionVideoPaths(recordId: String): MutableList<String> {
        // Does not create the section folder; if it is absent, listFiles returns an empty list.
        val folderPath = videoDefaultFolder(recordId)
        val fileList = mutableListOf<String>()
        return listFiles("$folderPath/section/", fileList)
    }

    fun tempSectionFolderPath(recordId: String): String {
        return "${videoDefaultFolder(recordId)}/temp"
    }

    /**
     * 临时分段视频文件路径
     * ../temp/index.mp4
     */
    fun tempSectionFilePath(recordId: String, index: Int): String {
        val suffix = PictureMimeType.getLastSourceSuffix("video/mp4")
        return String.format("%s/%d%s", videoDefaultFolder("$recordId/temp"), index, suffix)
    }

    fun tempFileFolderPath(recordId: String): String {
        return videoDefaultFolder("$recordId/eventTemp")
    }

    /**
     * 每一个事件以uuid为文件名存放到此路径
     * ../eventTemp/{uuid}.mp4
     */
    fun tempEventPath(recordId: String): String {
        val suffix = PictureMimeType.getLastSourceSuffix("video/mp4")
        // uuid() produces a new name on each call, so two calls never share a path.
        return String.format("%s/%s%s", tempFileFolderPath(recordId), uuid(), suffix)
    }

    fun eventFullPath(recordId: String, eventId: String): String {
        val suffix = PictureMimeType.getLastSourceSuffix("video/mp4")
        // The cut folder is not among those deleteAllTemp removes.
        return String.format(
            "%s/%s%s",
            videoDefaultFolder("${recordId}/cut"),
            eventId,
            suffix
        )
    }

    fun tsFolderPath(recordId: String): String {
        return "${videoDefaultFolder(recordId)}/ts"
    }

    /**
     * ../ts/index.ts
     */
    fun tsFilePath(recordId: String, index: Int): String {
        // Only the record folder is created here, because tsFolderPath appends "ts" without
        // creating it.
        return String.format("%s/%d%s", tsFolderPath(recordId), index, ".ts")
    }

    /**
     * 删除对应记录的临时文件
     */
    fun deleteAllTemp(recordId: String) {
        // The main video, the cut and ts folders, and tactical images in the record folder are
        // left in place.
        FileUtils.delete(tempSectionFolderPath(recordId))
        FileUtils.delete(sectionFolderPath(recordId))
        FileUtils.delete(tempFileFolderPath(recordId))
        FileUtils.delete(txtFolderPath(recordId))
    }

    /**
     * 战术图文件名
     * ../{imageId}-tactical.jpg
     */
    fun tacticalFullPath(recordId: String, imageId: String): String {
        // The image sits directly in the record folder, named after imageId with a "-tactical.jpg"
        // ending.
        return "${videoDefaultFolder(recordId)}/${imageId}-tactical.jpg"
    }

    /**
     * Appends absolute file paths into fileArr and returns the same list. A null listFiles result
     * (the path is missing or is not a folder) leaves the list unchanged, and the order follows
     * File.listFiles.
     */
    private fun listFiles(filePath: String, fileArr: MutableList<String>): MutableList<String> {
        val files = File(filePath).listFiles()
        if (files != null) {
            for (i in files.indices) {
                if (files[i].isDirectory) {
                    listFiles(files[i].path, fileArr)
                } else if (!files[i].isDirectory) {
                    fileArr.add(files[i].absolutePath)
                }
            }
        }
        return fileArr
    }

}
