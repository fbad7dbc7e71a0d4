package com.chad.library.adapter.base.f

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

/**
 * 拖拽，滑动的回调: what the touch helper's callback hands to the drag module
 */
interface b_2 {
    /**
     * drag moving from source to target
     */
    fun a(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder)

    /**
     * swiped out
     */
    fun f(viewHolder: RecyclerView.ViewHolder)

    /**
     * drag started
     */
    fun b(viewHolder: RecyclerView.ViewHolder)

    /**
     * drag ended
     */
    fun c(viewHolder: RecyclerView.ViewHolder)

    /**
     * swipe started
     */
    fun d(viewHolder: RecyclerView.ViewHolder)

    /**
     * swipe ended
     */
    fun e(viewHolder: RecyclerView.ViewHolder)

    /**
     * swipe in progress
     */
    fun a(canvas: Canvas?, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, isCurrentlyActive: Boolean)
}
