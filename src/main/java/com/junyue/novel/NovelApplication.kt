/*
 * Keeps the Application in instance, set in onCreate before any other code reads it, and starts
 * ARouter.
 */
package com.junyue.novel

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

class NovelApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        ARouter.init(this)
    }

    companion object {
        lateinit var instance: NovelApplication
            private set
    }
}
