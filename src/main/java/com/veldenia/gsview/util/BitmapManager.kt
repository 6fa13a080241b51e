/*
 * Works out power-of-two downsampling factors from image bounds, reads image dimensions without
 * loading pixels, decodes image files at reduced size and writes bitmaps out as PNG. The
 * path-based calls first check isFile. They then run a bounds-only decode that fills outWidth and
 * outHeight. Only decodeBitmapFromFile follows this with a second, full decode using the computed
 * inSampleSize. BITMAP_MAX_SIZE is the one shared value and serves as the default cap on each
 * side.
 */
package com.veldenia.gsview.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import java.io.File
import java.io.FileOutputStream

/**
 * 图片管理器
 */
object BitmapManager {
    /**
     * Upper bound in pixels for either side of a decoded bitmap, and the default request size for
     * the single-path overload and for decodeBitmapFromFile.
     */
    const val BITMAP_MAX_SIZE = 2200

    /**
     * 根据要显示的大小来获取bitmap的缩放比例
     */
    fun getInSampleSize(picWidth:Int, picHeight:Int): Int {
        var inSampleSize = 1
        // The factor doubles while either side, after integer division, is still above the cap.
        // For a 5000 by 3000 image it goes 1, 2, 4 and stops at 4, because 1250 and 750 both fit.
        // Images already within the cap keep 1.
        if(picHeight > BITMAP_MAX_SIZE || picWidth > BITMAP_MAX_SIZE) {
            // 每次缩小一半，直到宽高都不超过最大值
            while (picHeight / inSampleSize > BITMAP_MAX_SIZE || picWidth / inSampleSize > BITMAP_MAX_SIZE) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
    /**
     * 根据要显示的大小来获取bitmap的缩放比例
     * @param options BitmapFactory的配置，此配置只带了bitmap的大小
     * @param reqWidth 要显示的宽度
     * @param reqHeight 要显示的高度
     */
    fun getInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // 获得原图的宽度和高度
        val width = options.outHeight
        val height = options.outWidth
        // 算出压缩比例
        var inSampleSize = 1
        // 要显示的宽高比图片宽高都要小，是正常显示
        if (width > reqHeight || height > reqWidth) {
            // Despite the names, width holds outHeight and is compared with reqHeight, and height
            // holds outWidth and is compared with reqWidth. Each side is therefore matched with
            // its own requested length.
            while (width / inSampleSize > reqHeight || height / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * 根据要显示的大小来获取bitmap的缩放比例
     * @param filePath 本地保存的bitmap的路径
     * @param reqWidth 要显示的宽度
     * @param reqHeight 要显示的高度
     */
    fun getInSampleSize(filePath: String, reqWidth: Int, reqHeight: Int): Int {
        // A missing path or a directory yields the neutral factor 1 instead of an error.
        if (!isFile(filePath)) {
            return 1
        }
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true // 只获取bitmap的大小
        BitmapFactory.decodeFile(filePath, options)// 获得原图的宽度和高度
        val width = options.outHeight
        val height = options.outWidth
        var inSampleSize = 1 // 算出压缩比例
        if (width > reqHeight || height > reqWidth) {
            while (width / inSampleSize > reqHeight || height / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * 获得这张图片根据bitmap最大值的缩放比例
     * @param filePath bitmap的路径
     * @return 缩放比例
     */
    fun getInSampleSize(filePath: String): Int {
        return getInSampleSize(filePath, BITMAP_MAX_SIZE, BITMAP_MAX_SIZE)
    }

    /**
     * 把bitmap存到本地文件
     * @param fileName 存储bitmap的文件名
     * @param bitmap 图片实体
     * @param filePath 文件的路径
     */
    fun saveBitmapToDisk(fileName: String, bitmap: Bitmap, filePath: String) {
        // The two strings are joined as they are, so filePath must already end with a path
        // separator.
        saveBitmapToDisk(filePath + fileName, bitmap)
    }

    /**
     * 把bitmap存到本地文件
     * @param fullPath 文件的全路径
     * @param bitmap 图片实体
     */
    fun saveBitmapToDisk(fullPath: String, bitmap: Bitmap) {
        try {
            val file = File(fullPath)
            val fileOutputStream = FileOutputStream(file)
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: Exception) {
            // Any exception, such as an unwritable path, is printed and swallowed, so the caller
            // is not told whether the write happened.
            e.printStackTrace()
        }
    }

    /**
     * 获取bitmap的大小
     * @param filePath bitmap路径
     * @return bitmap的大小（没有正负）
     */
    fun getBitmapSize(filePath: String): RectF {
        if (!isFile(filePath)) {
            // A missing file gives an all-zero rectangle rather than null.
            return RectF(0f, 0f, 0f, 0f)
        }
        val options = BitmapFactory.Options()
        // 只需要图片的大小，不需要图片实体
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        val bitmapHeight = options.outHeight
        val bitmapWidth = options.outWidth
        // Left and top are always zero, so the right and bottom edges equal the pixel width and
        // height.
        return RectF(0f, 0f, bitmapWidth.toFloat(), bitmapHeight.toFloat())
    }

    /**
     * 根据路径解析图片
     * @param filePath 图片在本地的存储路径
     * @param reqWidth 要显示的宽
     * @param reqHeight 要显示的高
     * @return 解析出来的bitmap实体
     */
    fun decodeBitmapFromFile(
        filePath: String,
        reqWidth: Int = BITMAP_MAX_SIZE,
        reqHeight: Int = BITMAP_MAX_SIZE
    ): Bitmap? {
        if (!isFile(filePath)) {
            return null
        }
        val options = BitmapFactory.Options()
        /*  true的话，就是不加载图片，只是把图片的大小放在了outWidth和outHeight这两个参数里了  */
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        // 图片默认加载配置
        options.inSampleSize = getInSampleSize(filePath, reqWidth, reqHeight)
        /*  现在得到的是false了， 就会加载这张参数匹配的图片了  */
        options.inJustDecodeBounds = false
        // RGB_565 uses two bytes per pixel and drops alpha, which halves memory compared with
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        // Returns null when the file cannot be decoded as an image.
        return BitmapFactory.decodeFile(filePath, options)
    }

    /**
     * 判断文件是否存在
     * @param filePath 文件的路径
     * @return 是否存在
     */
    fun isFile(filePath: String): Boolean {
        val file = File(filePath)
        // Both checks are needed because exists alone is also true for directories.
        return file.exists() && file.isFile
    }
}
