/*
 * Writes bitmaps into the shared image collection through MediaStore. Each save inserts a row,
 * opens an output stream on the returned Uri and compresses the bitmap into it. On Android 10 and
 * later it then clears IS_PENDING so the image becomes visible. saveBitmapToPictures reports
 * failures through MediaSaveError. Below Android 10 it resolves the Uri to a file path and passes
 * that path to scanMediaFile before calling completed. The other two save methods return silently
 * on failure.
 */
package app.netutil

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import app.util3.uriToFile
import java.io.File

object MediaSaver {

    /**
     * Reasons passed to the failed callback of saveBitmapToPictures. INSERT_ERROR covers both a
     * null insert result and a null output stream.
     */
    enum class MediaSaveError {
        BITMAP_NULL,
        EXTERNAL_STORAGE_AUTHORIZATION,
        INSERT_ERROR,
        URI_TO_FILE_ERROR
    }

    /**
     * 保存图片到 Pictures 文件夹（分区存储兼容）
     *
     * @param context 上下文
     * @param bitmap 要保存的图片
     * @param displayName 显示名称（如 "my_image.jpg"）
     * @param mimeType 图片类型（如 "image/jpeg"）
     * @param compressFormat 压缩格式（JPEG/PNG/WEBP）
     * @param completed 完成回调（可选）,uri path=/external/images/media/32
     * @param failed 失败回调（可选）
     */
    fun saveBitmapToPictures(
        context: Context,
        bitmap: Bitmap?,
        displayName: String,
        mimeType: String,
        compressFormat: Bitmap.CompressFormat,
        completed: ((Uri) -> Unit)? = null,
        failed: ((MediaSaveError) -> Unit)? = null
    ) {
        if (bitmap == null) {
            failed?.invoke(MediaSaveError.BITMAP_NULL)
            return
        }

        // 权限检查
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.M..Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                failed?.invoke(MediaSaveError.EXTERNAL_STORAGE_AUTHORIZATION)
                return
            }
        }

        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, mimeType)

            // 分区存储处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                // IS_PENDING keeps the row hidden from other apps while the bytes are still being
                // written. It is cleared after compression.
                put(MediaStore.Images.Media.IS_PENDING, true)
            }
        }

        // 插入数据库
        val uri =
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: run {
                failed?.invoke(MediaSaveError.INSERT_ERROR)
                return
            }

        // 写入文件
        context.contentResolver.openOutputStream(uri)?.use { outputStream ->
            bitmap.compress(compressFormat, 100, outputStream)
        } ?: run {
            // Reached only when openOutputStream returns null. The use block returns compress's
            // non-null Boolean, so a failed compress does not land here.
            failed?.invoke(MediaSaveError.INSERT_ERROR)
            return
        }

        // 更新状态：清除 IS_PENDING 标记，文件才会出现在相册中
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Reuses the same ContentValues, so the display name, MIME type and relative path are
            // written again along with IS_PENDING false.
            contentValues.put(MediaStore.Images.Media.IS_PENDING, false)
            context.contentResolver.update(uri, contentValues, null, null)
            completed?.invoke(uri)
        } else {
            // 扫描非 Q+ 系统
            val filePath = uri.uriToFile(context)?.absolutePath ?: run {
                failed?.invoke(MediaSaveError.URI_TO_FILE_ERROR)
                return
            }
            // Below Android 10, completed receives the Uri reported by the scanner rather than the
            // inserted one. It is invoked asynchronously after scanning ends.
            scanMediaFile(context, filePath, mimeType, { _, scannedUri -> completed?.invoke(scannedUri) })
        }
    }

    /**
     * 触发媒体扫描
     * @param context 应用上下文
     * @param fileAbsolutePath 待扫描文件路径
     * @param mimeType MIME类型（如 "image/jpeg"）
     * @param completed 扫描完成回调
     */
    fun scanMediaFile(
        context: Context,
        fileAbsolutePath: String,
        mimeType: String,
        completed: ((String, Uri) -> Unit)
    ) {
        // Scans one path with its MIME type and forwards the scanner's path and Uri to completed
        // once scanning finishes.
        MediaScannerConnection.scanFile(
            context,
            arrayOf(fileAbsolutePath),
            arrayOf(mimeType)
        ) { path, uri -> completed(path, uri) }
    }

    /**
     * 保存图片到 DCIM 文件夹
     *
     * @param context 上下文
     * @param bitmap 要保存的图片
     * @param displayName 显示名称（如 "my_image.jpg"）
     * @param mimeType 图片类型（如 "image/jpeg"）
     * @param compressFormat 压缩格式（JPEG/PNG/WEBP）
     */
    fun saveImageToDcim(
        context: Context,
        bitmap: Bitmap,
        displayName: String,
        mimeType: String,
        compressFormat: Bitmap.CompressFormat
    ) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)

            // Android 10+ 使用新的存储路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 the image goes under the shared DCIM folder by relative path.
                // Earlier versions set the DATA column to a file in the app-specific DCIM
                // directory.
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            } else {
                // Android 9 及以下使用旧方法
                val path = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
                // If getExternalFilesDir returns null, File(null, displayName) yields just the
                // bare display name as the path.
                val file = File(path, displayName)
                put(MediaStore.MediaColumns.DATA, file.absolutePath)
            }
        }

        // When insert or openOutputStream yields null, the method returns without writing and
        // gives the caller no signal.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        uri?.let {
            context.contentResolver.openOutputStream(it)?.let { outputStream ->
                bitmap.compress(compressFormat, 100, outputStream)
                outputStream.close()
            }
        }
    }

    fun doNothing() {}


    /**
     * 保存 Bitmap 到媒体库
     * @param context 上下文
     * @param bitmap 图片数据
     * @param format 压缩格式（如 JPEG/PNG）
     * @param quality 写入文件名的质量值
     */
    fun saveBitmapToMediaStore(
        context: Context,
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        quality: Int,
        recycle: Boolean
    ) {
        // Builds the name from the current time, quality and format. At time T, quality 80 with
        // JPEG gives "T_80+.JPG", and PNG gives "T_80+.PNG".
        val displayName: String = format.name
            .run {
                if (Bitmap.CompressFormat.JPEG == format) {
                    "JPG"
                } else {
                    this
                }
            }
            .run {
                "${System.currentTimeMillis()}_$quality+.$this"
            }


        // 1. 创建文件元数据（适配 API 29+）
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/*")
            // 分区存储适配（API 29+）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                put(MediaStore.MediaColumns.IS_PENDING, true)

            }
        }


        // 2. 获取写入的 Uri
        val imageUri: Uri = context.contentResolver
            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues) ?: return


        // 3. 输出流写入文件
        context.contentResolver.openOutputStream(imageUri)?.use { outputStream ->
            bitmap.compress(format, 100, outputStream)
        } ?: return

        // 4. 写入完成，取消 pending 状态，图片才对图库可见（API 29+）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The values are cleared first, so this update changes only IS_PENDING, unlike
            // saveBitmapToPictures, which resends every column.
            contentValues.clear()
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, false)
            context.contentResolver.update(imageUri, contentValues, null, null)
        }
    }
}
