/*
 * Robolectric tests that drive the floating panel through its own views. They cover analysis
 * against the stub server, hints for missing input, the pickers and their gender-dependent
 * options, and the copy and swap buttons together with the picks log. Each test builds the service
 * with onCreate already run and starts a stub. analyze fills the two fields, clicks, and waits
 * until the button is enabled again, which happens once showReplies has run.
 */
package com.nortano.chat

import android.content.ClipboardManager
import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FloatServiceTest {
    private val service = Robolectric.buildService(FloatService::class.java).create().get()
    private val stub = startStub(service)

    @After fun stop() = stub.stop()

    private fun analyze(name: String, message: String) {
        service.peerEt.setText(name)
        service.chatEt.setText(message)
        service.analyzeBtn.performClick()
        idleUntil { service.analyzeBtn.isEnabled }
    }

    private fun options() = (0 until service.pickBox.childCount).map { (service.pickBox.getChildAt(it) as Button).text.toString() }

    private fun pick(button: Button, value: String) {
        button.performClick()
        (0 until service.pickBox.childCount).map { service.pickBox.getChildAt(it) as Button }.first { it.text == value }.performClick()
    }

    private fun rowButton(row: Int, label: String): Button {
        // Uses the row layout from showReplies: child 0 is the reply text and child 1 is the row
        // of buttons.
        val buttons = (service.resultsBox.getChildAt(row) as LinearLayout).getChildAt(1) as LinearLayout
        return (0 until buttons.childCount).map { buttons.getChildAt(it) as Button }.first { it.text == label }
    }

    private fun replyText(row: Int) = ((service.resultsBox.getChildAt(row) as LinearLayout).getChildAt(0) as TextView).text.toString()

    @Test fun analyzeShowsTheStubsReplies() {
        analyze("小美", "今天好累")
        assertEquals(3, service.resultsBox.childCount)
        assertEquals("幽默风趣 1：接住「今天好累」", replyText(0))
        assertEquals("第 1 次 · 3/3 条", service.status.text.toString())
        assertTrue(service.hint.text.contains("还是默认的"))
        // A contact made from scratch carries the defaults 刚认识, 拉近距离 and 幽默风趣.
        assertEquals("小美 · 刚认识 · 拉近距离 · 幽默风趣", service.summaryTitle.text.toString())
        assertEquals(listOf("ta" to "今天好累"), Contacts.get(service, "小美")!!.history)
    }

    @Test fun missingInputShowsAHintAndSendsNothing() {
        analyze("小美", "  ")
        assertEquals("先贴上 ta 说的话", service.hint.text.toString())
        analyze("", "在吗")
        assertEquals("先填 ta 的名字", service.hint.text.toString())
        service.roleBtn.performClick()
        assertEquals(0, service.pickBox.childCount)
        assertTrue(stub.chats.isEmpty())
        // Neither failed input saved the contact, because both checks return before
        // Contacts.append.
        assertEquals(null, Contacts.get(service, "小美"))
    }

    @Test fun rolePickSavesAndResetsThePurpose() {
        service.peerEt.setText("老张")
        pick(service.roleBtn, "同事")
        val saved = Contacts.get(service, "老张")!!
        assertEquals("同事" to "日常沟通", saved.role to saved.purpose)
        assertEquals("老张 · 同事 · 日常沟通 · 幽默风趣", service.summaryTitle.text.toString())
        assertEquals("关系已改为「同事」", ShadowToast.getTextOfLatestToast())
        service.purposeBtn.performClick()
        assertEquals(Roles.purposes("同事"), options())
        pick(service.styleBtn, "稳重可靠")
        analyze("老张", "方案发我")
        // The role and style picks marked the contact as configured, so the hint about default
        // settings does not appear.
        assertEquals("", service.hint.text.toString())
        assertTrue(stub.chats.last().contains("关系：同事；目的：日常沟通；人设风格：稳重可靠"))
    }

    @Test fun femaleUserGetsHerOwnOptions() {
        // Gender is set before the contact exists, because contactFor copies it from the settings
        // only when it creates a contact.
        service.getSharedPreferences("eqchat", Context.MODE_PRIVATE).edit().putString("gender", "女").commit()
        service.peerEt.setText("阿哲")
        service.roleBtn.performClick()
        assertEquals(FemaleLogic.ROLES, options())
        pick(service.roleBtn, "男朋友")
        service.purposeBtn.performClick()
        assertEquals(FemaleLogic.purposesFor("男朋友"), options())
        service.styleBtn.performClick()
        assertEquals(FemaleLogic.STYLES, options())
    }

    @Test fun copyAndSwapAreLogged() {
        analyze("小美", "周末去哪")
        val reply = replyText(0)
        rowButton(0, "复制").performClick()
        val clip = service.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(reply, clip.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("我" to reply, Contacts.get(service, "小美")!!.history.last())
        // Row 1 is the second reply, and removing it leaves two rows.
        rowButton(1, "换掉").performClick()
        assertEquals(2, service.resultsBox.childCount)
        val picks = File(service.filesDir, "picks.tsv").readLines()
        assertEquals("时间\t对象\t关系\t目的\t人设\t结果\t内容", picks[0])
        // Each log line ends with the contact, role, purpose, style, outcome and text. The time
        // column comes first, so only the ending is compared.
        assertTrue(picks[1].endsWith("\t小美\t刚认识\t拉近距离\t幽默风趣\t复制了\t$reply"))
        assertTrue(picks[2].endsWith("\t换掉了\t幽默风趣 2：接住「周末去哪」"))
    }
}
