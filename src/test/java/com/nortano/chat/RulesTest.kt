/*
 * Checks the prompt-block builders and contact history through their output alone, by substring or
 * exact match. Each test builds its input inline, so no state is shared between them.
 */
package com.nortano.chat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules that the prompt blocks and the contact history rest on. */
class RulesTest {
    @Test fun styleVoiceStripsOnlyALeadingNegationInTheRedLines() {
        val block = StyleVoice.buildBlock("痞帅")
        assertTrue(block.contains("  - 谄媚（不说「您」「麻烦您」「不好意思打扰」）\n"))
        // The red line appears as "谄媚" with no "不" in front, yet the next assertion shows a "不"
        // further into an item, as in "不用敬语", is kept.
        assertFalse(block.contains("  - 不谄媚"))
        assertTrue(block.contains("  - 短、随意、**有点欠**。不用敬语\n"))
        assertTrue(StyleVoice.buildBlock("俏皮可爱").contains("  - **不要腻**（不要每句都「呀」）\n"))
        assertTrue(StyleVoice.buildBlock("温柔体贴").contains("  - 说教（「你应该早点睡」）\n"))
        // An unknown persona yields the empty string.
        assertEquals("", StyleVoice.buildBlock("没有这个人设"))
    }

    @Test fun femaleBlockAddsOnlyTheSectionsThatApply() {
        val work = FemaleLogic.buildBlock("同事", "日常沟通", "平实自然")
        assertTrue(work.contains("【这个目的的技法】"))
        assertTrue(work.contains("【这个关系的纪律】"))
        // 平实自然 adds no persona section.
        assertFalse(work.contains("具体分寸】"))
        val love = FemaleLogic.buildBlock("男朋友", "约他出来", "小作精")
        assertFalse(love.contains("【这个目的的技法】"))
        assertFalse(love.contains("【这个关系的纪律】"))
        assertTrue(love.contains("【「小作精」这个人的具体分寸】"))
    }

    @Test fun historyTextAndRoleDefaults() {
        val c = Contact("a", history = mutableListOf("ta" to "1", "我" to "2", "ta" to "3"))
        // A negative count gives "". A count of 2 keeps the last two entries, each as speaker, "："
        // and text, joined by newlines.
        assertEquals("", c.historyText(-1))
        assertEquals("我：2\nta：3", c.historyText(2))
        assertEquals("3", c.lastFromThem())
        // 同学 gets the same purpose list as 普通朋友.
        assertEquals(Roles.purposes("普通朋友"), Roles.purposes("同学"))
        assertEquals("日常沟通", Roles.purposes("普通朋友")[0])
        assertFalse(Roles.purposes("普通朋友").contains("请求配合"))
    }
}
