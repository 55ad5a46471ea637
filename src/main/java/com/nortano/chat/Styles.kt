/*
 * Persona style choices; 忧郁诗人 here matches PoetKnowledge.STYLE.
 */
package com.nortano.chat

/** 人设风格选项 */
object Styles {
    val list = listOf(
        "幽默风趣", "会撩有点油", "痞帅", "霸道总裁", "高情商周旋",
        "忧郁诗人", "温柔体贴", "深情认真", "平实自然", "稳重可靠", "简短干脆",
        "俏皮可爱", "高冷话少", "硬气", "可爱逗比",
    )
}
