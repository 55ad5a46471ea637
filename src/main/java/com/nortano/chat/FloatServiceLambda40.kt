/*
 * A Runnable that carries a previous result pair and the analysis-panel views, and hands all of
 * them unchanged to FloatService.lambdaRun40.
 */
package com.nortano.chat

import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import kotlin.jvm.internal.Ref

class FloatServiceLambda40(
    @JvmField val service: FloatService,
    @JvmField val oldR: Pair<*, *>,
    @JvmField val status: TextView,
    @JvmField val resultsBox: LinearLayout,
    @JvmField val analyzeBtn: Button,
    @JvmField val hint: TextView,
    @JvmField val counter: Ref.IntRef,
    @JvmField val resultsArea: ScrollView,
    @JvmField val summaryTitle: TextView,
    @JvmField val extra: Int
) : Runnable {

    /**
     * It keeps no state of its own. The counter box is shared, so lambdaRun40 reads its value when
     * run, not when this object was built.
     */
    override fun run() {
        FloatService.lambdaRun40(service, oldR, status, resultsBox, analyzeBtn, hint, counter, resultsArea, summaryTitle, extra)
    }
}
