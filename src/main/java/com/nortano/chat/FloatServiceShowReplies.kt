/*
 * A Runnable that carries the reply call's result pair and the analysis-panel views, and hands
 * all of them unchanged to FloatService.showReplies.
 */
package com.nortano.chat

import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import kotlin.jvm.internal.Ref

class FloatServiceShowReplies(
    @JvmField val service: FloatService,
    @JvmField val result: Pair<List<String>, String?>,
    @JvmField val status: TextView,
    @JvmField val resultsBox: LinearLayout,
    @JvmField val analyzeBtn: Button,
    @JvmField val hint: TextView,
    @JvmField val counter: Ref.IntRef,
    @JvmField val resultsArea: ScrollView,
    @JvmField val summaryTitle: TextView,
    @JvmField val replyCount: Int
) : Runnable {

    /**
     * It keeps no state of its own. The counter box is shared, so showReplies reads its value when
     * run, not when this object was built.
     */
    override fun run() {
        FloatService.showReplies(service, result, status, resultsBox, analyzeBtn, hint, counter, resultsArea, summaryTitle, replyCount)
    }
}
