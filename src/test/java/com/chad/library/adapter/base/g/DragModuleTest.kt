/*
 * Drives the drag module's touch-helper callback directly against a quick adapter of five strings
 * with one header view, inside a RecyclerView that is measured and laid out so its rows have view
 * holders. An observer writes each move and remove notification as text, and every test compares
 * the adapter's data and that record. Adapter positions count the header, so a data index is its
 * position minus one: position 3 is "c" and position 1 is "a".
 */
package com.chad.library.adapter.base.g

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenteto.makeshortvideo.app
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DragModuleTest {
    /**
     * The header added in apply shifts every item down one adapter position, which the positions
     * used in the tests rely on.
     */
    private val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, mutableListOf("a", "b", "c", "d", "e")) {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(android.R.id.text1, item)
        }
    }.apply { addHeaderView(View(app)) }
    private val recyclerView = RecyclerView(app).apply {
        layoutManager = LinearLayoutManager(app)
        adapter = this@DragModuleTest.adapter
        // Without measure and layout no rows are bound, findViewHolderForAdapterPosition returns
        // null and holder() throws.
        measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY))
        layout(0, 0, 320, 960)
    }
    private val module = BaseDraggableModule(adapter).apply { attachToRecyclerView(recyclerView) }
    private val callback = module.itemTouchHelperCallback
    private val notified = mutableListOf<String>()

    init {
        // Registered after the view is laid out, so notified holds only what each test's own calls
        // cause.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                notified.add("moved $fromPosition to $toPosition")
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                notified.add("removed $positionStart")
            }
        })
    }

    private fun holder(position: Int) = recyclerView.findViewHolderForAdapterPosition(position)!!

    @Test
    fun aDragMovesTheItemInTheDataAndNotifiesAdapterPositions() {
        // Dragging position 3 ("c") onto position 1 ("a") moves data index 2 to index 0, while the
        // notification reports the adapter positions 3 and 1.
        callback.onMove(recyclerView, holder(3), holder(1))

        assertEquals(listOf("c", "a", "b", "d", "e"), adapter.data)
        assertEquals(listOf("moved 3 to 1"), notified)
    }

    @Test
    fun nothingMovesForTheHeader() {
        // The header gets zero movement flags, and a move onto it must leave both the data and the
        // notifications unchanged.
        assertEquals(0, callback.getMovementFlags(recyclerView, holder(0)))
        callback.onMove(recyclerView, holder(2), holder(0))

        assertEquals(listOf("a", "b", "c", "d", "e"), adapter.data)
        assertEquals(emptyList<String>(), notified)
    }

    @Test
    fun aSwipeRemovesTheItem() {
        // Swiping position 2 removes data index 1 ("b"), and the removal is reported at adapter
        // position 2.
        callback.onSwiped(holder(2), ItemTouchHelper.END)

        assertEquals(listOf("a", "c", "d", "e"), adapter.data)
        assertEquals(listOf("removed 2"), notified)
    }
}
