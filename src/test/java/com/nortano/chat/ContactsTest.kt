/*
 * Robolectric tests for Contacts: how append filters history lines, and how save and get
 * round-trip a contact whose fields hold quotes, backslashes and line breaks.
 */
package com.nortano.chat

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    @Test fun appendSkipsRepeatsAndExtendsTa() {
        val c = Contact("小美")
        Contacts.append(ctx, c, "ta", "你好")
        Contacts.append(ctx, c, "ta", "你好")
        Contacts.append(ctx, c, "ta", "你好呀")
        Contacts.append(ctx, c, "ta", " ")
        Contacts.append(ctx, c, "我", "嗨")
        Contacts.append(ctx, c, "我", "嗨嗨")
        // Traced: the repeated 你好 is skipped, 你好呀 replaces 你好 because it extends it, the blank
        // line is dropped, and both 我 lines stay.
        val expected = listOf("ta" to "你好呀", "我" to "嗨", "我" to "嗨嗨")
        assertEquals(expected, c.history)
        assertEquals(expected, Contacts.get(ctx, "小美")!!.history)
    }

    @Test fun jsonRoundTripKeepsQuotesBackslashesAndNewlines() {
        val c = Contact("a\"b", role = "同事", purpose = "商量方案", style = "硬气", myName = "我\\你", gender = "女",
            history = mutableListOf("ta" to "他说\"行\"\n第二行\r\\n", "我" to "C:\\dir"))
        Contacts.save(ctx, c)
        assertEquals(c, Contacts.get(ctx, "a\"b"))
    }
}
