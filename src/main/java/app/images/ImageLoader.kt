package app.images

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import coil.Coil
import coil.request.ImageRequest
import coil.size.Size

/**
 * Загрузка постеров.
 * Loads an image by its address with Coil and hands the bitmap to the callback on the main
 * thread; a failed load gives no call. With fullSize the image keeps its own size, otherwise it is
 * decoded at most at the display's.
 */
class ImageLoader(private val context: Context) {

    fun loadImage(url: String, fullSize: Boolean, callback: (Bitmap) -> Any?) {
        val request = ImageRequest.Builder(context)
            .data(url)
            .allowHardware(false)
            .apply { if (fullSize) size(Size.ORIGINAL) }
            .target(onSuccess = { drawable -> callback((drawable as BitmapDrawable).bitmap) })
            .build()
        Coil.imageLoader(context).enqueue(request)
    }
}
