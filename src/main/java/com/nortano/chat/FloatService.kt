/*
 * The floating panel: ta's name, the relationship / purpose / style pickers, what ta said, and the
 * suggested replies. The panel is an overlay window built with Ui. The analyze button's listener is
 * a FloatServiceAnalyzeClick, whose click runs analyzeClicked; the reply call's result comes back
 * to the main looper as a FloatServiceShowReplies, which runs showReplies. The shared boxes: state
 * holds the current Contact (the pickers act on it too), counter counts the analyses this panel
 * has started, and replyCount is how many replies to ask for.
 */
package com.nortano.chat

import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import kotlin.jvm.internal.Ref

class FloatService : Service() {

    /** 选择器的回调：选中一个值。 */
    interface OnPick {
        fun picked(value: String)
    }

    /**
     * Starts at 0 and is raised only in analyzeClicked, on the main thread, before the request
     * thread starts; showReplies reads it when results arrive, so the first analysis shows 第 1 次.
     * The count lives only as long as this service.
     */
    private val counter = Ref.IntRef()
    /**
     * Filled by contactFor; showReplies takes the contact from here when the results arrive, not
     * from the request, and the copy and swap buttons act on that contact.
     */
    private val state = Ref.ObjectRef<Contact?>()
    /**
     * Kept so that onDestroy can remove the overlay window, which stays on screen until removeView
     * is called.
     */
    private var panel: View? = null
    /**
     * The views below are assigned in onCreate, and reading one earlier throws
     * UninitializedPropertyAccessException. They are internal so the tests can drive the panel
     * through them directly.
     */
    internal lateinit var peerEt: EditText
    internal lateinit var chatEt: EditText
    internal lateinit var summaryTitle: TextView
    internal lateinit var hint: TextView
    internal lateinit var analyzeBtn: Button
    internal lateinit var status: TextView
    internal lateinit var resultsBox: LinearLayout
    internal lateinit var resultsArea: ScrollView
    internal lateinit var pickBox: LinearLayout
    internal lateinit var roleBtn: Button
    internal lateinit var purposeBtn: Button
    internal lateinit var styleBtn: Button

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val root = Ui.card(this)
        summaryTitle = Ui.sectionTitle(this, "填 ta 的名字，再贴上 ta 说的话")
        peerEt = Ui.field(this, "ta 的名字")
        val pickers = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        roleBtn = inRow(pickers, Ui.ghostButton(this, "关系"))
        purposeBtn = inRow(pickers, Ui.ghostButton(this, "目的"))
        styleBtn = inRow(pickers, Ui.ghostButton(this, "人设"))
        pickBox = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        chatEt = Ui.field(this, "ta 刚说的话", multiline = true, minLines = 3)
        hint = Ui.text(this, "", 12f, Ui.WARN)
        analyzeBtn = Ui.primaryButton(this, "给我 3 条回复")
        status = Ui.text(this, "", 12f, Ui.TEXT_DIM)
        resultsBox = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        resultsArea = ScrollView(this).apply { addView(resultsBox) }
        for (v in listOf(summaryTitle, Ui.gap(this, 8), peerEt, Ui.gap(this, 8), pickers, pickBox,
                Ui.gap(this, 8), chatEt, hint, Ui.gap(this, 8), analyzeBtn, status, resultsArea)) root.addView(v)

        // The listener gets the same counter and state boxes as the service, and the 3 here
        // matches the button's label.
        analyzeBtn.setOnClickListener(FloatServiceAnalyzeClick(counter, state, this, peerEt, chatEt, analyzeBtn,
            hint, status, resultsBox, resultsArea, summaryTitle, 3))
        // Each option list depends on the contact's gender: a female contact gets FemaleLogic's
        // lists and others get Roles and Styles. The purpose list also depends on the role
        // currently set.
        roleBtn.setOnClickListener { showOptions { c ->
            (if (FemaleLogic.isFemale(c.gender)) FemaleLogic.ROLES else Roles.list) to FloatServiceRolePick(c, this) } }
        purposeBtn.setOnClickListener { showOptions { c ->
            (if (FemaleLogic.isFemale(c.gender)) FemaleLogic.purposesFor(c.role) else Roles.purposes(c.role)) to
                FloatServicePurposePick(c, this) } }
        styleBtn.setOnClickListener { showOptions { c ->
            (if (FemaleLogic.isFemale(c.gender)) FemaleLogic.STYLES else Styles.list) to FloatServiceStylePick(c, this) } }

        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission, which MainActivity
        // asks for before it starts this service. FLAG_NOT_TOUCH_MODAL lets touches outside the
        // panel reach the app behind it.
        val lp = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT)
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(root, lp)
        panel = root
    }

    override fun onDestroy() {
        panel?.let { (getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it) }
        panel = null
        super.onDestroy()
    }

    /** 在面板里列出选项；点一个就交给对应的 OnPick。还没填名字时先提示。 */
    private fun showOptions(options: (Contact) -> Pair<List<String>, OnPick>) {
        // Cleared before the name check, so an open option list also closes when the name is
        // empty; FloatServiceTest expects no options in that case.
        pickBox.removeAllViews()
        val name = peerEt.text.toString().trim()
        if (name.isEmpty()) { hint.text = "先填 ta 的名字"; return }
        val (values, pick) = options(contactFor(this, state, name))
        for (value in values) pickBox.addView(Ui.ghostButton(this, value).apply {
            setOnClickListener { pickBox.removeAllViews(); pick.picked(value) }
        })
    }

    /** 记下这个联系人的关系/目的/人设是用户选过的。 */
    fun markConfigured(name: String) {
        // There is one key per contact name, such as configured_老张; analyzeClicked reads it to
        // decide whether to show the hint about default settings.
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("configured_$name", true).apply()
    }

    fun refreshSummary(contact: Contact) {
        summaryTitle.text = summaryOf(contact)
    }

    fun clearResults() {
        resultsBox.removeAllViews()
    }

    fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val PREFS = "eqchat"

        private fun summaryOf(c: Contact) = "${c.name} · ${c.role} · ${c.purpose} · ${c.style}"

        /** 按钮并排放进一行，平分宽度。 */
        private fun inRow(row: LinearLayout, b: Button): Button = b.also {
            // Width 0 with weight 1 gives every button in the row an equal share, a third each for
            // the three pickers, while the button keeps its current height.
            it.layoutParams = LinearLayout.LayoutParams(0, it.layoutParams.height, 1f)
            row.addView(it)
        }

        /** 当前联系人：名字没变就用 state 里的同一个实例，否则读存档，没有就新建。 */
        private fun contactFor(service: FloatService, state: Ref.ObjectRef<Contact?>, name: String): Contact {
            // Returning the same instance means history appended and picks made on it carry over
            // between clicks; a different name replaces the contact held in state.
            state.element?.let { if (it.name == name) return it }
            val prefs = service.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // myName and gender are copied from the settings only when a new contact is made, so a
            // stored contact keeps the gender it was saved with. contactFor itself saves nothing.
            val c = Contacts.get(service, name) ?: Contact(name,
                myName = prefs.getString("myName", "").orEmpty(), gender = prefs.getString("gender", "").orEmpty())
            state.element = c
            return c
        }

        /** 点「分析」：记下 ta 的话，后台要回复，结果用 FloatServiceShowReplies 送回主线程。 */
        fun analyzeClicked(
            counter: Ref.IntRef, state: Ref.ObjectRef<Contact?>, service: FloatService, peerEt: EditText,
            chatEt: EditText, analyzeBtn: Button, hint: TextView, status: TextView, resultsBox: LinearLayout,
            resultsArea: ScrollView, summaryTitle: TextView, replyCount: Int, view: View
        ) {
            val name = peerEt.text.toString().trim()
            val msg = chatEt.text.toString().trim()
            if (name.isEmpty()) { hint.text = "先填 ta 的名字"; return }
            // Both inputs are trimmed first, so a message of only spaces counts as empty. The name
            // is checked first, so when both are empty the name hint is the one shown.
            if (msg.isEmpty()) { hint.text = "先贴上 ta 说的话"; return }
            val c = contactFor(service, state, name)
            // Appended before the request, so the history that userMessage sends already holds
            // this line; ContactsTest shows that repeated lines are skipped.
            Contacts.append(service, c, "ta", msg)
            val configured = service.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("configured_$name", false)
            hint.text = if (configured) "" else "关系、目的、人设还是默认的（${c.role} / ${c.purpose} / ${c.style}），可以点上面三个按钮改"
            service.refreshSummary(c)
            // view is the clicked button. It stays disabled until showReplies runs, so no second
            // request can start in the meantime.
            view.isEnabled = false
            resultsBox.removeAllViews()
            counter.element++
            status.text = "正在想回复…"
            // The request runs on its own thread because Android does not allow network calls on
            // the main thread, and the result is posted back to the main looper because the views
            // may only be changed there.
            Thread {
                val r = Assistant.replies(service, c, replyCount)
                Handler(Looper.getMainLooper()).post(FloatServiceShowReplies(service, r, status, resultsBox, analyzeBtn,
                    hint, counter, resultsArea, summaryTitle, replyCount))
            }.start()
        }

        /** 回复到了：恢复按钮，出错就显示错误，否则每条一行，带「复制」「换掉」。 */
        fun showReplies(
            service: FloatService, result: Pair<List<String>, String?>, status: TextView, resultsBox: LinearLayout,
            analyzeBtn: Button, @Suppress("UNUSED_PARAMETER") hint: TextView, counter: Ref.IntRef,
            resultsArea: ScrollView, summaryTitle: TextView, replyCount: Int
        ) {
            // Re-enabled before the error check, so the button works again after a failure too; on
            // error the results box stays empty because analyzeClicked cleared it.
            analyzeBtn.isEnabled = true
            val (replies, error) = result
            if (error != null) { status.text = error; return }
            val c = service.state.element ?: return
            status.text = "第 ${counter.element} 次 · ${replies.size}/$replyCount 条"
            for (reply in replies) {
                val row = Ui.card(service)
                row.addView(Ui.text(service, reply, 15f))
                val copy = Ui.primaryButton(service, "复制")
                val swap = Ui.ghostButton(service, "换掉")
                copy.setOnClickListener {
                    val cm = service.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cm.setPrimaryClip(ClipData.newPlainText("reply", reply))
                    // Copying counts the reply as sent, so it is appended to the history as 我 and
                    // logged as picked. Swapping only logs the reply as rejected and removes its
                    // row.
                    Contacts.append(service, c, "我", reply)
                    Contacts.logPick(service, c, reply, true)
                    service.toast("已复制")
                }
                swap.setOnClickListener {
                    Contacts.logPick(service, c, reply, false)
                    resultsBox.removeView(row)
                }
                // Each row holds the reply text at index 0 and the button row at index 1;
                // FloatServiceTest finds them by these positions.
                row.addView(LinearLayout(service).apply { inRow(this, copy); inRow(this, swap) })
                resultsBox.addView(row)
            }
            resultsArea.scrollTo(0, 0)
            summaryTitle.text = summaryOf(c)
        }
    }
}
