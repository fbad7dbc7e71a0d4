package com.chad.library.adapter.base.g

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.e.DragAndSwipeCallback
import com.chad.library.adapter.base.f.DragAndSwipeListener
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.listener.OnItemSwipeListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Collections

/**
 * 拖拽，滑动代理类
 *
 */
internal open class BaseDraggableModule(
        private val baseQuickAdapter: BaseQuickAdapter<*, *>
) : DragAndSwipeListener {

    companion object

    /**
     * touch listener, prepare for drag
     */
    private var onToggleViewTouchListener: View.OnTouchListener? = null

    /**
     * long click listener, prepare for drag
     */
    private var onToggleViewLongClickListener: View.OnLongClickListener? = null

    /**
     * listener to call back when drag start and active event
     */
    private var onItemDragListener: OnItemDragListener? = null

    /**
     * listener to call back when swipe start and active event
     */
    private var onItemSwipeListener: OnItemSwipeListener? = null

    /**
     * whether dragging is enabled
     */
    private var dragEnabled = false

    fun isDragEnabled(): Boolean {
        return dragEnabled
    }

    /**
     * whether swiping is enabled
     */
    private var swipeEnabled = false

    fun isSwipeEnabled(): Boolean {
        return swipeEnabled
    }

    /**
     * whether a long press on the touch view starts the drag
     */
    private var dragOnLongPressEnabled = true

    open fun isDragOnLongPressEnabled(): Boolean {
        return dragOnLongPressEnabled
    }

    lateinit var itemTouchHelperCallback: DragAndSwipeCallback
    internal lateinit var itemTouchHelper: ItemTouchHelper

    private var toggleViewId: Int = 0 //可以拖动的视图, 表示长按该view才能滑动.

    init {
        initItemTouch()
    }

    /**
     * creates the touch helper callback and the touch helper
     */
    private fun initItemTouch() {
        itemTouchHelperCallback = DragAndSwipeCallback(this)
        itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
    }

    /**
     * binds the drag listeners to the touch view of the holder
     */
    fun initView(holder: BaseViewHolder) {
        // Touch listeners are bound only when dragging is on and a touch view id is set. A layout
        // without that view is left unbound.
        if (dragEnabled && hasToggleView()) {
            val touchView = holder.itemView.findViewById<View>(toggleViewId) ?: return
            // The tag links the touch view back to its holder.
            touchView.setTag(R.id.BaseQuickAdapter_viewholder_support, holder)
            // A long press starts the drag when enabled; otherwise the plain touch listener is
            // used.
            if (isDragOnLongPressEnabled()) {
                touchView.setOnLongClickListener(onToggleViewLongClickListener)
            } else {
                touchView.setOnTouchListener(onToggleViewTouchListener)
            }
        }
    }

    /**
     * moves the dragged item in the data
     */
    override fun onItemDragMoving(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
        // These are data indices: adapter position minus the header count. For example, position 3
        // with one header gives index 2.
        val from = getViewHolderPosition(source)
        val to = getViewHolderPosition(target)
        // Header or footer holders fall outside the data range, so nothing is moved for them.
        if (inRange(from) && inRange(to)) {
            //数据是有header的.
            if (from < to) {
                // Adjacent swaps move the dragged item and shift the items in between by one. From
                // 1 to 3 swaps (1,2) then (2,3), leaving the old item 1 at index 3.
                for (i in from until to) {
                    Collections.swap(baseQuickAdapter.data, i, i + 1)
                }
            } else {
                for (i in from downTo to + 1) {
                    Collections.swap(baseQuickAdapter.data, i, i - 1)
                }
            }

            //ViewHolder 是包含header的.
            baseQuickAdapter.notifyItemMoved(source.adapterPosition, target.adapterPosition)
        }

        // This is called even when no data was moved because a position was out of range.
        onItemDragListener?.onItemDragMoving(source, from, target, to)
    }

    /**
     * removes the swiped item from the data
     */
    override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder) {
        val pos = getViewHolderPosition(viewHolder)
        if (inRange(pos)) {
            baseQuickAdapter.data.removeAt(pos)
            // The data is indexed without headers, but the notification uses the adapter position,
            // which includes them.
            baseQuickAdapter.notifyItemRemoved(viewHolder.adapterPosition)

            // The item is removed even when swiping is off; only the callback depends on the flag.
            if (swipeEnabled) {
                onItemSwipeListener?.onItemSwiped(viewHolder, pos)
            }
        }
    }

    /**
     * drag started
     */
    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder) {
        onItemDragListener?.onItemDragStart(viewHolder, getViewHolderPosition(viewHolder))
    }

    /**
     * drag ended
     */
    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder) {
        onItemDragListener?.onItemDragEnd(viewHolder, getViewHolderPosition(viewHolder))
    }

    /**
     * swipe started
     */
    override fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder) {
        if (swipeEnabled) {
            onItemSwipeListener?.onItemSwipeStart(viewHolder, getViewHolderPosition(viewHolder))
        }
    }

    /**
     * swipe ended
     */
    override fun onItemSwipeClear(viewHolder: RecyclerView.ViewHolder) {
        if (swipeEnabled) {
            onItemSwipeListener?.clearView(viewHolder, getViewHolderPosition(viewHolder))
        }
    }

    /**
     * swipe in progress
     */
    override fun onItemSwiping(canvas: Canvas?, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, isCurrentlyActive: Boolean) {
        if (swipeEnabled) {
            onItemSwipeListener?.onItemSwipeMoving(canvas, viewHolder, dX, dY, isCurrentlyActive)
        }
    }

    fun attachToRecyclerView(recyclerView: RecyclerView) {
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * whether a touch view id is set
     */
    open fun hasToggleView(): Boolean {
        // An id of 0 means no touch view is set, so drag listeners are never bound.
        return toggleViewId != 0
    }

    /**
     * @return 视图在Data中的position
     */
    protected fun getViewHolderPosition(viewHolder: RecyclerView.ViewHolder): Int {
        //去除Header的数量
        return viewHolder.adapterPosition - baseQuickAdapter.headerLayoutCount
    }

    /**
     * @return baseQuickAdapter.data有效范围的index
     */
    private fun inRange(pos: Int): Boolean {
        return pos in 0 until baseQuickAdapter.data.size
    }
}
