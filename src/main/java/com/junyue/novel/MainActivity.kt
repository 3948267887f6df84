/*
 * Sets up the two panels and the tabs, starts the home request, and adds the classify fragment
 * only on first creation. The home adapter fills once the request's callback sets its bookstore,
 * and the fragment loads its own data.
 */
package com.junyue.novel

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.bookstore.classify.BookStoreClassifyFragment
import app.novel.net.requestJson
import com.junyue.novel.modules.index.bean.BookstoreBean
import index.bookstore.adapter.BookstoreAdapter

/**
 * The book store: its home list and its classify screen, one at a time, switched by two tabs.
 * The gender of the books comes from the "gender" extra, 1 when there is none.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The same gender goes to the home request, the home adapter and the fragment.
        val gender = intent.getIntExtra("gender", 1)
        val homeTab = findViewById<View>(R.id.tab_home)!!
        val classifyTab = findViewById<View>(R.id.tab_classify)!!
        val home = findViewById<RecyclerView>(R.id.rv_bookstore)!!
        val classify = findViewById<View>(R.id.fl_classify)!!
        // Keeps tab selection and panel visibility in step: true shows the classify panel and
        // selects its tab, and false does the reverse.
        val showClassify = { shown: Boolean ->
            classifyTab.isSelected = shown
            classify.isVisible = shown
            homeTab.isSelected = !shown
            home.isVisible = !shown
        }
        homeTab.setOnClickListener { showClassify(false) }
        classifyTab.setOnClickListener { showClassify(true) }
        showClassify(false)

        // The callback lets the home list switch to the classify tab.
        val adapter = BookstoreAdapter(this, gender) { showClassify(true) }
        home.adapter = adapter
        requestJson<BookstoreBean>("bookstore/index?gender=$gender", BookstoreBean::class.java) {
            // A failed request hands null here.
            adapter.bookstore = it
        }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fl_classify, BookStoreClassifyFragment.newInstance(gender))
                .commit()
        }
    }
}
