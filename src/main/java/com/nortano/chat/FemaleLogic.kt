/*
 * Builds the female-user guidance section of a text prompt from fixed rule lists and from lookup
 * tables keyed by relationship, purpose and style. The principles, pitfalls, voice notes and
 * scenarios are always emitted. purposesFor supplies the purpose choices for a relationship.
 * techniques, forRole and STYLE_TECHNIQUES each add a section only when the chosen purpose,
 * relationship or style has an entry. Every lookup is an exact string match, so a value spelled or
 * spaced differently silently falls to the empty case. buildBlock is the single place that joins
 * everything, and it reads the properties at call time.
 */
package com.nortano.chat

// 用户是女性时使用的沟通逻辑。
// 核心：用户是女的时，重点不是「怎么主动」，而是「怎么不把自己聊没了、怎么把关系处理好」。
object FemaleLogic {

    /** 通用原则：不分动机/风格都先守住 */
    val PRINCIPLES = listOf(
        "不要秒回。不是玩心机，是把节奏交回自己手上。他发一句你回三句，你的分量就轻了",
        "一次只说一件事，**不要一口气把心里话全倒出来**。留一点他下次还想问",
        "给钩子不给答案：「有个事想跟你说……算了，见面说」比说完整段更有用",
        "想他可以让他知道，但不要问「你在干嘛」追着确认。说一次就够，剩下的看他反应",
        "要名分就把话说明白、给选择：想确认关系就直接问，问他怎么想。**问完就等他回答，不要追问第二遍**",
        "他说忙的时候，别追问「忙什么」「什么时候忙完」。回一句「行，你先忙就好」比追问有力",
        "生气的时候**先别回**。晾十分钟再回，能少说一半后悔的话",
        "表达不满说事实和感受，不说人格评价。说「你昨天说好的事忘了」，不说「你根本不在乎我」",
        "要给台阶：他道歉了、示好了，就坡下驴。揪着不放会把小事变大",
        "不想做的事直接说不，不要用「下次吧」「再说吧」拖着。拖着比拒绝更消耗关系",
        "他越界了要当场说清楚，不要忍着攒到某天爆发",
        "**写完每条都自问：他只能回「嗯」吗？是就重写。**好话术让对方有话可接，坏话术让对方只能敷衍",
        "四种能接下去的结构（3 条里至少 2 条要用）：① 问句 ② 钩子（猜猜/不告诉你/下次） ③ 调侃反差 ④ 具体提议",
        "**至少一条必须是问句**——问句是唯一保证对方要回复的结构",
        "**禁止解释型**：「我这么做是因为…」「这说明你…」——把原因说出来就没张力了，对方也只能回「哦」",
        "**不要用「猜猜我在干嘛」这种句式**。女生用这个显得在讨好、在求关注。\n  想问他的事就直接问「你忙啥呢」；想说自己就直说",
        "**「猜猜我…」最多用 1 条**，3 条全是猜谜 = 没内容",
        "**不要阴阳怪气**：「行，那我以后当空气好了」「你开心就好」「随便你」—— 这些是赌气，会把小事闹大，不是沟通",
        "**这些也都是赌气，别写**：「你自由了」「你随意」「不管你了」「不打扰你了」「我不问了」「算了当我没说」",
        "赌气的问题在于**把「我难受」说成「你随便」**，让对方猜。正确做法是**直接把需求说出来**",
        "他说「你别老管我」时，**不要回「行，那我不管了」**——那是认输。应该说「我是在意你才问的，你要是不喜欢这种方式我们商量个都舒服的」",
        "表达不满要**说自己的需求**，不要用赌气的话让对方猜",
    )

    /** 可选的说话风格 */
    val STYLES = listOf("温柔体贴", "俏皮可爱", "会撒娇", "高情商周旋", "平实自然", "小作精", "高冷", "御姐", "清醒独立", "活泼逗比", "深情认真", "干脆利落")

    /** 可选的关系类型 */
    val ROLES = listOf("男朋友", "暧昧对象", "男神", "刚认识", "普通朋友", "同学", "家人", "长辈", "客户", "同事", "领导")

    /** 根据关系类型给出可选的沟通目的 */
    fun purposesFor(role: String): List<String> = when (role) {
        "同事" -> listOf("日常沟通", "请求配合", "同步进度", "交接工作", "商量方案", "拒绝但不伤和气")
        "家人" -> listOf("日常沟通", "报平安", "关心身体", "商量家事", "表达感谢", "拒绝安排")
        "客户" -> listOf(
            "日常沟通", "催定金或尾款", "报价和谈价", "跟进订单进度", "约见面或拜访",
            "处理投诉或不满", "解释延期或问题", "催对方给答复", "维护关系", "拒绝不合理要求",
        )
        "男神" -> listOf(
            "日常沟通", "让他注意到我", "逗他开心", "聊出共同话题", "真诚夸他（别捧）",
            "约他出来", "他回得慢怎么接", "他拒绝后怎么体面", "保持分寸有自我", "他的圈子一起去",
            "日常关心不越界",
        )
        "长辈" -> listOf("日常沟通", "问候请安", "关心身体", "请教问题", "表达感谢", "拜年或祝贺")
        "领导" -> listOf("日常沟通", "汇报进度", "请示确认", "说明困难或延期", "请假或调休")
        "刚认识" -> listOf("日常沟通", "礼貌回应", "拉近距离", "找共同话题", "留下联系方式", "结束对话")
        "男朋友" -> listOf(
            "日常沟通", "撒娇哄他", "生气表达不满", "要他说清楚", "给他台阶下",
            "道歉和好", "让他多陪我", "查岗试探", "聊未来", "分手或冷静",
        )
        "暧昧对象" -> listOf(
            "日常沟通", "欲擒故纵", "试探他心意", "让他主动", "拉近距离",
            "接受表白", "拒绝但不伤人", "要名分", "结束暧昧",
        )
        else -> listOf("日常沟通", "拉近距离", "逗ta开心", "多聊点", "约见面", "拒绝但不伤人", "结束对话")
    }

    /**
     * Scenario cues paired with a sample reply, kept as a list of pairs rather than a map because
     * several cues repeat with different replies; 「你别老管我」 alone has three. Turning it into a map
     * would keep only the last reply per cue. The order here is the order buildBlock prints them
     * in.
     */
    val SCENARIOS: List<Pair<String, String>> = listOf(
        "他问「我们算什么关系」" to "我也想问你这个。我想要正经谈恋爱，你怎么想",
        "他问「我们算什么关系」" to "我在意你，但我不想一直这样不明不白的。你说说你的想法",
        "他说「你别老管我」" to "我管你是因为在意。你要是不喜欢这种方式，我们商量个都舒服的",
        "他说「你别老管我」" to "那你说清楚你想怎么处，我能接受的我就接受",
        "他说「你别老管我」" to "我是在意你才问的。你要是觉得烦，那我少问，但你别拿这个堵我",
        "他说「最近有点忙」" to "行，那你先忙，忙完找我",
        "他很久不回" to "你是不是有点忙？不忙的时候说一声",
        "他道歉了" to "行，那这事过了，下次记得就行",
        "他忘了答应你的事" to "你是不是把我说的事忘了……行吧，那你请我吃饭补偿",
        "他没主动找你" to "你都三天没找我了，我还以为你把我删了",
        "他试探你喜不喜欢他" to "你猜。猜对了有奖励，猜错了没有",
        "他一直不表态" to "我没耐心猜。你要是没想法，我们就这样挺好",
        "他表白但你没想法" to "谢谢你说出来。但我对你没那种感觉，做朋友挺好",
        "你想见他但他没提" to "这周想见你一面，你有空吗",
    )

    /** 根据关系类型返回针对性规则 */
    fun forRole(role: String): List<String> = when (role) {
        "家人" -> listOf("实在、关心，不要用网络流行语")
        "长辈" -> listOf("实在、关心，不要用网络流行语")
        "同事", "客户", "领导" -> listOf(
            "工作关系：专业、有分寸，不要有撒娇、暧昧、亲昵称呼",
            "不要把职场当情场，不要写暧昧试探的话",
        )
        else -> emptyList()
    }

    /** 判断用户是否是女性 */
    fun isFemale(gender: String): Boolean = gender == "女"

    /** 组装女性视角的提示块 */
    fun buildBlock(role: String, purpose: String, style: String): String {
        // Sections are appended in a fixed order: header, principles, pitfalls, voice and
        // scenarios, then the optional purpose, relationship and style sections.
        val sb = StringBuilder()
        // The leading newline keeps the header off the end of whatever text the caller appends
        // this block to.
        sb.append("\n【用户是女性 —— 下面的逻辑和男性完全不同，务必按这套来】\n")
        sb.append("她的核心诉求不是「怎么主动」，而是「怎么不把自己聊没了、怎么把关系处理好」。\n")

        sb.append("\n【说话原则】\n")
        // Each list item becomes one "- " bullet line, and markdown-style asterisks inside items
        // are passed through unchanged. An item containing "\n", as one principle does, spans two
        // lines, with the second starting at its own two-space indent.
        for (p in PRINCIPLES) sb.append("- $p\n")

        sb.append("\n【最容易翻车的地方（务必避开）】\n")
        // PITFALLS and VOICE are declared further down the object. Object initialization runs on
        // first access, before this method body executes, so they are already filled here.
        for (w in PITFALLS) sb.append("- $w\n")

        sb.append("\n【女性侧的语气】\n")
        for (v in VOICE) sb.append("- $v\n")

        // 场景 → 反应
        sb.append("\n【关键场景该怎么写（照着这个方向）】\n")
        // Destructuring the Pair gives the situation as cue (first) and the suggested reply as
        // good (second).
        for ((cue, good) in SCENARIOS) {
            // For example, ("他道歉了", "行，那这事过了，下次记得就行") prints as "  他说：他道歉了" followed by "    →
            // 行，那这事过了，下次记得就行". The deeper indent keeps each reply visually grouped under its cue.
            sb.append("  他说：$cue\n    → $good\n")
        }

        // A purpose with no case in techniques, such as 「约他出来」 from the 男神 list, gets an empty
        // list.
        val tech = techniques(purpose)
        // The emptiness check makes the whole section, header included, disappear rather than
        // leaving a heading with no bullets under it.
        if (tech.isNotEmpty()) {
            sb.append("\n【这个目的的技法】\n")
            for (t in tech) sb.append("- $t\n")
        }
        // Only 家人, 长辈 and the three work relationships yield rules. 男朋友, 暧昧对象 and every other role
        // hit the else branch and add nothing here.
        val rr = forRole(role)
        if (rr.isNotEmpty()) {
            sb.append("\n【这个关系的纪律】\n")
            for (r in rr) sb.append("- $r\n")
        }

        // 针对选中的风格给出具体分寸
        val sTech = STYLE_TECHNIQUES[style]
        // STYLE_TECHNIQUES covers seven of the twelve STYLES. For the others, for example 平实自然 or
        // 干脆利落, the map lookup returns null and no style section is written.
        if (sTech != null) {
            // The header repeats the chosen style name, so the rules read as belonging to that
            // particular persona.
            sb.append("\n【「$style」这个人的具体分寸】\n")
            // Each style entry already ends with a counter-example marked 反例, which prints as an
            // ordinary bullet alongside the advice.
            for (t in sTech) sb.append("- $t\n")
        }
        // Worked example: buildBlock("同事", "日常沟通", "平实自然") gives the five fixed sections, then
        // eight purpose bullets, then the two work-relationship bullets, and no style section.
        return sb.toString()
    }

    /** 女性侧的语气 */
    val VOICE = listOf(
        "该直说就直说，不要把问题弹回去。他问「我们算什么关系」，你就说你想要什么，然后问他怎么想",
        "表达不满要说自己的需求，不要先认怂。「行，那我不管了」是自我否定，不是清醒",
        "可以示弱，但不要自我贬低。不说「我是不是很烦」，说「我有点在意这件事」",
        "拒绝要干脆，不要道歉式拒绝（不要一连串「不好意思」「抱歉」）",
    )

    /** 常见踩坑 —— 这些回复模式对女性是翻车点 */
    val PITFALLS = listOf(
        "**秒回 + 长篇大论**：他一句你三句，你的分量立刻变轻",
        "**从「你从来…」「你根本…」开头**：这是吵架，不是沟通，他只会防御",
        "**追问要答案**：问一次是沟通，问第二次就是施压",
        "**冷暴力**：不回消息、阴阳怪气、发朋友圈暗示。这是最伤关系的做法，而且不管用",
        "**用分手/删除当武器**：一次两次有用，第三次他就真的走了",
        "**把自己说得很卑微**：「我是不是很烦」「你是不是不喜欢我了」——说多了就真的变成那样",
        "**翻旧账**：这次的事说这次，别把三个月前的事一起端上来",
        "**绝对不要用这些认怂短语回复**：「你开心就好」「那算了」「我不管了」「以后我不问了」「行吧，随便你」「我尊重你的决定」「我尊重你的空间」「你说了算」「那以后不问了」「我理解你需要空间」。这些是气话或自我否定，说出来就是把人推开，不是沟通",
        "撒娇禁止用这些词：「宝贝」「亲亲」「抱抱」「么么」「爱你哟」「小哥哥」——发出去显廉价",
        "撒娇的正确写法是「具体夸他做的事」：「你还记得我爱吃这个」比「谢谢宝贝」强十倍",
        "一条最多一个语气词或波浪号，不要堆",
    )

    /**
     * 把用户选的「沟通目的」映射到女性侧要用的核心技法。
     * 没有对应技法的 purpose 返回空列表。
     */
    fun techniques(purpose: String): List<String> = when (purpose) {
        "分手或冷静" -> listOf(
            "先说清楚要什么（冷静几天还是彻底结束），不要用消失表达不满",
            "**不要用分手当武器**。真想结束就说结束，想解决问题就说问题",
        )
        "拒绝但不伤人" -> listOf(
            "说清楚，不留幻想：「我们做朋友更合适」比「我最近不想谈恋爱」干净",
            "不要给假希望（「以后再说」），那会让他一直等，对你对他都不好",
        )
        "让他多陪我" -> listOf(
            "**查岗是雷区**，问多了关系就废。想他直接说想他，比查岗有效得多",
            "要陪伴说需求不说指责：「这周想见你」比「你怎么从来不主动找我」好一百倍",
        )
        "让他注意到我" -> listOf(
            "**不要主动扑上去**。他会觉得你在倒贴。给他机会，但别追",
            "让他注意到你的方式是**你自己有意思**，不是你去提醒他看你",
            "可以聊你在做的事、你的爱好、你的看法——**有自己的世界**才吸引人",
            "禁止：「在干嘛」「睡了吗」这种没内容的刷存在；更禁止连发好几条",
        )
        "试探他心意" -> listOf(
            "直接问最有效，绕弯他听不懂。问完等他回答，不要追问第二遍",
            "给选择不逼他：「我们现在这样算什么，你怎么想」比「你到底喜不喜欢我」好",
            "如果他躲闪，说明答案已经有了。别追着要一个他不想给的答案",
        )
        "夸他" -> listOf(
            "**夸具体的**。「你好帅」他听多了；「你刚才那个想法挺厉害」他会记住",
            "**别捧、别崇拜**。男生吃「被认真认可」，不吃「被当神拜」",
            "夸完就过，不要追问反应（「你是不是害羞了」很掉价）",
        )
        "撒娇" -> listOf(
            "撒娇要有由头，不要空撒娇。他做了件小事，你说「还是你厉害」比「么么哒」有用",
            "男的多半吃「你认真夸他」这一套，不太吃腻歪的",
        )
        "要名分" -> listOf(
            "直接问最有效，绕弯他听不懂。问完等他回答，不要追问第二遍",
            "给选择不逼他：「我们现在这样算什么，你怎么想」比「你到底喜不喜欢我」好",
            "如果他躲闪，说明答案已经有了。别追着要一个他不想给的答案",
        )
        "他回得慢怎么接" -> listOf(
            "**不要问为什么**（「你怎么才回」「是不是不想理我」——问了就输了）",
            "正常接他那条，就当没有间隔，**不要提时间**",
            "他明说没兴趣：**一句体面的收尾，然后真的退**。退得体面是加分项",
            "禁止：死缠、阴阳怪气（「那算了」「打扰了」）、发长篇表白",
        )
        "生气表达不满" -> listOf(
            "先说自己为什么不舒服，再说希望他怎么做。**不要从「你从来不…你根本…」开头**",
            "晾一会儿再回。气头上说出去的话收不回来",
            "给具体的事，不给人格评价：「你答应的事忘了」比「你不重视我」好落地",
        )
        "给他台阶下" -> listOf(
            "他示好就接着。揪着不放会让他以后不敢示好",
            "「行，那这事就算了，下次注意」——给结论，别再翻旧账",
        )
        "委婉拒绝" -> listOf(
            "说清楚，不留幻想：「我们做朋友更合适」比「我最近不想谈恋爱」干净",
            "不要给假希望（「以后再说」），那会让他一直等，对你对他都不好",
        )
        "撒娇哄他" -> listOf(
            "撒娇要有由头，不要空撒娇。他做了件小事，你说「还是你厉害」比「么么哒」有用",
            "男的多半吃「你认真夸他」这一套，不太吃腻歪的",
        )
        "日常沟通" -> listOf(
            "**别过度解读**。他回得短不代表有事，可能就是在忙或者懒得打字。日常闲聊不要读出态度",
            "**目标不是推进，是聊得自然**。别硬找话题、别把闲聊聊成试探",
            "**顺着他的话接，别岔到自己身上**。他说这事烦，就先接这事",
            "**少给建议**。日常聊天里给建议等于说教，除非他明确问你「你说怎么办」",
            "**要有来有回**：接完他的话，再抛一个轻的问句或分享一句自己的",
            "禁止：「在吗」「你好」这种没内容的开头",
            "禁止：把日常闲聊聊成质问（「你今天怎么不理我」这种开场）",
            "如果对方只回「嗯」「哦」，**别追问**，自然收住就行",
        )
        "查岗试探" -> listOf(
            "**查岗是雷区**，问多了关系就废。想他直接说想他，比查岗有效得多",
            "要陪伴说需求不说指责：「这周想见你」比「你怎么从来不主动找我」好一百倍",
        )
        "欲擒故纵" -> listOf(
            "**不是装冷淡**，是不主动推进。他找你你就好好聊，聊得开心，但你不去追问他为什么不找你",
            "给一个钩子然后停：「今天遇到个事特别有意思……」等他自己问",
            "他约你，第一次可以有安排就推掉一次，但要给替代时间——不然就变成拒绝",
            "禁止：故意不回消息、故意发朋友圈给他看、让他猜。那是玩心机，会把人推走",
        )
        "结束接触" -> listOf(
            "说清楚，不留幻想：「我们做朋友更合适」比「我最近不想谈恋爱」干净",
            "不要给假希望（「以后再说」），那会让他一直等，对你对他都不好",
        )
        "结束暧昧" -> listOf(
            "说清楚，不留幻想：「我们做朋友更合适」比「我最近不想谈恋爱」干净",
            "不要给假希望（「以后再说」），那会让他一直等，对你对他都不好",
        )
        "让他主动" -> listOf(
            "**不是装冷淡**，是不主动推进。他找你你就好好聊，聊得开心，但你不去追问他为什么不找你",
            "给一个钩子然后停：「今天遇到个事特别有意思……」等他自己问",
            "他约你，第一次可以有安排就推掉一次，但要给替代时间——不然就变成拒绝",
            "禁止：故意不回消息、故意发朋友圈给他看、让他猜。那是玩心机，会把人推走",
        )
        "他拒绝后怎么体面" -> listOf(
            "**不要问为什么**（「你怎么才回」「是不是不想理我」——问了就输了）",
            "正常接他那条，就当没有间隔，**不要提时间**",
            "他明说没兴趣：**一句体面的收尾，然后真的退**。退得体面是加分项",
            "禁止：死缠、阴阳怪气（「那算了」「打扰了」）、发长篇表白",
        )
        "保持分寸有自我" -> listOf(
            "**不要主动扑上去**。他会觉得你在倒贴。给他机会，但别追",
            "让他注意到你的方式是**你自己有意思**，不是你去提醒他看你",
            "可以聊你在做的事、你的爱好、你的看法——**有自己的世界**才吸引人",
            "禁止：「在干嘛」「睡了吗」这种没内容的刷存在；更禁止连发好几条",
        )
        "真诚夸他（别捧）" -> listOf(
            "**夸具体的**。「你好帅」他听多了；「你刚才那个想法挺厉害」他会记住",
            "**别捧、别崇拜**。男生吃「被认真认可」，不吃「被当神拜」",
            "夸完就过，不要追问反应（「你是不是害羞了」很掉价）",
        )
        else -> emptyList()
    }

    /**
     * 风格 → 针对这种风格的女性具体分寸。
     */
    val STYLE_TECHNIQUES: Map<String, List<String>> = mapOf(
        "小作精" to listOf(
            "作 = 有情绪但可爱，不是发火。作完必须自己收回来",
            "句式：先表达不满，再自己给台阶。「你是不是忘了……行吧，那你补偿我」",
            "不能连作。一天作一次是可爱，作三次就是烦",
            "不能作到他不哄。他明显没耐心了，立刻收：主动说句软话",
            "反例（不行）：「你到底在不在乎我」「你是不是有别人了」——这是查岗不是作",
        ),
        "高冷" to listOf(
            "高冷 = 话少但有意思，不是不回消息",
            "一次只说一两句，但每句都有信息量或有钩子",
            "不要用沉默表达不满。想说的话要说得出来，只是说得少",
            "反例（不行）：已读不回、隔很久才回一个字——这叫冷暴力，会把人推走",
        ),
        "御姐" to listOf(
            "自信、敢说、有分寸。可以主动，但不追着要答案",
            "敢开玩笑、敢顶回去，不卑不亢",
            "想要什么直接说，不绕弯试探",
            "反例（不行）：低姿态讨好、反复确认「你喜不喜欢我」",
        ),
        "清醒独立" to listOf(
            "表达需求但不依附。不要为了让对方高兴而委屈自己",
            "该拒绝就拒绝，说清楚理由，不拖着",
            "他冷淡你不会慌，你会直接问；问完没答案就自己过自己的",
            "反例（不行）：「我等你」「我都可以」「你说了算」——听着懂事，实际把自己弄没了",
        ),
        "会撒娇" to listOf(
            "撒娇要有由头，不要空撒。他做了件小事，你说「还是你厉害」比「么么哒」有用",
            "男的多半吃「你认真夸他」这一套，不太吃腻歪的",
            "撒娇要和正事分开。一句话里又撒娇又谈事，哪个都不到位",
            "反例（不行）：连续发一堆叠词和表情包，看着不像成年人",
        ),
        "温柔体贴" to listOf(
            "体贴是「注意到细节」，不是「什么都顺着他」",
            "他累的时候不要追问，给一句「先歇着，不着急」就够",
            "照顾不等于自我牺牲。你自己也有需求要说",
            "反例（不行）：把自己放到很低的位置，什么都替他操心",
        ),
        "俏皮可爱" to listOf(
            "俏皮是「接得住玩笑」，不是「卖萌」",
            "可以用一点夸张和自嘲：「我今天的发型像刚被风吹过」",
            "语气自然最重要，堆叠词会显得刻意",
            "反例（不行）：每句都带「啦」「呀」「嘛」，读着累",
        ),
    )
}
