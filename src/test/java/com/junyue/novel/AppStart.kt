/*
 * A run by hand that prints the home list and then the classify screen as text; the catalogue
 * system property picks another catalogue file.
 */
package com.junyue.novel

import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start: runs the app with the book store server's stand-in and prints what the
 * screen shows, the home list and then the classify screen. Not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun run() {
        val server = Host.startServer(System.getProperty("catalogue") ?: Host.CATALOGUE)
        try {
            val activity = Host.launch()
            val home = activity.findViewById<View>(R.id.rv_bookstore)
            // The home list counts as loaded once a text starting with "1." appears.
            Host.idleUntil { Host.texts(home).any { it.startsWith("1.") } }
            println("== 书城\n" + Host.texts(home).joinToString("\n"))
            activity.findViewById<View>(R.id.tab_classify)!!.performClick()
            val classify = activity.findViewById<View>(R.id.fl_classify)
            // The classify screen counts as loaded once the end footer text shows.
            Host.idleUntil { Host.texts(classify).any { it == "没有更多了" } }
            println("== 分类\n" + Host.texts(classify).joinToString("\n"))
        } finally {
            // Runs even after a timeout, so the port is free for the next run.
            server.stop()
        }
    }
}
