// Stands in for the skin library (skin.core), which can't be had here: one current skin, its colours
// by index (1 the main colour), applied to the views registered with the SkinManager. The skin never
// changes here, so registering only applies it.
package skin.core

import android.util.AttributeSet
import android.view.View

class Skin(private val colors: IntArray) {
    fun getColor(index: Int) = colors[index]
}

interface SkinListener<T> {
    fun onSkinChanged(target: SkinView?, view: T?, skin: Skin)
}

class SkinView private constructor(
    private val view: View,
    private val listeners: List<SkinListener<*>>,
    val applyNow: Boolean
) {
    @Suppress("UNCHECKED_CAST")
    fun apply(skin: Skin) = listeners.forEach { (it as SkinListener<View>).onSkinChanged(this, view, skin) }

    companion object {
        fun create(view: View, attrs: AttributeSet?, listeners: List<SkinListener<*>>, applyNow: Boolean) =
            SkinView(view, listeners, applyNow)
    }
}

class SkinManager private constructor() {
    val skin = Skin(intArrayOf(0xFF333333.toInt(), 0xFFE8554D.toInt()))

    fun register(view: SkinView) {
        if (view.applyNow) view.apply(skin)
    }

    companion object {
        private val instance = SkinManager()

        fun getInstance() = instance
    }
}

/**
 * Applies the current skin through listeners now if applyNow; there are no later skin changes to observe.
 */
fun View.applySkin(listeners: List<SkinListener<*>>, applyNow: Boolean, observe: Boolean) {
    SkinManager.getInstance().register(SkinView.create(this, null, listeners, applyNow))
}
