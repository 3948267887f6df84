package com.junyue.novel.modules.index.widget

import android.content.Context
import com.youth.banner.indicator.CircleIndicator

/**
 * The home banner's indicator, whose selected colour follows the skin.
 */
class SkinIndicator(context: Context) : CircleIndicator(context)
