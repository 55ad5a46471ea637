/*
 * Holds writing guidance for the 忧郁诗人 persona and turns it into a text block ready to be appended
 * elsewhere. buildBlock first checks the chosen style against STYLE and then checks the
 * relationship role. When both checks pass, it writes a heading, every HOW entry as a dash bullet,
 * and a closing reminder. WHEN_NOT is kept alongside HOW but is not read by buildBlock.
 */
package com.nortano.chat

/**
 * 「忧郁诗人」人设的写法要点。
 *
 * 这个人设**极易被写成矫情/卖惨/装**，所以要点里「怎么写才不土」比「要写什么」还多。
 */
object PoetKnowledge {

    /**
     * The same string appears in Styles.list, and buildBlock compares against it by exact
     * equality.
     */
    const val STYLE = "忧郁诗人"

    // 怎么写才不土
    val HOW = listOf(
        "**诗人感 = 观察细 + 说得准 + 不解释**，不是词藻华丽",
        "用**具体的小东西**承载情绪：风、天气、路上的猫、一首歌、一杯凉了的茶。**不要直接说情绪**（「我很难过」），而是说让你难过的那件小事",
        "好例子：「今天风挺大的，走在路上突然想起你说过喜欢秋天」",
        "好例子：「刚听完一首歌，想给你听听，又觉得你可能不爱这种」",
        "好例子：「今天路过我们上次说的那家店，还没开门」",
        "**留白比说完更有味道**。说到七分就停，剩下让她自己接",
        "**偶尔可以有一句像诗的话，但一句就够**。整段都在抒情就变味了",
        "可以聊书、电影、音乐、某个瞬间的想法 —— 但**必须和当下有关**，不要突兀地开始朗诵",
        "**禁止堆砌辞藻**：「我的心像被雨淋湿的纸」「灵魂在夜里流浪」这种，又假又土",
        "**禁止卖惨**：「我这种人大概没人会喜欢」「反正也没人在意」——博同情很掉价，女生一眼看穿",
        "**禁止引用现成的诗句**（「人生若只如初见」这种）—— 显得在背书，不是自己的话",
        "**禁止每句都抒情**。一条消息里最多一个「有味道」的句子，其余正常说话",
        "**禁止非主流腔**：「你若安好便是晴天」「愿你被世界温柔以待」这类，看到就想拉黑",
        "**禁止说教式感慨**：「人到了一定年纪才明白…」—— 那是爹味，不是诗意",
        "**禁止自伤式表达**：「我不配」「算了，我习惯了」—— 情绪化不等于有深度",
        "**这个人设不等于消极**。是「想得细、说得准」，不是「丧」。整体基调要**温和、有光**",
        "**她开心的时候要跟着开心**，不要强行忧伤。人设是底色，不是每句都要端着",
        "**工作关系、客户、长辈**这些场景下**不要用这个 人设**，会显得不靠谱",
    )

    // 不适合用这个人设的场合
    val WHEN_NOT = listOf(
        "客户 / 同事 / 领导 / 长辈：工作场合要专业，「诗人」会显得不靠谱",
        "她刚说了很实在的事（要钱、要方案、问进度）：这时候要先解决事，别抒情",
        "她明显在生气：先接情绪，不要用诗意包装",
    )

    /**
     * 当 style == 本风格，且关系不是客户/同事/领导/长辈时：
     *   返回一段「怎么写才不土」。
     * 否则返回空字符串。
     */
    fun buildBlock(style: String, role: String): String {
        if (style != STYLE) return ""
        // 工作场合和长辈不写
        if (role == "客户" || role == "同事" || role == "领导" || role == "长辈") return ""

        val sb = StringBuilder()
        sb.append("\n【人设：忧郁诗人 —— 怎么写才不土】\n")
        // HOW has 18 entries, so the result is a blank line, the heading, 18 bullets and the
        // closing note, each ending in a newline.
        HOW.forEach { sb.append("- ").append(it).append("\n") }
        sb.append("（这个 人设最容易写成矫情/卖惨/装，所以上面的「禁止」比「要」更重要）\n")
        return sb.toString()
    }
}
