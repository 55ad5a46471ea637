/*
 * Supplies the relationship choices and the conversation goals that go with a chosen relationship.
 */
package com.nortano.chat

/**
 * 关系 和 目的 的选项。
 */
object Roles {
    /**
     * 普通朋友 and 同学 have no branch of their own in purposes, so they receive the default goal list.
     */
    val list = listOf("刚认识", "女神", "暧昧对象", "女朋友", "普通朋友", "同学", "家人", "长辈", "客户", "同事", "领导")

    /**
     * Roles are matched by exact string equality, so an unlisted or misspelled role falls through
     * to else. Every list this returns, including the default, begins with 日常沟通.
     */
    fun purposes(role: String): List<String> = when (role) {
        "同事" -> listOf("日常沟通", "请求配合", "同步进度", "交接工作", "商量方案", "拒绝但不伤和气")
        "女神" -> listOf("日常沟通", "让她注意到我", "逗她开心", "聊出共同话题", "真诚夸她（别跪舔）", "约她出来", "她回得慢怎么接", "她拒绝后怎么体面", "保持分寸有自我", "她们圈子约一起去", "日常关心不越界")
        "家人" -> listOf("日常沟通", "报平安", "关心身体", "商量家事", "表达感谢", "道歉或解释")
        "客户" -> listOf("日常沟通", "催定金或尾款", "报价和谈价", "跟进订单进度", "约见面或拜访", "处理投诉或不满", "解释延期或问题", "催对方答复", "维护关系寒暄", "要资料或确认需求", "拒绝不合理要求")
        "长辈" -> listOf("日常沟通", "问候请安", "关心身体", "请教问题", "表达感谢", "拜年或祝贺")
        "领导" -> listOf("日常沟通", "汇报进度", "请示确认", "说明困难或延期", "承接任务表态", "请假或调休")
        "刚认识" -> listOf("日常沟通", "拉近距离", "破冰开场", "找共同话题", "自我介绍", "约见面", "留下联系方式")
        "女朋友" -> listOf("日常沟通", "哄她开心", "道歉和好", "表达想念", "约她出来", "关心她状态", "撒娇逗她", "夸她")
        "暧昧对象" -> listOf("日常沟通", "拉近距离", "暧昧试探", "约她出来", "逗她开心", "表达好感", "表白", "让ta多聊点")
        else -> listOf("日常沟通", "拉近距离", "逗ta开心", "让ta多聊点", "约见面", "求助或请托", "安慰关心ta")
    }
}
