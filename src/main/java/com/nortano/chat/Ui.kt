/*
 * Builds the app's views in code from a fixed dark navy and champagne-gold palette. The colour
 * constants feed small drawable factories (solid, stroked, gradient and ripple-wrapped rounded
 * rectangles), and the widget factories set those drawables as backgrounds. Every size goes
 * through dp, so callers pass density-independent integers and get pixels back. The buttons and
 * the spacer set LinearLayout.LayoutParams, so they expect a LinearLayout parent.
 */
package com.nortano.chat

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * UI 基础件 —— 深墨蓝 + 香槟金调色板。
 */
object Ui {

    // ── 底 ──
    val BG        = Color.parseColor("#0A0F1A")   // 近黑蓝
    val BG_2      = Color.parseColor("#111827")   // 稍浅的底，区分区域
    val SURFACE   = Color.parseColor("#141C2B")   // 卡片
    val SURFACE_HI= Color.parseColor("#1C2637")   // 卡片内层 / 输入框
    // ── 强调 ──
    val BRAND     = Color.parseColor("#C9A961")   // 香槟金
    val BRAND_DEEP= Color.parseColor("#8A7238")
    val ACCENT    = Color.parseColor("#6E8CB8")   // 冷调 accent，柔蓝
    // ── 字 ──
    val TEXT      = Color.parseColor("#EDEFF4")
    val TEXT_DIM  = Color.parseColor("#9BA3B4")
    val TEXT_FAINT= Color.parseColor("#5C6478")
    // ── 语义 ──
    val OK        = Color.parseColor("#5FBF8F")
    val WARN      = Color.parseColor("#D9A441")
    val BAD       = Color.parseColor("#C4706A")
    // ── 线 ──
    val LINE      = Color.parseColor("#232D40")
    val LINE_HI   = Color.parseColor("#3A4761")
    val LINE_GOLD = Color.parseColor("#3D3423")

    /**
     * Multiplies by screen density and truncates toward zero. For example, 14 dp at density 2.75
     * gives 38.5, which becomes 38 px.
     */
    fun dp(ctx: Context, v: Int): Int = (v * ctx.resources.displayMetrics.density).toInt()

    /**
     * A solid fill with one corner radius on all four corners; ripple and pill build on it.
     */
    fun round(color: Int, radiusDp: Int, ctx: Context): GradientDrawable = GradientDrawable().apply {
        setColor(color); cornerRadius = dp(ctx, radiusDp).toFloat()
    }

    /**
     * Same as round, plus a border strokeDp wide in strokeColor.
     */
    fun roundStroke(fill: Int, strokeColor: Int, radiusDp: Int, strokeDp: Int, ctx: Context): GradientDrawable =
        GradientDrawable().apply {
            setColor(fill); cornerRadius = dp(ctx, radiusDp).toFloat()
            setStroke(dp(ctx, strokeDp), strokeColor)
        }

    /**
     * A horizontal two-colour gradient, c1 on the left fading to c2 on the right.
     */
    fun gradient(c1: Int, c2: Int, radiusDp: Int, ctx: Context): GradientDrawable =
        GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(c1, c2)).apply {
            cornerRadius = dp(ctx, radiusDp).toFloat()
        }

    /** 圆角实心底 + 水波纹（点一下有反馈） */
    fun ripple(fill: Int, radiusDp: Int, ctx: Context, rippleColor: Int = 0x33FFFFFF): RippleDrawable =
        RippleDrawable(ColorStateList.valueOf(rippleColor), round(fill, radiusDp, ctx), null)

    // ── 可点元素：主按钮（香槟金渐变 + 圆角 + 水波纹 — 这是要去"点"的按钮） ──
    fun primaryButton(ctx: Context, text: String): Button = Button(ctx).apply {
        // Button styles may capitalise labels; turning this off shows the text exactly as passed.
        this.text = text; isAllCaps = false
        // Near-black text so the label reads on the gold gradient.
        setTextColor(Color.parseColor("#20180A"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        letterSpacing = 0.04f
        // Wraps the gold gradient in rippleWrap's default translucent white ripple. With no mask
        // layer, the ripple is clipped to the gradient's rounded shape.
        background = rippleWrap(buttonGradient(ctx), ctx)
        stateListAnimator = null            // 去掉 Button 默认灰色压层
        elevation = dp(ctx, 6).toFloat()
        // Both minimums are zeroed (TextView's minHeight and View's minimumHeight) so the style's
        // defaults cannot push the button above the 50 dp set below.
        minHeight = 0; minimumHeight = 0
        // The button spans the parent's width at a fixed 50 dp height.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(ctx, 50))
    }

    /**
     * The four colours are spaced evenly at 0, 1/3, 2/3 and 1 across the width. The brightest stop
     * sits one third from the left, and both edges share the dark tone.
     */
    private fun buttonGradient(ctx: Context): GradientDrawable =
        GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                Color.parseColor("#A8873F"),   // 两端深
                Color.parseColor("#E0C078"),   // 中间亮（高光）
                Color.parseColor("#C9A961"),
                Color.parseColor("#A8873F"),   // 两端深
            )
        ).apply {
            // 线性渐变：gradientType=LINEAR + orientation 给方向
            gradientType = GradientDrawable.LINEAR_GRADIENT
            // 14 dp corners; the ghost button below uses 16 dp.
            cornerRadius = dp(ctx, 14).toFloat()
        }

    // ── 可点元素：次按钮（描边 + 圆角 + 水波纹） ──
    fun ghostButton(ctx: Context, text: String): Button = Button(ctx).apply {
        this.text = text; isAllCaps = false
        setTextColor(TEXT_DIM)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // A SURFACE_HI fill with a 1 dp LINE_HI border, and a fainter ripple (0x22 alpha instead
        // of rippleWrap's default 0x40).
        background = rippleWrap(roundStroke(SURFACE_HI, LINE_HI, 16, 1, ctx), ctx, 0x22FFFFFF)
        stateListAnimator = null
        minHeight = 0; minimumHeight = 0
        // Fixed at 46 dp, slightly shorter than the 50 dp primary button.
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(ctx, 46))
    }

    // ── 水波纹包一层实心/渐变底，用于按钮的压感 ──
    fun rippleWrap(content: GradientDrawable, ctx: Context, rippleColor: Int = 0x40FFFFFF): RippleDrawable =
        RippleDrawable(ColorStateList.valueOf(rippleColor), content, null)

    // ── 可点元素：输入框（圆角、深底、细边线） ──
    fun field(ctx: Context, hint: String, multiline: Boolean = false, minLines: Int = 1): EditText =
        EditText(ctx).apply {
            this.hint = hint
            // Keeps typed and hint text in the case given.
            isAllCaps = false
            setTextColor(TEXT)
            setHintTextColor(TEXT_FAINT)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            background = roundStroke(SURFACE_HI, LINE, 12, 1, ctx)
            // 12 dp horizontal and 10 dp vertical padding keep text clear of the 12 dp rounded
            // corners.
            setPadding(dp(ctx, 12), dp(ctx, 10), dp(ctx, 12), dp(ctx, 10))
            // In multiline mode the field is at least minLines rows tall and text starts at the
            // top-left. In single-line mode minLines is ignored.
            if (multiline) {
                // The multi-line flag lets Enter insert a newline instead of ending the input.
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                this.minLines = minLines; gravity = Gravity.TOP or Gravity.START
            } else {
                inputType = InputType.TYPE_CLASS_TEXT
                // Limits the single-line field to one visible line.
                maxLines = 1
            }
        }

    // ── 小标题（区段标题，弱化） ──
    fun sectionTitle(ctx: Context, text: String): TextView = TextView(ctx).apply {
        this.text = text
        setTextColor(TEXT_DIM)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        letterSpacing = 0.06f
    }

    // ── 正文 / 辅助文 ──
    fun text(ctx: Context, s: String, size: Float = 14f, color: Int = TEXT): TextView =
        TextView(ctx).apply {
            this.text = s; setTextColor(color); setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        }

    fun pill(ctx: Context, s: String, fg: Int, bg: Int): TextView = TextView(ctx).apply {
        this.text = s
        setTextColor(fg)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.5f)
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        setPadding(dp(ctx, 10), dp(ctx, 5), dp(ctx, 10), dp(ctx, 5))
        // A 999 dp radius is far larger than half the pill's height, so the ends draw as full
        // semicircles at any text size.
        background = round(bg, 999, ctx)
    }

    fun row(ctx: Context, title: String, desc: String): LinearLayout =
        LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(text(ctx, title, 14f, TEXT))
            // The description view is added only for a non-empty desc, so an empty string yields a
            // row with just the title. The 3 dp top padding separates the description from the
            // title.
            if (desc.isNotEmpty()) addView(text(ctx, desc, 11.5f, TEXT_FAINT).apply {
                setPadding(0, dp(ctx, 3), 0, 0)
            })
        }

    // ── 留白 ──
    fun gap(ctx: Context, dpV: Int): View = View(ctx).apply {
        // Width is a raw 1 px; only the height matters, as vertical spacing inside a vertical
        // LinearLayout.
        layoutParams = LinearLayout.LayoutParams(1, dp(ctx, dpV))
    }

    // ── 卡片容器（圆角深底带细边线），内容层不设水波纹背景 ──
    fun card(ctx: Context): LinearLayout = LinearLayout(ctx).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(dp(ctx, 16), dp(ctx, 15), dp(ctx, 16), dp(ctx, 15))
        // A SURFACE fill with a 1 dp LINE_GOLD border and 16 dp corners. There is no ripple, since
        // the card itself is not meant to be tapped.
        background = roundStroke(SURFACE, LINE_GOLD, 16, 1, ctx)
    }
}
