/*
 * Turns a content uri into a File by reading the MediaStore _data column of its first row.
 */
package app.util3

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

// Resolves the file path from the "_data" column, or the uri path when the query gives no cursor
fun Uri.uriToFile(context: Context): File? {
    val filePath = context.contentResolver.query(
        this, arrayOf(MediaStore.Images.Media.DATA), null, null, null
    ).let { cursor ->
        if (cursor == null) {
            // query returns null when no provider resolves the uri, so the uri's raw path is used
            // instead.
            path
        } else {
            // use closes the cursor even when a read below throws.
            cursor.use {
                // The result of moveToFirst is not checked: the uri must match at least one row,
                // or getString throws.
                cursor.run {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                    // _data column.
                    getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        .also { moveToFirst() }
                        .let { index ->
                            getString(index)
                        }
                }
            }
        }
    }
    // Null when the uri has no path or the column holds null.
    return if (filePath == null) null else File(filePath)
}
