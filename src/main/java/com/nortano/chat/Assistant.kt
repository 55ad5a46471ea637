/*
 * Turns a contact into reply suggestions: the system prompt names the relationship, purpose and
 * style and appends the knowledge blocks in a fixed order, the user message carries the recent
 * history and the partner's last line, and the chat-completions answer is split into one reply a
 * line. Also gives this install a stable device id.
 */
package com.nortano.chat

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

object Assistant {
    /**
     * The same preferences file name is used by MainActivity and FloatService, so the settings
     * saved on the launcher screen and the stored device id are read from here.
     */
    private const val PREFS = "eqchat"

    /** 本机安装的固定标识：第一次调用时生成，存进偏好设置。 */
    fun deviceId(ctx: Context): String {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // getString returns null only while the key has never been written; the first call then
        // stores a random UUID with apply(), which writes in the background, and returns it, so
        // later calls get the same string back.
        return prefs.getString("deviceId", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("deviceId", it).apply() }
    }

    /**
     * 给 ta 的上一句出 [count] 条回复。结果是 (回复列表, 错误文本)：成功时错误为 null，
     * 失败时列表为空、错误是给状态栏看的一句话。不会抛异常。
     */
    fun replies(ctx: Context, c: Contact, count: Int): Pair<List<String>, String?> {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A blank setting falls back to the built-in default.
        fun setting(name: String, default: String) = prefs.getString(name, "")?.trim().orEmpty().ifEmpty { default }
        val key = setting("apiKey", BuildConfig.DEFAULT_API_KEY)
        // Checked after the fallback, so this message appears only when both the stored value and
        // the default are blank, and no connection is opened.
        if (key.isBlank()) return emptyList<String>() to "还没填 API Key，先到设置里填上"
        val base = setting("baseUrl", BuildConfig.DEFAULT_BASE_URL).trimEnd('/')
        val model = setting("model", BuildConfig.DEFAULT_MODEL)
        val body = JSONObject().apply {
            put("model", model)
            put("messages", JSONArray()
                .put(JSONObject().put("role", "system").put("content", systemPrompt(c, count)))
                .put(JSONObject().put("role", "user").put("content", userMessage(c, count))))
        }
        return try {
            val conn = (URL("$base/chat/completions").openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                connectTimeout = 10000
                readTimeout = 60000
                doOutput = true
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
                setRequestProperty("Authorization", "Bearer $key")
            }
            conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            val code = conn.responseCode
            // Returns before touching inputStream, because HttpURLConnection throws an IOException
            // when the body of an error response is read that way.
            if (code !in 200..299) return emptyList<String>() to "请求失败（HTTP $code）"
            val text = conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            val choices = JSONObject(text).optJSONArray("choices")
                ?: return emptyList<String>() to "返回内容里没有回复"
            // An empty choices array, or a choice without message or content, throws JSONException
            // here; the catch below turns that into the 网络出错 text. Blank lines are dropped before
            // take, so five non-empty lines with count 3 keep the first three, and fewer lines
            // than count are kept as they are.
            val lines = choices.getJSONObject(0).getJSONObject("message").getString("content")
                .lines().map { it.trim() }.filter { it.isNotEmpty() }.take(count)
            if (lines.isEmpty()) emptyList<String>() to "返回内容里没有回复" else lines to null
        } catch (e: Exception) {
            emptyList<String>() to "网络出错：" + (e.message ?: e.javaClass.simpleName)
        }
    }

    /** 关系/目的/人设 + 各知识块。人设块在前（它声明自己优先于后面的通用规则）。 */
    private fun systemPrompt(c: Contact, count: Int): String {
        val sb = StringBuilder()
        sb.append("你是聊天回复助手。用户正在和「").append(c.name).append("」聊天。\n")
        sb.append("关系：").append(c.role).append("；目的：").append(c.purpose).append("；人设风格：").append(c.style).append("\n")
        if (c.myName.isNotBlank()) sb.append("用户的昵称：").append(c.myName).append("\n")
        sb.append("给出 ").append(count).append(" 条可以直接发出去的回复，每行一条，不要编号、不要解释。\n")
        sb.append(StyleVoice.buildBlock(c.style))
        sb.append(PoetKnowledge.buildBlock(c.style, c.role))
        sb.append(FlirtyKnowledge.buildBlock(c.style, c.role))
        if (FemaleLogic.isFemale(c.gender)) sb.append(FemaleLogic.buildBlock(c.role, c.purpose, c.style))
        sb.append("\n").append(TalkMoves.buildBlock())
        return sb.toString()
    }

    private fun userMessage(c: Contact, count: Int): String =
        "最近的聊天记录：\n" + c.historyText() + "\n\nta 刚说：" + c.lastFromThem() +
            "\n\n请给出 " + count + " 条回复，每行一条。"
}
