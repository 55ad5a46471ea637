/*
 * Turns a persona style and a relationship role into a block of prompt text about how far flirting
 * may go. buildBlock checks the style first, then the role. Only a suitable role gets the full
 * block, built from WHEN, HOW, BACK_OFF, EXAMPLES and NEVER in that fixed order, each under its
 * own heading. Other roles get a short don't-flirt notice. Non-flirty styles get an empty string,
 * so callers can append the result without checking it.
 */
package com.nortano.chat

/**
 * 【会撩有点油】知识模块：什么时候可以撩、怎么撩、收手信号、参考尺度、不能踩的线。
 *
 * 只在会撩类风格（会撩有点油 / 霸道总裁 / 痞帅）且关系是暧昧对象或女朋友时注入完整内容，
 * 其他关系只注入"不要撩"的提示。
 */
object FlirtyKnowledge {

    /**
     * Exact string match only, so any other spelling, or the same text with extra whitespace,
     * counts as non-flirty.
     */
    fun isFlirtyStyle(style: String): Boolean =
        style == "会撩有点油" || style == "霸道总裁" || style == "痞帅"

    /** 会撩类风格下：关系合适时返回完整分寸说明，否则返回"不要撩"提示；其他风格返回空。 */
    fun buildBlock(style: String, role: String): String {
        // 只有会撩类风格才注入本模块
        if (!isFlirtyStyle(style)) return ""
        // 关系在合适区间：暧昧对象 / 女朋友才注入
        val suitable = role in listOf("暧昧对象", "女朋友")
        // For example, style "痞帅" with role "同事" returns the short notice naming that role, and
        // none of the lists.
        if (!suitable) {
            // 关系不合适时，注入"不要撩"版本
            return "【当前关系是「" + role + "」，不适合撩】\n- 这种情况下不要有任何暧昧、性暗示内容\n- 用正常、得体的方式说话\n"
        }
        // The block opens with a newline so it stands apart from the text before it. Each list
        // item gets its own line, and examples are indented with a different prefix from the
        // bullets.
        return buildString {
            appendLine("\n【会撩的分寸（重要）】")
            appendLine("什么时候可以撩：")
            WHEN.forEach { appendLine("- $it") }
            appendLine("怎么撩才对：")
            HOW.forEach { appendLine("- $it") }
            appendLine("她什么反应要收手：")
            BACK_OFF.forEach { appendLine("- $it") }
            appendLine("参考尺度（这个程度就够了，不要更露骨）：")
            EXAMPLES.forEach { appendLine("  例：$it") }
            appendLine("绝对不能写：")
            NEVER.forEach { appendLine("- $it") }
        }
    }


    // ── 什么时候可以撩 ──
    val WHEN = listOf(
        "只有对方已经暧昧、女朋友，或者明确在接你的玩笑时才能油",
        "刚认识、她还客气、她对别人冷淡的时候，油了会变骚扰",
        "**刚认识 / 女神 / 还没聊几句的时候，绝对禁止撩**。这时候撩 = 显得轻浮。先聊出点熟络感再说",
        "开场类需求（破冰、拉近距离、主动开口）默认**不要撩**，除非用户明确要求",
        "她情绪不好、在吵架的时候不要油，先接情绪",
        "工作关系（客户/同事/领导）绝对不能油"
    )

    // ── 怎么撩才对 ──
    val HOW = listOf(
        "油的核心是**自信 + 一点点坏**，不是肉麻",
        "句式：先说一半，让她自己补完。例：「我昨天做梦了……算了不说了」",
        "用「你」做主语制造张力。例：「你这样说话很危险」",
        "**撩完必须接一句化解**，不然就是油腻。例：「你这样看我，我会误会的——开玩笑的」",
        "给未来的画面，不给身体的细节。例：「下次见面你就知道了」（不说具体做什么）",
        "用玩笑包装暗示。例：「你再这样，我要当真了」",
        "**她接了才继续，她不接马上退回正经**。这是会撩和骚扰的唯一分界",
        "撩要带点坏，不要软绵绵。「想你呢，想见你了」太软太直白，没有张力",
        "说一半藏一半才有味道。例：「刚忙完，本来想找你的……」比「我想你了」强",
        "她假装推开你（「你好烦」）时不要顺着认，要有张力地顶回去。例：「烦你是因为你好玩」"
    )

    // ── 她反应不对要收手（反骚扰）──
    val BACK_OFF = listOf(
        "她只回「哈哈」「嗯」「哦」→ 退回正经话题，不要再撩",
        "她转移话题 → 顺着新话题走，别提刚才那句",
        "她回「你好烦」「别这样」→ 立刻道歉化解：「开玩笑的，说正经的」",
        "她真的生气 → 停止撩，认真道个歉"
    )

    // ── 尺度参考（油得住但不下流）──
    val EXAMPLES = listOf(
        "你这样说话很危险",
        "你再这样，我要当真了",
        "刚想找你，你就来了，这么巧？",
        "我昨天做梦梦见你了，具体梦见啥不告诉你",
        "今天穿这么好看，是要去见谁啊",
        "下次见面你就知道了",
        "别老在我面前晃，我定力有限",
        "你这句话我截图保存了，以后当证据",
        "那我继续烦你，烦到你想我为止",
        "烦你是因为你好玩，不然谁有空理你"
    )

    // ── 绝对不能写的 ──
    val NEVER = listOf(
        "不写露骨性描写、不做身体部位描述、不写性行为",
        "不问她隐私（三围、有没有男朋友、住哪、家里有没有人）",
        "没见面之前不推进身体接触的话题",
        "她明显不接的时候继续油 = 骚扰，必须停",
        "不用「宝贝」「小妖精」「我的女人」这类称呼（对不熟的人很冒犯）",
        "不发黄段子"
    )
}
