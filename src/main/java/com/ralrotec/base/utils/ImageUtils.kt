/*
 * Decodes Base64 into a bitmap, finds a resource id by name, and saves a bitmap as JPEG through
 * MediaStore.
 */
package com.ralrotec.base.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.util.Base64

object ImageUtils {

    fun base64ToBitmap(base64: String): Bitmap? {
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        // A null result means the bytes are not a decodable image; invalid Base64 makes decode
        // throw instead.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** 按名称取 mipmap/drawable 资源 id，找不到为 0 */
    fun getDrawableId(context: Context, name: String?): Int {
        val id = context.resources.getIdentifier(name, "mipmap", context.packageName)
        // mipmap is tried first, so a name found in both folders gives the mipmap id.
        return if (id != 0) id else context.resources.getIdentifier(name, "drawable", context.packageName)
    }

    /** 保存图片到相册 */
    fun saveFile(context: Context, bitmap: Bitmap): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        // A null URI from insert means no entry was created, so the method returns false.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        // The result is compress's own success flag; a null stream also gives false.
        return context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: false
    }
}
