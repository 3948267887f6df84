/*
 * Base presenter tied to one Fragment; bindClick needs that fragment's view to exist, or
 * requireView or the missing id throws.
 */
package app.base.mvp

import android.view.View
import androidx.fragment.app.Fragment

abstract class BasePresenter<V : Fragment>(val view: V) {

    abstract fun setUpAdapters()

    abstract fun retry()

    fun bindClick(id: Int, listener: View.OnClickListener) {
        view.requireView().findViewById<View>(id)!!.setOnClickListener(listener)
    }

    fun logTag(): String = javaClass.simpleName
}
