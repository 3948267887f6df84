package com.junyue.novel

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bookstore.stub.BookstoreServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * Runs the app as Android does under Robolectric, against the book store server's stand-in.
 */
object Host {
    /** Starts the stand-in where the app's server setting points. */
    fun startServer(catalogue: String = "stubs/bookstore/stub/catalogue.json"): BookstoreServer =
        BookstoreServer.start(URL(RuntimeEnvironment.getApplication().getString(R.string.server_url)).port, catalogue)

    /** Starts the manifest's launcher Activity, with the intent's extras set by extras. */
    fun launch(extras: android.content.Intent.() -> Unit = {}): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper, while the app's requests run, until condition holds. */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /** The texts of the shown TextViews under view, in order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
