/*
 * Saves each contact as a hand-built JSON file under filesDir/contacts and reads it back with
 * org.json. list, get, save and delete all map a name to its path through fileOf, so saving a
 * contact under a changed name writes a new file and leaves the old one in place. append changes
 * the in-memory history and then rewrites the whole file, so callers should keep using the same
 * Contact instance. logPick writes a separate tab-separated log that never touches the contact
 * files. Read and write errors are swallowed: failed saves are silent, and unreadable files are
 * skipped.
 */
package com.nortano.chat

import android.content.Context
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Contacts {
    /**
     * Creates the folder on every call, so callers never meet a missing directory.
     */
    private fun dir(ctx: Context) = File(ctx.filesDir, "contacts").apply { if (!exists()) mkdirs() }
    private fun fileOf(ctx: Context, name: String) = File(dir(ctx), "${safe(name)}.json")
    /**
     * Characters that are illegal in file names become underscores, then the result is trimmed;
     * for example "a:b " becomes "a_b", and a blank name becomes "unnamed".
     */
    private fun safe(s: String) =
        s.replace(Regex("[/\\\\:*?\"<>|]"), "_").trim().ifEmpty { "unnamed" }

    fun list(ctx: Context): List<Contact> {
        val out = ArrayList<Contact>()
        // listFiles returns null if the directory can't be read, which gives an empty list.
        val files = dir(ctx).listFiles { f -> f.name.endsWith(".json") } ?: return out
        for (f in files) {
            // A corrupt file is skipped; the file's own name serves as the fallback contact name.
            try { out += parse(f.readText(Charsets.UTF_8), f.nameWithoutExtension) } catch (_: Exception) {}
        }
        // Newest first, because every save rewrites the file and so updates its modification time.
        out.sortByDescending { fileOf(ctx, it.name).lastModified() }
        return out
    }

    fun get(ctx: Context, name: String): Contact? {
        val f = fileOf(ctx, name)
        // A missing file and an unparsable file both give null.
        return if (f.exists()) try { parse(f.readText(Charsets.UTF_8), name) } catch (_: Exception) { null } else null
    }

    fun save(ctx: Context, c: Contact) {
        try { fileOf(ctx, c.name).writeText(toJson(c), Charsets.UTF_8) } catch (_: Exception) {}
    }

    /** 追加一条消息。相邻同一发言者时：内容完全相同则跳过；
     *  ta 的新内容是旧内容的延长，则替换最后一条而非追加。 */
    fun append(ctx: Context, c: Contact, who: String, text: String) {
        // Blank text is ignored, and nothing is saved.
        if (text.isBlank()) return
        val last = c.history.lastOrNull()
        if (last != null && last.first == who) {
            if (last.second == text) return
            // For example, if the last ta entry is "你好", an incoming "你好呀" replaces it instead of
            // adding a second row; this applies only to the speaker ta.
            if (who == "ta" && text.length > last.second.length && text.startsWith(last.second)) {
                c.history[c.history.size - 1] = who to text   // 是旧条目的更完整版本，替换
                save(ctx, c); return
            }
        }
        c.history.add(who to text)
        save(ctx, c)
    }

    /**
     * 记一笔「这条候选我怎么处理的」（picks.tsv）。
     * 结果记「复制了」或「换掉了」。用 tab 分隔、换行/tab 转空格。
     */
    fun logPick(ctx: Context, c: Contact, text: String, picked: Boolean) {
        try {
            val f = File(ctx.filesDir, "picks.tsv")
            // The header is written only when the file is first created, so its column order must
            // match the data line below.
            if (!f.exists()) f.writeText("时间\t对象\t关系\t目的\t人设\t结果\t内容\n", Charsets.UTF_8)
            // Local time to the minute; Locale.US keeps the digits ASCII.
            val t = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date())
            val clean = text.replace("\t", " ").replace("\n", " ")
            f.appendText(
                "$t\t${c.name}\t${c.role}\t${c.purpose}\t${c.style}\t${if (picked) "复制了" else "换掉了"}\t$clean\n",
                Charsets.UTF_8
            )
        } catch (_: Exception) {}
    }

    fun delete(ctx: Context, name: String) {
        try { fileOf(ctx, name).delete() } catch (_: Exception) {}
    }

    /**
     * Backslash is escaped first, so the backslashes added by the later escapes aren't doubled.
     */
    private fun esc(s: String) = s.replace("\\", "\\\\").replace("\"", "\\\"")
        .replace("\n", "\\n").replace("\r", "\\r")

    private fun toJson(c: Contact): String {
        val sb = StringBuilder()
        sb.append("{\n")
        sb.append("  \"name\": \"").append(esc(c.name)).append("\",\n")
        sb.append("  \"role\": \"").append(esc(c.role)).append("\",\n")
        sb.append("  \"purpose\": \"").append(esc(c.purpose)).append("\",\n")
        sb.append("  \"style\": \"").append(esc(c.style)).append("\",\n")
        sb.append("  \"myName\": \"").append(esc(c.myName)).append("\",\n")
        sb.append("  \"gender\": \"").append(esc(c.gender)).append("\",\n")
        sb.append("  \"history\": [\n")
        for (i in c.history.indices) {
            sb.append("    {\"who\": \"").append(esc(c.history[i].first))
                .append("\", \"text\": \"").append(esc(c.history[i].second)).append("\"}")
            // Adding a comma after every entry except the last keeps the array valid JSON.
            if (i < c.history.size - 1) sb.append(",")
            sb.append("\n")
        }
        sb.append("  ]\n}\n")
        return sb.toString()
    }

    /**
     * Missing fields fall back to the same defaults as the Contact constructor.
     */
    private fun parse(json: String, fallbackName: String): Contact {
        val o = JSONObject(json)
        val c = Contact(
            name = o.optString("name", fallbackName),
            role = o.optString("role", "刚认识"),
            purpose = o.optString("purpose", "拉近距离"),
            style = o.optString("style", "幽默风趣"),
            myName = o.optString("myName", ""),
            gender = o.optString("gender", "")
        )
        // An explicit empty name in the file also falls back to the file name.
        if (c.name.isEmpty()) c.name = fallbackName
        val arr = o.optJSONArray("history")
        if (arr != null) for (i in 0 until arr.length()) {
            val h = arr.getJSONObject(i)
            val who = h.optString("who", "ta")
            val text = h.optString("text", "")
            // Entries without text are dropped, and a missing who defaults to ta.
            if (text.isNotEmpty()) c.history += (who to text)
        }
        return c
    }
}
