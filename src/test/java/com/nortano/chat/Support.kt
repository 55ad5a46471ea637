package com.nortano.chat

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import chatstub.StubServer
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Starts the stand-in server on a free port and points the eqchat settings at it. */
fun startStub(ctx: Context): StubServer = StubServer(0).also {
    ctx.getSharedPreferences("eqchat", Context.MODE_PRIVATE).edit()
        .putString("baseUrl", it.url()).putString("serverUrl", it.url()).putString("apiKey", "test-key").commit()
}

/** Runs the main looper until [done] holds, while a worker thread finishes its request. */
fun idleUntil(done: () -> Boolean) {
    repeat(800) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(25)
    }
    fail("timed out")
}

/** This view and every view below it, in layout order. */
fun View.all(): List<View> =
    if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).all() } else listOf(this)

fun View.button(text: String): Button = all().filterIsInstance<Button>().first { it.text == text }
