/*
 * Holds one chat partner's settings and a list of (speaker, text) pairs, and renders recent
 * history as text.
 */
package com.nortano.chat

/* ============================ 数据 / 持久化 ============================ */
data class Contact(
    var name: String,
    var role: String = "刚认识",
    var purpose: String = "拉近距离",
    var style: String = "幽默风趣",
    var history: MutableList<Pair<String, String>> = mutableListOf(),
    var myName: String = "",   // 用户自己的昵称
    var gender: String = ""    // 性别
) {
    /**
     * A negative max is treated as 0 and yields an empty string.
     */
    fun historyText(max: Int = 20): String =
        history.takeLast(max.coerceAtLeast(0)).joinToString("\n") { "${it.first}：${it.second}" }.trim()

    /**
     * Any speaker other than 我 counts as them; empty when none exists.
     */
    fun lastFromThem(): String = history.lastOrNull { it.first != "我" }?.second ?: ""
}
