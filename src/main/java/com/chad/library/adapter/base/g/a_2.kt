package com.chad.library.adapter.base.g

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.f.b_2
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.listener.OnItemSwipeListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Collections

/**
 * 拖拽，滑动代理类
 *
 */
internal open class a_2(
        private val baseQuickAdapter: BaseQuickAdapter<*, *>
) : b_2 {

    companion object

    /**
     * touch listener, prepare for drag
     */
    private var f: View.OnTouchListener? = null

    /**
     * long click listener, prepare for drag
     */
    private var g: View.OnLongClickListener? = null

    /**
     * listener to call back when drag start and active event
     */
    private var h_3: OnItemDragListener? = null

    /**
     * listener to call back when swipe start and active event
     */
    private var i: OnItemSwipeListener? = null

    /**
     * whether dragging is enabled
     */
    private var a = false

    fun b(): Boolean {
        return a
    }

    /**
     * whether swiping is enabled
     */
    private var b = false

    fun d(): Boolean {
        return b
    }

    /**
     * whether a long press on the touch view starts the drag
     */
    private var j = true

    open fun c(): Boolean {
        return j
    }

    lateinit var itemTouchHelperCallback: com.chad.library.adapter.base.e.a_2
    internal lateinit var itemTouchHelper: ItemTouchHelper

    private var c: Int = 0 //可以拖动的视图, 表示长按该view才能滑动.

    init {
        e()
    }

    /**
     * creates the touch helper callback and the touch helper
     */
    private fun e() {
        itemTouchHelperCallback = com.chad.library.adapter.base.e.a_2(this)
        itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
    }

    /**
     * binds the drag listeners to the touch view of the holder
     */
    fun a(holder: BaseViewHolder) {
        // Touch listeners are bound only when dragging is on and a touch view id is set. A layout
        // without that view is left unbound.
        if (a && a()) {
            val touchView = holder.itemView.findViewById<View>(c) ?: return
            // The tag links the touch view back to its holder.
            touchView.setTag(R.id.BaseQuickAdapter_viewholder_support, holder)
            // A long press starts the drag when enabled; otherwise the plain touch listener is
            // used.
            if (c()) {
                touchView.setOnLongClickListener(g)
            } else {
                touchView.setOnTouchListener(f)
            }
        }
    }

    /**
     * moves the dragged item in the data
     */
    override fun a(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
        // These are data indices: adapter position minus the header count. For example, position 3
        // with one header gives index 2.
        val from = a(source)
        val to = a(target)
        // Header or footer holders fall outside the data range, so nothing is moved for them.
        if (a(from) && a(to)) {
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
        h_3?.onItemDragMoving(source, from, target, to)
    }

    /**
     * removes the swiped item from the data
     */
    override fun f(viewHolder: RecyclerView.ViewHolder) {
        val pos = a(viewHolder)
        if (a(pos)) {
            baseQuickAdapter.data.removeAt(pos)
            // The data is indexed without headers, but the notification uses the adapter position,
            // which includes them.
            baseQuickAdapter.notifyItemRemoved(viewHolder.adapterPosition)

            // The item is removed even when swiping is off; only the callback depends on the flag.
            if (b) {
                i?.onItemSwiped(viewHolder, pos)
            }
        }
    }

    /**
     * drag started
     */
    override fun b(viewHolder: RecyclerView.ViewHolder) {
        h_3?.onItemDragStart(viewHolder, a(viewHolder))
    }

    /**
     * drag ended
     */
    override fun c(viewHolder: RecyclerView.ViewHolder) {
        h_3?.onItemDragEnd(viewHolder, a(viewHolder))
    }

    /**
     * swipe started
     */
    override fun d(viewHolder: RecyclerView.ViewHolder) {
        if (b) {
            i?.onItemSwipeStart(viewHolder, a(viewHolder))
        }
    }

    /**
     * swipe ended
     */
    override fun e(viewHolder: RecyclerView.ViewHolder) {
        if (b) {
            i?.clearView(viewHolder, a(viewHolder))
        }
    }

    /**
     * swipe in progress
     */
    override fun a(canvas: Canvas?, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, isCurrentlyActive: Boolean) {
        if (b) {
            i?.onItemSwipeMoving(canvas, viewHolder, dX, dY, isCurrentlyActive)
        }
    }

    fun a(recyclerView: RecyclerView) {
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * whether a touch view id is set
     */
    open fun a(): Boolean {
        // An id of 0 means no touch view is set, so drag listeners are never bound.
        return c != 0
    }

    /**
     * @return 视图在Data中的position
     */
    protected fun a(viewHolder: RecyclerView.ViewHolder): Int {
        //去除Header的数量
        return viewHolder.adapterPosition - baseQuickAdapter.headerLayoutCount
    }

    /**
     * @return baseQuickAdapter.data有效范围的index
     */
    private fun a(pos: Int): Boolean {
        return pos in 0 until baseQuickAdapter.data.size
    }
}
