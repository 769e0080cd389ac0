/*
 * Loads a drawable resource scaled down toward a requested size, and frees the bitmap an ImageView
 * shows. decodeSampledBitmap first decodes only the bounds, hands those options to
 * calculateInSampleSize, then decodes again with the chosen power-of-two factor.
 */
package zwwl.business.mine.presentation.view.util

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

/**
基于BitmapFactory的位图采样加载与回收工具。
 */
class BitmapUtils {
    /**
     * 按照预先指定的宽和高，计算出压缩图片所需的inSampleSize
     */
     fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int, reqHeight: Int
    ): Int {
        // 原始图片的高和宽
        val (height: Int, width: Int) = options.outHeight to options.outWidth

        // 真正要缩放的比例
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            // Halving first keeps both sides at or above the request. For 4000x3000 with 500x500
            // requested, the halves are 2000x1500, so the loop gives 2, then 4, and stops because
            // 1500/8 is below 500; the result is 4, which decodes to 1000x750.
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2
            // 不断の缩小，直到达到预先设定の要求
            while (halfHeight / inSampleSize >= reqHeight
                && halfWidth / inSampleSize >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * 根据计算出的inSampleSize 实际进行位图获取，最后获取期望的图片
     */
    fun decodeSampledBitmap(
        res: Resources, resId: Int,
        reqWidth: Int, reqHeight: Int
    ):  Bitmap {

        val options = BitmapFactory.Options().apply {
            // 第一次进行设置不加载到内存，获得原始图片的高和宽
            inJustDecodeBounds = true
            BitmapFactory.decodeResource(res, resId, this)

            // 通过算法运算，修改
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)
            // 使用获取到的inSampleSize再次解析图片
            inJustDecodeBounds = false
        }

        val bitmap =  BitmapFactory.decodeResource(res, resId, options)
        return  bitmap
    }


    fun recycleImageView(imgView: ImageView?) {
        //更及时回收资源内存
        // Only a BitmapDrawable holds a bitmap to recycle; other drawables are left as they are.
        if (imgView != null && imgView.drawable is BitmapDrawable) {
            val d:  BitmapDrawable = imgView.drawable as BitmapDrawable
            // The view lets go of the drawable before its bitmap is recycled, so it never draws a
            // recycled bitmap.
            imgView.setImageDrawable(null)
            val b: Bitmap? = d.bitmap
            b?.recycle()
        }
    }
}
