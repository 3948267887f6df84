/*
 * Test support shared by the Robolectric tests. It starts a BookstoreServer on the port in the
 * app's server_url, writes temporary catalogues, launches the launcher Activity, and pumps the
 * main looper while background requests finish. It also reads screens back as lists of texts.
 * started prepares ARouter so that a navigation can be caught as an Intent.
 */
package com.junyue.novel

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import bookstore.stub.BookstoreServer
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/**
 * Runs the app as Android does under Robolectric, against the book store server's stand-in.
 */
object Host {
    /**
     * A relative path, resolved against the directory the tests run in.
     */
    const val CATALOGUE = "stubs/bookstore/stub/catalogue.json"
    /**
     * Read from the app's resources each time, so the server and the app agree on host and port.
     */
    val serverUrl: String get() = RuntimeEnvironment.getApplication().getString(R.string.server_url)

    /** Starts the stand-in where the app's server setting points. */
    fun startServer(catalogue: String = CATALOGUE): BookstoreServer = BookstoreServer.start(URL(serverUrl).port, catalogue)

    /** A catalogue of count books for gender 1 and the given orders, beside a copy of the stand-in's cover. */
    fun catalogue(count: Int, orders: String = """{"title":"评分榜","order":"score"}"""): String {
        // One directory per count, reused and overwritten by later calls with the same count.
        val dir = File(System.getProperty("java.io.tmpdir"), "catalogue$count").apply { mkdirs() }
        // The cover is copied next to the new catalogue, overwriting any earlier copy.
        File(CATALOGUE).resolveSibling("cover.png").copyTo(File(dir, "cover.png"), true)
        // For example, count 2 gives two gender-1 entries with ids 1 and 2, each with a score
        // equal to its id.
        val books = (1..count).joinToString(",") {
            """{"bookId":$it,"bookName":"书$it","author":"作者$it","category":"玄幻","gender":1,"score":$it,"tags":["热血"]}"""
        }
        // orders goes into the JSON array unchanged, so it must be JSON objects separated by
        // commas; the file's path is returned.
        return File(dir, "catalogue.json").apply { writeText("""{"orders":[$orders],"books":[$books]}""") }.path
    }

    /** What the stand-in answers to path. */
    inline fun <reified T> fetch(path: String): T = Gson().fromJson(URL(serverUrl + path).readText(), object : TypeToken<T>() {}.type)

    /** Starts the manifest's launcher Activity with the given gender. */
    fun launch(gender: Int = 1): Activity {
        val app = RuntimeEnvironment.getApplication()
        // !! fails at once if the manifest declares no launcher Activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("gender", gender)
        // The launcher class is loaded by name, then setup() takes it through creation to a
        // resumed, visible state.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    /** Runs the main looper, while the app's requests run, until condition holds. */
    fun idleUntil(condition: () -> Boolean) {
        // A ten-second limit from now; once it passes, check throws IllegalStateException with
        // "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // The main looper runs its posted tasks, including requestJson's callbacks from pool
            // threads, only when it is idled here.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // Gives pool threads time to finish their requests between checks.
            Thread.sleep(10)
        }
    }

    /** The texts of the shown TextViews under view, in order. */
    fun texts(view: View?): List<String> = when {
        // isShown is false when this view or any of its ancestors is hidden, so hidden panels add
        // nothing.
        view == null || !view.isShown -> emptyList()
        // Empty texts are dropped, so blank labels do not appear in the list.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        // Depth-first, in child order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The Intent that action starts through ARouter when path alone is routed, to a plain Activity,
     * after ARouter's own routes and providers are registered as its register plugin would.
     */
    fun started(path: String, action: () -> Unit): Intent {
        // Reaches ARouter's Warehouse by reflection to reset its route tables.
        val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")
        fun <T> map(name: String) = warehouse.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<String, T>
        // Clearing routes and groupsIndex drops the routes earlier calls added, including the one
        // added below.
        map<Any>("routes").clear()
        map<Any>("groupsIndex").clear()
        (Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi").newInstance() as IRouteRoot).loadInto(map("groupsIndex"))
        (Class.forName("com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi").newInstance() as IProviderGroup).loadInto(map("providersIndex"))
        // afterInit is private, so it is invoked by reflection once the tables are loaded.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit").apply { isAccessible = true }.invoke(null)
        ARouter.getInstance().addRouteGroup {
            // The group is the path's first segment: "/bookstore/book_category" splits into "",
            // "bookstore" and "book_category", so the group is "bookstore". The target is plain
            // Activity, so the Intent can be read without a real screen.
            it[path] = RouteMeta.build(RouteType.ACTIVITY, Activity::class.java, path, path.split("/")[1], null, -1, Int.MIN_VALUE)
        }
        action()
        // Throws when action started no Activity.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!
    }
}

/** The view with id under this one. */
fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!
