/*
 * Feeds BookstoreBanner images to the banner widget, loading each one with Glide and the cover
 * options, so a missing image shows the default colour.
 */
package index.bookstore.adapter

import com.junyue.basic.util.applyCoverOptions
import com.junyue.basic.util.loadImage
import com.junyue.novel.modules.index.bean.BookstoreBanner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * The home banner's images.
 */
class BannerAdapter(banners: List<BookstoreBanner>) : BannerImageAdapter<BookstoreBanner>(banners) {
    override fun onBindView(holder: BannerImageHolder, data: BookstoreBanner, position: Int, size: Int) {
        holder.imageView.loadImage(data.image) { applyCoverOptions(holder.imageView.context) }
    }
}
