/*
 * The launcher screen, built in code with Ui: installs the crash hook first, sends a pending crash
 * record, edits the settings kept in the eqchat preferences, starts the floating panel (asking for
 * the overlay permission first where it is missing) and lists the saved contacts.
 */
package com.nortano.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast

class MainActivity : Activity() {
    /**
     * Maps each settings key to its edit box; saveSettings walks this map to write every field
     * back.
     */
    private lateinit var fields: Map<String, EditText>
    private lateinit var contactsBox: LinearLayout
    /**
     * An empty string means no gender has been chosen yet; both the label and the saved value
     * treat it as 男.
     */
    private var gender = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Installed before super.onCreate and before any view is built, so the rest of onCreate
        // already runs under the hook; MainActivityTest checks that the default uncaught-exception
        // handler has changed.
        CrashCatcher.install(this)
        super.onCreate(savedInstanceState)
        val prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Ui.BG)
            val p = Ui.dp(this@MainActivity, 16)
            setPadding(p, p, p, p)
        }
        root.addView(Ui.text(this, getString(R.string.app_name), 22f, Ui.BRAND))

        if (CrashCatcher.hasPending(this)) {
            root.addView(Ui.gap(this, 12))
            root.addView(Ui.card(this).apply {
                addView(Ui.sectionTitle(this@MainActivity, "上次闪退了，正在把记录发回去"))
                addView(Ui.text(this@MainActivity, CrashCatcher.lastCrash(this@MainActivity), 11f, Ui.TEXT_FAINT))
            })
            // The thread gets the application context, so the report does not hold on to this
            // activity. It runs off the main thread because it sends to the feedback server.
            val app = applicationContext
            Thread { CrashCatcher.reportPending(app) }.start()
        }

        root.addView(Ui.gap(this, 12))
        val settings = Ui.card(this)
        settings.addView(Ui.sectionTitle(this, "设置"))
        fields = listOf(
            Triple("apiKey", "API Key", BuildConfig.DEFAULT_API_KEY),
            Triple("baseUrl", "接口地址", BuildConfig.DEFAULT_BASE_URL),
            Triple("model", "模型", BuildConfig.DEFAULT_MODEL),
            Triple("serverUrl", "反馈服务器", BuildConfig.DEFAULT_SERVER_URL),
            Triple("myName", "我的昵称", ""),
        ).associate { (key, label, def) ->
            settings.addView(Ui.gap(this, 6))
            settings.addView(Ui.text(this, label, 12f, Ui.TEXT_DIM))
            // getString falls back to the default only while a key has never been saved. A saved
            // empty value shows as an empty box, and Assistant then uses the default on its own.
            // The label also serves as the box's hint, and MainActivityTest finds each box by that
            // hint.
            key to Ui.field(this, label).apply { setText(prefs.getString(key, def)) }.also { settings.addView(it) }
        }
        gender = prefs.getString("gender", "").orEmpty()
        val genderBtn = Ui.ghostButton(this, genderLabel())
        // Toggles between the two values: with nothing chosen the label reads 我是：男, and the first
        // click gives 女. The choice stays only in memory until 保存设置 is pressed.
        genderBtn.setOnClickListener { gender = if (gender == "女") "男" else "女"; genderBtn.text = genderLabel() }
        settings.addView(Ui.gap(this, 6))
        settings.addView(genderBtn)
        settings.addView(Ui.gap(this, 6))
        settings.addView(Ui.ghostButton(this, "保存设置").apply { setOnClickListener { saveSettings() } })
        root.addView(settings)

        root.addView(Ui.gap(this, 12))
        root.addView(Ui.primaryButton(this, "打开悬浮窗").apply { setOnClickListener { startPanel() } })

        root.addView(Ui.gap(this, 12))
        contactsBox = Ui.card(this)
        root.addView(contactsBox)
        setContentView(ScrollView(this).apply { setBackgroundColor(Ui.BG); addView(root) })
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume, so contacts saved from the panel appear when the user comes
        // back.
        showContacts()
    }

    private fun genderLabel() = "我是：" + gender.ifEmpty { "男" }

    private fun saveSettings() {
        val edit = getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
        // Values are trimmed, and a box left blank is saved as an empty string, which Assistant
        // treats as unset and replaces with the build default.
        for ((key, et) in fields) edit.putString(key, et.text.toString().trim())
        edit.putString("gender", gender.ifEmpty { "男" }).apply()
        Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show()
    }

    private fun startPanel() {
        if (!Settings.canDrawOverlays(this)) {
            // Opens the overlay settings page for this package and stops there; the user has to
            // press the button again after granting the permission.
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
            return
        }
        startService(Intent(this, FloatService::class.java))
    }

    private fun showContacts() {
        contactsBox.removeAllViews()
        contactsBox.addView(Ui.sectionTitle(this, "保存的联系人"))
        for (c in Contacts.list(this)) {
            contactsBox.addView(Ui.gap(this, 8))
            contactsBox.addView(Ui.row(this, c.name, "${c.role} · ${c.purpose} · ${c.style}"))
            contactsBox.addView(Ui.ghostButton(this, "删除 " + c.name).apply {
                // Deletes the stored contact, then rebuilds the whole list.
                setOnClickListener { Contacts.delete(this@MainActivity, c.name); showContacts() }
            })
        }
    }

    private companion object {
        const val PREFS = "eqchat"
    }
}
