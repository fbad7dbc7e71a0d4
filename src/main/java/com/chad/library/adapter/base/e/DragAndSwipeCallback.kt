/*
 * Adapts ItemTouchHelper's callbacks to a BaseDraggableModule: the module's flags switch
 * long-press drag and swipe, and moves, swipes, selection changes, clears and swipe drawing are
 * handed to it. Header, load-more, footer and empty rows get no movement flags. The last
 * selection's action state is kept so clearView knows which end callback to call.
 */
package com.chad.library.adapter.base.e

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.g.BaseDraggableModule

/**
 * 拖拽，滑动的 ItemTouchHelper 回调: drag and swipe as the module allows them, each event handed
 * to the module
 */
internal open class DragAndSwipeCallback(
        private val module: BaseDraggableModule
) : ItemTouchHelper.Callback() {

    /**
     * the action of the item selected last, told apart in clearView
     */
    private var actionState = ItemTouchHelper.ACTION_STATE_IDLE

    override fun isLongPressDragEnabled(): Boolean {
        // With a toggle view the drag starts from that view instead
        return module.isDragEnabled() && !module.hasToggleView()
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return module.isSwipeEnabled()
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return when (viewHolder.itemViewType) {
            // A flag value of 0 means these rows can be neither dragged nor swiped.
            BaseQuickAdapter.HEADER_VIEW, BaseQuickAdapter.LOAD_MORE_VIEW,
            BaseQuickAdapter.FOOTER_VIEW, BaseQuickAdapter.EMPTY_VIEW -> 0
            else -> makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                    ItemTouchHelper.START or ItemTouchHelper.END
            )
        }
    }

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        module.onItemDragMoving(source, target)
        // True tells the helper the move happened, even when the module moved nothing because a
        // position was outside its data.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        module.onItemSwiped(viewHolder)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // A null holder comes with the idle state when the selection ends; returning here keeps
        // the saved drag or swipe state for clearView.
        if (viewHolder == null) return
        this.actionState = actionState
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> module.onItemDragStart(viewHolder)
            ItemTouchHelper.ACTION_STATE_SWIPE -> module.onItemSwipeStart(viewHolder)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // clearView gets no action state, so the one saved at selection is used, then reset so a
        // repeated clear calls neither end callback.
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> module.onItemDragEnd(viewHolder)
            ItemTouchHelper.ACTION_STATE_SWIPE -> module.onItemSwipeClear(viewHolder)
        }
        actionState = ItemTouchHelper.ACTION_STATE_IDLE
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        // Only swipe drawing reaches the module; drag drawing is left to super.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            module.onItemSwiping(c, viewHolder, dX, dY, isCurrentlyActive)
        }
    }
}
