/*
 * Puts a string on the system clipboard as plain-text clip data. A null content still builds a
 * clip, and nothing is set if the clipboard service cannot be obtained.
 */
package app.netutil

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    fun copyToClipboard(content: String?, context: Context) {
        //从系统获取剪贴板
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        //定义 ClipData， ClipData用来储存复制的数据。
        val clipData = ClipData.newPlainText("Label", content)
        //设置复制内容
        clipboardManager?.setPrimaryClip(clipData)
    }
}
