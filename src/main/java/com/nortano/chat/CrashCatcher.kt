/*
 * Keeps at most one crash record, because every crash overwrites the same file, while lastCrash
 * and hasPending only read that file. reportPending takes its base address from the serverUrl
 * entry in the eqchat preferences, or from a built-in default when that entry is blank. Nothing is
 * recorded unless install has run before the crash.
 */
package com.nortano.chat

import android.content.Context
import android.os.Build
import org.json.JSONObject
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * 自动反馈「闪退」。
 *
 * 装一个全局未捕获异常处理器：异常发生时把 堆栈 + 机型 + 版本 写到内部文件。
 * 调用 [reportPending] 时检测到有未发送的，就 POST 到服务器的 /opinion 端点，成功后删文件。
 */
object CrashCatcher {
    private const val FILE_NAME = "crash_pending.txt"
    private const val PREFS = "eqchat"

    /** 装崩溃钩子。先写崩溃记录、再执行原处理器。 */
    fun install(ctx: Context) {
        // The application context keeps an activity from being held by a process-wide handler.
        val app = ctx.applicationContext
        // Captured before the replacement, so the earlier handler still runs after the record is
        // written.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                val sw = StringWriter()
                throwable.printStackTrace(PrintWriter(sw))
                val info = buildString {
                    append("线程=").append(thread.name).append("\n")
                    append("机型=").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n")
                    append("安卓=").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n")
                    append("版本=").append(ver(app)).append("\n\n")
                    append(sw.toString())
                }
                // This overwrites any earlier unsent record, so only the latest crash survives.
                File(app.filesDir, FILE_NAME).writeText(info)
            } catch (_: Throwable) {}
            // Runs even when writing the record failed.
            previous?.uncaughtException(thread, throwable)
        }
    }

    /** 上次崩溃的错误信息；没有就返回空串。 */
    fun lastCrash(ctx: Context): String = try {
        val f = File(ctx.filesDir, FILE_NAME)
        if (f.exists()) f.readText() else ""
    } catch (_: Exception) { "" }

    /** 有没有未发送的崩溃记录。 */
    fun hasPending(ctx: Context): Boolean = try { File(ctx.filesDir, FILE_NAME).exists() } catch (_: Exception) { false }

    /** 把上次崩溃记录发到服务器，成功后删文件；失败就留着文件。 */
    fun reportPending(ctx: Context) {
        val f = File(ctx.filesDir, FILE_NAME)
        if (!f.exists()) return
        try {
            val content = f.readText()
            val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // A null or blank value uses the default, and trailing slashes are trimmed so the path
            // joins with exactly one slash before opinion.
            val base = prefs.getString("serverUrl", "")?.trim().orEmpty()
                .ifEmpty { "https://api.server.example" }.trimEnd('/')
            val body = JSONObject().apply {
                put("device_id", deviceId(ctx))
                put("content", "【闪退】" + content.take(1800))   // 截断防过长
                put("version", ver(ctx))
            }
            val conn = (URL("$base/opinion").openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 8000
                readTimeout = 20000
                doOutput = true
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
            }
            // Writing the body and then reading responseCode sends the request; any IO error goes
            // to the catch and keeps the file.
            // disconnect releases the socket whether or not the request got through.
            val code = try {
                conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
                conn.responseCode
            } finally { conn.disconnect() }
            if (code in 200..499) f.delete()   // 状态码 200..499 视为已送达，不再重发
        } catch (_: Exception) { /* 发送失败：留着文件 */ }
    }

    private fun ver(ctx: Context): String = try {
        // versionName can be null, and "?" marks it as unknown.
        ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: "?"
    } catch (_: Exception) { "?" }

    /** 取不到设备号时用 "unknown"。 */
    private fun deviceId(ctx: Context): String = try {
        // Catching Throwable means even an Error from this call yields "unknown".
        Assistant.deviceId(ctx)
    } catch (_: Throwable) { "unknown" }
}
