/*
 * Binds Music items into rows. Glide loads the cover image, the name and singer go into text
 * views, and the duration is formatted through a string resource.
 */
package com.fenteto.makeshortvideo.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenteto.makeshortvideo.entity.Music
import com.example.liang_jian_yun_doctor.R

class ChooseMusicListAdapter(layoutResId: Int, list: MutableList<Music>) :
    BaseQuickAdapter<Music, BaseViewHolder>(layoutResId, list) {
    constructor(list: MutableList<Music>) : this(R.layout.item_choose_music, list)

    override fun convert(holder: BaseViewHolder, item: Music) {
        Glide.with(context).load(item.image).into(holder.getView<ImageView>(R.id.ivCover))
        holder.setText(R.id.tvName, item.name)
        holder.setText(R.id.tvSinger, item.singer)
        // The duration is passed as its quotient and remainder by 60: for example, 125 gives 2 and
        // 5. A null duration passes null for both.
        holder.setText(
            R.id.tvDuration, String.format(
                context.getString(R.string.duration),
                item.duration?.div(60),
                item.duration?.rem(60)
            )
        )
    }
}
