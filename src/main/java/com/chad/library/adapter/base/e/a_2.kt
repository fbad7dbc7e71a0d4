package com.chad.library.adapter.base.e

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 拖拽，滑动的 ItemTouchHelper 回调: drag and swipe as the module allows them, each event handed
 * to the module
 */
internal open class a_2(
        private val module: com.chad.library.adapter.base.g.a_2
) : ItemTouchHelper.Callback() {

    /**
     * the action of the item selected last, told apart in clearView
     */
    private var actionState = ItemTouchHelper.ACTION_STATE_IDLE

    override fun isLongPressDragEnabled(): Boolean {
        // With a toggle view the drag starts from that view instead
        return module.b() && !module.a()
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return module.d()
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return when (viewHolder.itemViewType) {
            BaseQuickAdapter.HEADER_VIEW, BaseQuickAdapter.LOAD_MORE_VIEW,
            BaseQuickAdapter.FOOTER_VIEW, BaseQuickAdapter.EMPTY_VIEW -> 0
            else -> makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    ItemTouchHelper.START or ItemTouchHelper.END
            )
        }
    }

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        module.a(source, target)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        module.f(viewHolder)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (viewHolder == null) return
        this.actionState = actionState
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> module.b(viewHolder)
            ItemTouchHelper.ACTION_STATE_SWIPE -> module.d(viewHolder)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> module.c(viewHolder)
            ItemTouchHelper.ACTION_STATE_SWIPE -> module.e(viewHolder)
        }
        actionState = ItemTouchHelper.ACTION_STATE_IDLE
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            module.a(c, viewHolder, dX, dY, isCurrentlyActive)
        }
    }
}
