/*
 * A click listener that holds the views and shared state of an analysis panel and forwards every
 * click to FloatService.analyzeClicked.
 */
package com.nortano.chat

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import kotlin.jvm.internal.Ref

class FloatServiceAnalyzeClick(
    @JvmField val counter: Ref.IntRef,
    @JvmField val state: Ref.ObjectRef<Contact?>,
    @JvmField val service: FloatService,
    @JvmField val peerEt: EditText,
    @JvmField val chatEt: EditText,
    @JvmField val analyzeBtn: Button,
    @JvmField val hint: TextView,
    @JvmField val status: TextView,
    @JvmField val resultsBox: LinearLayout,
    @JvmField val resultsArea: ScrollView,
    @JvmField val summaryTitle: TextView,
    @JvmField val replyCount: Int
) : View.OnClickListener {

    /**
     * The clicked view goes last. counter and state are mutable boxes, so whatever one click
     * changes is seen by later clicks and by any other holder of the same boxes.
     */
    override fun onClick(view: View) {
        FloatService.analyzeClicked(counter, state, service, peerEt, chatEt, analyzeBtn, hint, status, resultsBox, resultsArea, summaryTitle, replyCount, view)
    }
}
