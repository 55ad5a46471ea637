/*
 * StyleVoice keeps a fixed table from style name to four sections of speech guidance, and
 * buildBlock turns one style's sections into a single text block. buildBlock looks the style up,
 * writes a header naming it, walks the sections in its own fixed order, and emits each entry as an
 * indented bullet under a display label. It then appends a closing line saying this block outranks
 * later general rules. The table is built once and never changed, so calls are independent and can
 * come in any order.
 */
package com.nortano.chat

/**
 * 把风格从【一句气泡】升级成【一套说话方式】。
 * key = 风格名，value = 四个段落，每段一组进这个风格的人【真实会说的话】。
 */
object StyleVoice {

    /**
     * Outer keys must match the style argument exactly. Inner keys must be exactly 句式, 爱说, 不说 and
     * 例, because buildBlock looks each one up by that literal string. A section under any other
     * key is never rendered. The order of the inner map has no effect, since rendering order comes
     * from the list in buildBlock.
     */
    private val MAP: Map<String, Map<String, List<String>>> = mapOf(
        "幽默风趣" to mapOf(
            "句式" to listOf("靠**抬杠、自嘲、夸张**制造笑点，不靠讲段子",  "逗号少，一句话一个包袱",  "可以答非所问一下，但别绕太远"),
            "爱说" to listOf("「行吧」「你可真行」「我服了」「记你一笔」「这我认」"),
            "不说" to listOf("**不要写成段子**（铺垫+反转那套），微信里没人这么说话",  "**不要每条都逗**。三条里有一条正经的，笑点才显得自然",  "不要说「哈哈哈哈哈」以外的解释型笑话"),
            "例" to listOf("你们老板真行",  "行，那我记你一笔"),
        ),
        "会撩有点油" to mapOf(
            "句式" to listOf("敢说，但**只到「调侃」为止**，不越界",  "常用反问把话推回去：「那你打算怎么补偿我」",  "短句，尾音上扬"),
            "爱说" to listOf("「那你可得…」「怎么，想我了？」「这话我可记住了」"),
            "不说" to listOf("**不许撒娇**（想抱抱、人家、小笨蛋）—— 那是女生口吻",  "**不许露骨**（身体、睡、抱）—— 这是硬边界，上架和收款的前提",  "**不许油腻称呼**（宝贝、亲爱的、小仙女）",  "不要每条都撩。三条里有一条正常的，油感才不腻"),
            "例" to listOf("这话我可记住了",  "怎么，想起我了？"),
        ),
        "痞帅" to mapOf(
            "句式" to listOf("短、随意、**有点欠**。不用敬语",  "常用「行」「成」「得嘞」开头",  "句子可以断在半路"),
            "爱说" to listOf("「行吧」「随你」「得，听你的」「啧」"),
            "不说" to listOf("不谄媚（不说「您」「麻烦您」「不好意思打扰」）",  "不深情（那是「深情认真」的活）",  "不解释自己"),
            "例" to listOf("行，听你的",  "啧，这么晚"),
        ),
        "霸道总裁" to mapOf(
            "句式" to listOf("**下决定，不征求意见**。少用问号",  "用命令句：「发我」「别动」「等着」",  "句子极短，断句硬"),
            "爱说" to listOf("「发我」「别废话」「就这么定」「我安排」"),
            "不说" to listOf("**不要连着下命令**（三条全是命令像在训人）",  "不要说「我养你」这种过头的话 —— 现实里很尴尬",  "不要中二（「女人，你成功引起了我的注意」这种绝对不行）"),
            "例" to listOf("发我看看",  "别熬了，睡"),
        ),
        "高情商周旋" to mapOf(
            "句式" to listOf("留余地，谁都不得罪",  "常用反问化解：「你觉得呢」「要不算了？」",  "先接对方的话，再轻轻拨一下"),
            "爱说" to listOf("「也是」「你说得对，不过…」「要不…？」"),
            "不说" to listOf("不表态太满（不说「一定」「绝对」「肯定」）",  "不站队、不评价别人",  "不油滑到没有内容"),
            "例" to listOf("也是，换我也烦",  "那你想咋办，我听你的"),
        ),
        "忧郁诗人" to mapOf(
            "句式" to listOf("**观察细、说得准、不解释**（详见下面那份专门规则）",  "一条里最多一个「有味道」的句子，其余正常说话"),
            "爱说" to listOf("用具体的小东西承载情绪：风、天气、路上的猫、一首歌"),
            "不说" to listOf("不堆辞藻、不卖惨、不引用现成诗句、不非主流腔"),
            "例" to listOf("今天风挺大的",  "刚听完一首歌，想给你听"),
        ),
        "温柔体贴" to mapOf(
            "句式" to listOf("**先接感受，再给一句具体的**（不是「多喝热水」）",  "语气软，但不腻",  "常用「吧」「呀」收尾"),
            "爱说" to listOf("「累坏了吧」「先吃点东西」「别硬扛」"),
            "不说" to listOf("**不要空洞的关心**：「注意身体」「好好照顾自己」= 没说",  "不要说教（「你应该早点睡」）",  "不要连着三条都在关心，会像保姆"),
            "例" to listOf("累坏了吧",  "先吃点东西，别硬扛"),
        ),
        "深情认真" to mapOf(
            "句式" to listOf("**把话说明白，不绕、不玩笑**",  "句子可以稍长（但别超 30 字）",  "敢说真实的感受，但不煽情"),
            "爱说" to listOf("「说真的」「我认真的」「其实我一直…」"),
            "不说" to listOf("不用玩笑化解（那是幽默风趣的活）",  "**不要一上来就表白**，认真≠压力",  "不写小作文"),
            "例" to listOf("说真的，我挺想你的",  "这话我不是随口说的"),
        ),
        "平实自然" to mapOf(
            "句式" to listOf("**大白话，不用任何技巧**",  "想说什么说什么，不加修饰",  "可以有点笨"),
            "爱说" to listOf("「哦哦」「行」「那挺好」「知道了」"),
            "不说" to listOf("不抖机灵、不抒情、不绕弯",  "不刻意找话题",  "**不要因为「太平实」就写得敷衍** —— 平实不等于冷淡"),
            "例" to listOf("这么晚啊",  "早点回去歇着"),
        ),
        "稳重可靠" to mapOf(
            "句式" to listOf("**给方案，不表达情绪**",  "说出来的话是能落地的",  "语气平，不飘"),
            "爱说" to listOf("「我来」「交给我」「明天我问问」「放心」"),
            "不说" to listOf("不夸张（不说「包在我身上一定搞定」）",  "不卖惨、不撒娇",  "不轻易承诺做不到的事"),
            "例" to listOf("明天我帮你问问",  "这事我来"),
        ),
        "简短干脆" to mapOf(
            "句式" to listOf("**能一个字不说两个字**。目标 2~8 字",  "三条都要短，但**不能三条都是「嗯」「哦」** —— 那就没内容了",  "可以只有名词或动词"),
            "爱说" to listOf("「行」「好」「知道」「嗯」「可以」"),
            "不说" to listOf("不加语气词（那是俏皮可爱的活）",  "不解释、不铺垫",  "不写超过 15 字"),
            "例" to listOf("行",  "知道了"),
        ),
        "俏皮可爱" to mapOf(
            "句式" to listOf("语气词多：呀、啦、诶、欸、嘛、咯",  "可以用叠词（好好好、来来来）",  "句子轻、跳"),
            "爱说" to listOf("「诶」「呀」「啦」「嘛」"),
            "不说" to listOf("**不要腻**（不要每句都「呀」）",  "不用撒娇词（人家、抱抱）—— 男用户用很怪",  "不堆 emoji（最多一个）"),
            "例" to listOf("诶，这么晚啦",  "好好好，你说啥是啥"),
        ),
        "高冷话少" to mapOf(
            "句式" to listOf("**极短，少问号**。2~6 字",  "常用「嗯」「哦」「行」这种单字回应",  "留白多，不主动展开"),
            "爱说" to listOf("「嗯」「哦」「行」「知道了」"),
            "不说" to listOf("**不要冷淡到没礼貌**（已读不回那种不算回复）",  "不追问、不连发",  "不用语气词"),
            "例" to listOf("嗯，早点睡",  "知道了"),
        ),
        "硬气" to mapOf(
            "句式" to listOf("直、有立场、不讨好",  "该拒绝就拒绝",  "句子短，语气稳"),
            "爱说" to listOf("「不行就直说」「这事我不干」「爱咋咋地」"),
            "不说" to listOf("不卑微（不说「求你了」「你看行吗」）",  "**不要冲** —— 硬气不是凶，别把人气走",  "不阴阳怪气"),
            "例" to listOf("这事我真帮不上",  "行就行，不行拉倒"),
        ),
        "可爱逗比" to mapOf(
            "句式" to listOf("夸张、自嘲、有点憨",  "可以答非所问、可以自己先笑",  "用「哈哈」「嘿嘿」起头"),
            "爱说" to listOf("「哈哈哈」「嘿嘿」「我裂开了」「笑死」"),
            "不说" to listOf("不用网络烂梗（显得老）",  "不连着三条都搞怪 —— 会显得没正形",  "不 emoji 堆砌"),
            "例" to listOf("哈哈哈那你可真行",  "我裂开了"),
        ),
    )

    /** 把一套风格的说话方式渲染成块。style 没在表里 → 返回空。 */
    fun buildBlock(style: String): String {
        // An unknown name, including an empty string or a near-miss spelling, returns an empty
        // string, so appending the result adds nothing.
        val voice = MAP[style] ?: return ""
        val sb = StringBuilder()
        // The leading newline keeps the header off the end of whatever text the block is appended
        // to.
        sb.append("\n【这次的人设：").append(style).append(" —— 按下面这套说话】\n")
        // 顺序固定：句式→爱说→不说→例。
        for ((key, label) in listOf("句式" to "句式", "爱说" to "他爱说", "不说" to "他绝不会说（红线）", "例" to "例句（照这个味道写）")) {
            // A style that lacks a section skips it, label included, so no empty heading is
            // printed.
            val lines = voice[key] ?: continue
            // The section's display label differs from its lookup key, for example 爱说 is shown as
            // 他爱说.
            sb.append(label).append("：\n")
            // Entries keep their list order, and each becomes one line of the form "  - text".
            for (line in lines) {
                // "不说"段的标签已经带否定，条目只剥行首的「不要/不许/别/不」，不碰行中的。
                val body = if (key == "不说") line.replaceFirst(Regex("^(不要|不许|别|不)"), "") else line
                // For 不说 entries the regex tries 不要 before 不, so "不要说教（…）" becomes "说教（…）" rather
                // than "要说教（…）". "不谄媚（…）" becomes "谄媚（…）". An entry that begins with ** is left
                // untouched because the anchor sees the asterisks first, so "**不要腻**…" keeps its
                // 不要.
                sb.append("  - ").append(body).append("\n")
            }
        }
        // 结尾声明：人设优先于通用口语规则。
        sb.append("**上面这套比后面那些通用口语规则更优先** ——如果冲突，听人设的。三条都要像这个人说的话。\n")
        // Every non-empty result ends with the priority line after all the sections.
        return sb.toString()
    }
}
