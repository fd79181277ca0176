/*
 * Copies single files and whole directory trees, returning 0 on success and -1 on failure instead
 * of throwing. copyDirectory lists a directory and recurses into each subdirectory, calling
 * copyFile for each regular file.
 */
package app.netutil

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object FileCopyUtils {
    fun copyFile(fromFile: String?, toFile: String?): Int {
        return try {
            // Both streams are closed however the copy ends.
            FileInputStream(fromFile).use { input ->
                FileOutputStream(toFile).use { output ->
                    val buffer = ByteArray(1024)
                    var n = 0
                    // Reads up to 1024 bytes per pass and stops when read returns -1 at the end of
                    // the stream.
                    while (input.read(buffer).also { n = it } > 0) {
                        output.write(buffer, 0, n)
                    }
                }
            }
            0
        } catch (e: Exception) {
            -1
        }
    }

    fun copyDirectory(fromFile: String?, toFile: String?): Int {
        if (fromFile == null || fromFile == "") {
            return -1
        }
        if (toFile == null || toFile == "") {
            return -1
        }
        val root = File(fromFile)
        if (!root.exists()) {
            return -1
        }
        // Null for a regular file or an unreadable directory.
        val files: Array<File> = root.listFiles() ?: return -1
        val targetDir = File(toFile)
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }
        for (i in files.indices) {
            if (files[i].isDirectory) {
                // Child paths are built by appending names directly onto toFile, so toFile must
                // end with a separator: "/out/" plus "a" gives "/out/a/".
                copyDirectory(files[i].path + "/", toFile + files[i].name + '/')
            } else {
                copyFile(files[i].path, toFile + files[i].name)
            }
        }
        return 0
    }
}
