/*
 * Binds Choose items into list rows. Each row shows the item's text and, unless that text equals a
 * set marker literal, an image. Watermark items load their image through Glide, and every other
 * item loads an icon named after its text from the assets folder through the class loader. Each
 * bind then sets the image border colour from the selection state. A separate helper fetches a
 * bitmap over HTTP.
 */
package com.fenteto.makeshortvideo.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenteto.makeshortvideo.entity.Choose
import com.example.liang_jian_yun_doctor.R
import com.github.xiaofeidev.round.RoundImageView
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class ChooseListAdapter(layoutResId: Int, list: MutableList<Choose>) :
    BaseQuickAdapter<Choose, BaseViewHolder>(layoutResId, list) {

    constructor(list: MutableList<Choose>) : this(R.layout.item_choose, list)

    /**
     * Opens the path as a class-loader resource, so the path must include the assets/ prefix. A
     * missing resource gives a null stream and so a null bitmap, and use closes the stream after
     * decoding.
     */
    fun getAssetsBitmap(
        context: Context,
        filePath: String?
    ): Bitmap? {
        var stream: InputStream? = null
        try {
            stream = context.classLoader.getResourceAsStream(filePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stream?.use { BitmapFactory.decodeStream(it) }
    }

    override fun convert(holder: BaseViewHolder, item: Choose) {
        holder.setText(R.id.tvText, item.text)
        // Items whose text equals this literal get no image loaded, and the image view is left
        // unchanged.
        val noIcon = item.text == "无"
        if (!noIcon) {
            // Watermark items carry their own image reference, and an empty one skips loading.
            if (item.type == "waterMark") {
                if (item.image.isNotEmpty())
                    Glide.with(context).load(item.image).into(holder.getView<ImageView>(R.id.ivImage))
            } else {
                // Filter icons are found by item text: for example, text Warm reads
                // assets/filters/filters/Warm/icon.png.
                holder.setImageBitmap(
                    R.id.ivImage,
                    getAssetsBitmap(context, "assets/filters/filters/" + item.text + "/icon.png")
                )
            }
        }
        // Selected items get one stroke colour and all others another, so every bind resets the
        // border.
        if (item.isChoose) {
            holder.getView<RoundImageView>(R.id.ivImage).setStrokeColor(Color.parseColor("#478BFB"))
        } else {
            holder.getView<RoundImageView>(R.id.ivImage).setStrokeColor(Color.parseColor("#847F7F"))
        }
    }

    /**
     * Fetches and decodes a bitmap over HTTP with a 6000 ms connect timeout and caching off. Any
     * exception is printed and leaves the result null.
     */
    fun getHttpBitmap(url: String?): Bitmap? {
        var bm: Bitmap? = null
        try {
            val conn = URL(url)
                .openConnection() as HttpURLConnection
            conn.setConnectTimeout(6000)// 单位毫秒
            conn.setDoInput(true)
            conn.setUseCaches(false)// 缓存
            val stream = conn.getInputStream()
            bm = BitmapFactory.decodeStream(stream)
            stream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bm
    }
}
