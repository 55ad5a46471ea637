/*
 * Robolectric tests that run Assistant.replies against a local stub chat server. One test checks
 * which knowledge blocks reach the system prompt for different contacts, and in what order; the
 * other checks that every failure comes back as status text instead of an exception.
 */
package com.nortano.chat

import android.content.Context
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class AssistantTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private val stub = startStub(ctx)

    @After fun stop() = stub.stop()

    /**
     * Adds one ta line and asks for three replies. It checks the stub's echoed replies, the
     * default model and the history in the user message, then returns the system message for the
     * caller to inspect.
     */
    private fun systemPromptFor(c: Contact): String {
        c.history += "ta" to "明天开会吗"
        val (replies, error) = Assistant.replies(ctx, c, 3)
        assertNull(error)
        assertEquals(listOf("${c.style} 1：接住「明天开会吗」", "${c.style} 2：接住「明天开会吗」", "${c.style} 3：接住「明天开会吗」"), replies)
        val body = JSONObject(stub.chats.last())
        assertEquals(BuildConfig.DEFAULT_MODEL, body.getString("model"))
        val messages = body.getJSONArray("messages")
        assertTrue(messages.getJSONObject(1).getString("content").contains("ta：明天开会吗"))
        return messages.getJSONObject(0).getString("content")
    }

    @Test fun promptCarriesTheBlocksThatFitTheContact() {
        val male = systemPromptFor(Contact("小王", role = "同事", purpose = "日常沟通", style = "痞帅", myName = "阿杰"))
        assertTrue(male.contains("用户的昵称：阿杰"))
        assertTrue(male.contains(StyleVoice.buildBlock("痞帅")))
        assertTrue(male.contains("【当前关系是「同事」，不适合撩】"))
        assertFalse(male.contains("用户是女性"))
        // Checks the order: the persona voice block comes first, then the not-for-flirting block,
        // and the talk moves come last.
        assertTrue(male.indexOf("【这次的人设") < male.indexOf("不适合撩") && male.indexOf("不适合撩") < male.indexOf(TalkMoves.MOVES))

        val female = systemPromptFor(Contact("小李", role = "男朋友", purpose = "撒娇哄他", style = "小作精", gender = "女"))
        assertTrue(female.contains(FemaleLogic.buildBlock("男朋友", "撒娇哄他", "小作精")))

        val poet = systemPromptFor(Contact("张总", role = "客户", style = "忧郁诗人"))
        assertTrue(poet.contains(StyleVoice.buildBlock("忧郁诗人")))
        // The poet block depends on the role: with the same style it is absent for 客户 and present
        // for 暧昧对象.
        assertFalse(poet.contains("【人设：忧郁诗人"))
        assertTrue(systemPromptFor(Contact("小雨", role = "暧昧对象", style = "忧郁诗人")).contains("【人设：忧郁诗人"))
    }

    @Test fun failuresComeBackAsText() {
        val prefs = ctx.getSharedPreferences("eqchat", Context.MODE_PRIVATE)
        val c = Contact("小王", history = mutableListOf("ta" to "在吗"))
        // A key of a single space trims to nothing, so no request starts and the stub records no
        // chat.
        prefs.edit().putString("apiKey", " ").commit()
        assertEquals(emptyList<String>() to "还没填 API Key，先到设置里填上", Assistant.replies(ctx, c, 3))
        assertTrue(stub.chats.isEmpty())

        // Assistant appends /chat/completions to the base, so these paths reach stub routes that
        // the test expects to answer with 404 and with a body that has no choices.
        prefs.edit().putString("apiKey", "k").putString("baseUrl", stub.url() + "/nope").commit()
        assertEquals("请求失败（HTTP 404）", Assistant.replies(ctx, c, 3).second)
        prefs.edit().putString("baseUrl", stub.url() + "/opinion").commit()
        assertEquals("返回内容里没有回复", Assistant.replies(ctx, c, 3).second)
        // Binds a free port and closes it at once, so connecting there is refused and the catch
        // produces the 网络出错 text.
        val closed = ServerSocket(0).use { it.localPort }
        prefs.edit().putString("baseUrl", "http://127.0.0.1:$closed").commit()
        assertTrue(Assistant.replies(ctx, c, 3).second!!.startsWith("网络出错"))
    }
}
