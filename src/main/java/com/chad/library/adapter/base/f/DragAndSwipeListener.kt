package com.chad.library.adapter.base.f

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

/**
 * 拖拽，滑动的回调: what the touch helper's callback hands to the drag module
 */
interface DragAndSwipeListener {
    /**
     * drag moving from source to target
     */
    fun onItemDragMoving(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder)

    /**
     * swiped out
     */
    fun onItemSwiped(viewHolder: RecyclerView.ViewHolder)

    /**
     * drag started
     */
    fun onItemDragStart(viewHolder: RecyclerView.ViewHolder)

    /**
     * drag ended
     */
    fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder)

    /**
     * swipe started
     */
    fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder)

    /**
     * swipe ended
     */
    fun onItemSwipeClear(viewHolder: RecyclerView.ViewHolder)

    /**
     * swipe in progress
     */
    fun onItemSwiping(canvas: Canvas?, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, isCurrentlyActive: Boolean)
}
