/*
 * Package and process helpers: building file Uris, finding the current process name, launching the
 * APK installer and opening the app's settings page. On Android 7 and later, file paths become
 * content Uris through a FileProvider whose authority is the package name plus ".fileprovider",
 * which the manifest must declare. Earlier versions use file Uris. Both install methods send an
 * ACTION_VIEW intent with the APK MIME type, and isMainProcess compares getCurrentProcessName with
 * the package name.
 */
package app.netutil

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

object PackageUtils {
    /**
     * 获取app packageName
     */
    fun getAppPackageName(context: Context): String? {
        return context.applicationContext.packageName
    }

    /**
     * 给 targetSDKVersion >= 24 使用的时候提供 content 类型的 Uri
     *
     * @param context  上下文
     * @param filePath 文件路径
     * @return 返回Content类型的Uri
     */
    fun getFileUri(context: Context, filePath: String): Uri {
        var uri: Uri
        // 如果版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 将File转换成Uri,FileProvider是ContentProvider的子类
            uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".fileprovider",
                File(filePath)
            )
        } else {
            //否则使用Uri.fromFile(file)方法获取Uri
            uri = Uri.fromFile(File(filePath))
        }
        return uri
    }

    /**
     * 获取当前的进程名
     *
     * @param context 上下文
     * @return 进程名
     */
    fun getCurrentProcessName(context: Context): String? {
        // Return the name of the current process
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans the running processes linearly for the entry whose pid matches this process. If
        // none matches, the result is null.
        val processInfos = activityManager.runningAppProcesses
        val myPid = Process.myPid()
        for (info in processInfos) {
            if (info.pid == myPid) {
                return info.processName
            }
        }
        return null
    }

    /**
     * 安装App
     */
    fun installApk(context: Activity, apkPath: String): Boolean {
        try {
            // Validation failures show a toast and return false before any intent is built.
            if (TextUtils.isEmpty(apkPath)) {
                Toast.makeText(context, "Apk路径为空", Toast.LENGTH_SHORT).show()
                return false
            }

            val apkFile = File(apkPath)
            if (!apkFile.exists()) {
                Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show()
                return false
            }

            val intent = Intent(Intent.ACTION_VIEW)
            // Assigning flags replaces any existing ones, so NEW_TASK is set first and the read
            // grant is added afterwards to keep both.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // 7.0增加权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            intent.setDataAndType(
                getFileUri(context, apkPath),
                "application/vnd.android.package-archive"
            )
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
            // Both Exception and Error are caught, for example a missing installer activity or a
            // FileProvider lookup failure. Each shows a toast and falls through to return false.
            e.printStackTrace()
            Toast.makeText(context, "安装失败", Toast.LENGTH_LONG).show()
        } catch (e: Error) {
            e.printStackTrace()
            Toast.makeText(context, "安装失败", Toast.LENGTH_LONG).show()
        }
        return false
    }

    /**
     * 安装下载的newApk文件
     */
    fun installDownloadedApk(context: Context, downloadApk: String) {
        // Unlike installApk, this performs no path or existence check, and exceptions from
        // getUriForFile or startActivity propagate to the caller.
        val intent = Intent(Intent.ACTION_VIEW)
        val file = File(downloadApk)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val apkUri = FileProvider.getUriForFile(
                context,
                "${getAppPackageName(context)}.fileprovider",
                file
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val apkUri = Uri.fromFile(file)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    /**
     * 判断是否是主进程
     */
    fun isMainProcess(context: Context): Boolean {
        // True only when the process name equals the package name exactly. Processes declared with
        // a ":name" suffix, or a null lookup, give false.
        return getCurrentProcessName(context) == context.packageName
    }

    /**
     * 打开应用详情页面
     */
    fun openAppSettings(context: Context) {
        // Opens the system details screen for this app using a "package:" scheme Uri. No NEW_TASK
        // flag is set here.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        context.startActivity(intent)
    }
}
