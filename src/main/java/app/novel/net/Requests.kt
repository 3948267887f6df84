/*
 * Small GET-and-parse helper: requests run on a shared thread pool, and each result is posted back
 * to the main looper.
 */
package app.novel.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.novel.R
import com.google.gson.Gson
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * A cached pool gives each concurrent request a thread and reuses threads that have gone idle.
 */
private val executor = Executors.newCachedThreadPool()

/**
 * GETs path from the book store's server (R.string.server_url) off the main thread, and hands its
 * JSON read as type to callback on the main thread: null when the request fails.
 */
fun <T> Context.requestJson(path: String, type: Type, callback: (T?) -> Unit) {
    // Built on the caller's thread, so a malformed URL throws to the caller instead of reaching
    // callback as null.
    val url = URL(getString(R.string.server_url) + path)
    executor.execute {
        val result = try {
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.inputStream.reader().use { Gson().fromJson<T>(it, type) }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            // Every failure, whether connecting, an error status that makes inputStream throw, or
            // unparsable JSON, ends up as null.
            null
        }
        Handler(Looper.getMainLooper()).post { callback(result) }
    }
}
