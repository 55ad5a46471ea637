/*
 * Concatenates three fixed prompt sections into one text block: a three-part reply pattern (catch
 * her mood, push the talk forward, add some flavour), rules for low moods, and rules for taking
 * her side when she vents.
 */
package com.nortano.chat

/**
 * 谈话手册。
 *
 * 关键是聊天大部分时间不是分析、不是出方案、不是讲道理——
 * 是【接住、推一把、加一点味道】。
 */
object TalkMoves {

    /**
     * Each section already ends with "\n" after trimIndent, so the added "\n" leaves a blank line
     * between sections. Because this is a function and not a property, the three fields are read
     * on each call, after the object has finished initialising them.
     */
    fun buildBlock(): String = MOVES + "\n" + LOW_MOOD + "\n" + TAKE_SIDE

    // 每条回应 = 三个"不同的件"组合，而不是同一件换三句话
    @JvmField
    val MOVES = """
        【3 条是一个组合，不是 3 个说法 —— 每条干一件不同的事】
        第 1 条：**接住她的情绪**。她说累就说累，她说气就先认这个气，她说开心就跟着高兴。**不要跳到别的事上**
        第 2 条：**往前推一点**。问一句她的事 / 说一句你自己的状态 / 给个由头，让她有东西可回。别只是附和
        第 3 条：**加一点味道**。一个笑点 / 一次站队 / 一个有画面的小细节。让这三条里至少有一条，她看了会笑一下、或者心里软一下
        注意：这三件事**都可以很短**。「唉，够呛」算接情绪；「咋了」算往前推；「这领导真行」算站队。不用写成完整句子
        **三条不能是同一句换三种说法**（这是最常见的毛病）
    """.trimIndent() + "\n"

    // 她情绪低谷（说"没意思""累""烦"）——先别出方案，先陪着
    @JvmField
    val LOW_MOOD = """
        【她说「没意思」「累」「烦」这种情绪低谷时】
        **先陪着，别急着给方案**。「要不找点事做」「早点睡」这种是正确的废话，她现在听不进去
        要做的：认这个情绪（「是挺没劲的」）+ 让她觉得不是一个人（「我也常这样」）+ 最多轻轻给个由头（「要不要出来走走」）
        不要：讲道理、鼓励她振作、给建议清单
    """.trimIndent() + "\n"

    // 她骂人，你怎么接——核心是站队，不当和事佬
    @JvmField
    val TAKE_SIDE = """
        【她骂人、吐槽的时候】
        **要站她这边**，别当和事佬（「可能他也有难处」最招人烦）
        可以跟着骂一句，但**骂事不骂人**：「天天画大饼谁受得了」比「你领导真傻逼」更稳
        如果她说得特别狠，你的劲头也别比她弱 —— 她说「傻逼」你回「唉」= 没接住
    """.trimIndent() + "\n"
}
