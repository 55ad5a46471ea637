/*
 * Robolectric tests of the launcher screen from end to end. They save settings and open the panel
 * through the overlay-permission step, list contacts newest first and delete them, and check that
 * a crash record is kept until the feedback server accepts it. A StubServer on a free port plays
 * both the chat server and the feedback server. The default uncaught-exception handler is put back
 * after each test, because launching MainActivity replaces it.
 */
package com.nortano.chat

import android.content.Context
import android.provider.Settings
import android.widget.Button
import android.widget.EditText
import chatstub.StubServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val handler = Thread.getDefaultUncaughtExceptionHandler()
    private val stub = StubServer(0)

    @After fun restore() {
        Thread.setDefaultUncaughtExceptionHandler(handler)
        stub.stop()
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The start as a user goes through it: settings, the panel, a message, three replies. */
    @Test fun startsThePanelWithTheSavedSettings() {
        val a = launch()
        assertNotSame(handler, Thread.getDefaultUncaughtExceptionHandler())
        val root = a.window.decorView
        val fields = root.all().filterIsInstance<EditText>().associateBy { it.hint.toString() }
        fields.getValue("API Key").setText("key-1")
        fields.getValue("接口地址").setText(stub.url())
        fields.getValue("反馈服务器").setText(stub.url())
        fields.getValue("我的昵称").setText("阿杰")
        // Gender starts unset, so the button reads 我是：男, and one click switches it to 女 before
        // saving.
        root.button("我是：男").performClick()
        root.button("保存设置").performClick()

        root.button("打开悬浮窗").performClick()
        // Without the overlay permission the first press only opens the settings page; the second
        // press, after the permission is granted, starts FloatService.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).nextStartedActivity.action)
        ShadowSettings.setCanDrawOverlays(true)
        root.button("打开悬浮窗").performClick()
        val intent = shadowOf(a).nextStartedService
        assertEquals(FloatService::class.java.name, intent.component!!.className)

        val panel = Robolectric.buildService(FloatService::class.java, intent).create().startCommand(0, 1).get()
        panel.peerEt.setText("小美")
        panel.chatEt.setText("今天被领导骂了")
        panel.analyzeBtn.performClick()
        idleUntil { panel.analyzeBtn.isEnabled }
        val replies = panel.resultsBox.all().filter { it !is Button }.mapNotNull { (it as? android.widget.TextView)?.text }
        println("panel: ${panel.summaryTitle.text} | ${panel.status.text}\n" + replies.joinToString("\n"))
        assertEquals(3, replies.size)
        val body = JSONObject(stub.chats.single()).getJSONArray("messages").getJSONObject(0).getString("content")
        // The saved nickname and gender reach the prompt, and 女 brings in the FemaleLogic block.
        assertTrue(body.contains("用户的昵称：阿杰") && body.contains("【用户是女性"))
        assertEquals("女", Contacts.get(a, "小美")!!.gender)
        assertEquals(stub.url(), a.getSharedPreferences("eqchat", Context.MODE_PRIVATE).getString("serverUrl", ""))
    }

    @Test fun contactsAreListedNewestFirstAndDeleted() {
        val ctx = Robolectric.buildActivity(MainActivity::class.java).get()
        Contacts.save(ctx, Contact("旧的"))
        Contacts.save(ctx, Contact("新的", role = "同事"))
        // Backdates one file so that the newest-first order the test expects does not depend on
        // when each contact was saved.
        File(ctx.filesDir, "contacts/旧的.json").setLastModified(1_000_000L)
        val root = launch().window.decorView
        fun deletes() = root.all().filterIsInstance<Button>().map { it.text.toString() }.filter { it.startsWith("删除") }
        assertEquals(listOf("删除 新的", "删除 旧的"), deletes())
        root.button("删除 新的").performClick()
        assertEquals(listOf("删除 旧的"), deletes())
        assertEquals(null, Contacts.get(ctx, "新的"))
    }

    @Test fun crashIsKeptUntilTheServerTakesIt() {
        val a = launch()
        val prefs = a.getSharedPreferences("eqchat", Context.MODE_PRIVATE)
        val closed = ServerSocket(0).use { it.localPort }
        prefs.edit().putString("serverUrl", "http://127.0.0.1:$closed/").commit()
        // Calls the installed handler directly, which writes the pending crash file without ending
        // the test thread.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
        val pending = File(a.filesDir, "crash_pending.txt")
        assertTrue(pending.readText().contains("版本=6.18") && pending.readText().contains("boom"))
        CrashCatcher.reportPending(a)
        // The feedback server's port is closed, so the report fails and the file is kept.
        assertTrue(pending.exists())

        prefs.edit().putString("serverUrl", stub.url()).commit()
        // A new launch shows the crash card and starts reporting in the background; the file goes
        // away once the stub has taken the report.
        val shown = launch().window.decorView.all().filterIsInstance<android.widget.TextView>().map { it.text.toString() }
        assertTrue(shown.any { it.contains("IllegalStateException: boom") })
        idleUntil { !pending.exists() }
        val sent = JSONObject(stub.opinions.single())
        assertTrue(sent.getString("content").startsWith("【闪退】线程="))
        assertEquals("6.18", sent.getString("version"))
        // The report carries the same id that deviceId gives this install.
        assertEquals(Assistant.deviceId(a), sent.getString("device_id"))
    }
}
