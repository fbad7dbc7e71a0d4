/*
 * Bottom sheet for choosing one video filter, or none, from a horizontal list. Position 0 is a
 * none entry that starts selected; the secondary constructor appends one entry per filter path and
 * moves the selection. Each tap reports the choice to the listener set via
 * setOnFilterChangeListener as a filterPaths index.
 */
package com.fenteto.makeshortvideo.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenteto.makeshortvideo.adapter.ChooseListAdapter
import com.fenteto.makeshortvideo.entity.Choose
import com.example.liang_jian_yun_doctor.R

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class FilterPopup(context: Context) : BasePopupWindow(context) {
    private lateinit var ivClose: ImageView
    private lateinit var rcvChoose: RecyclerView

    /**
     * Gets a filterPaths index or -1 for none; while null, taps only update the list.
     */
    private var onFilterChangeListener: ((selectedPos: Int) -> Unit)? = null

    init {
        setContentView(R.layout.popup_filter)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        ivClose = findViewById(R.id.ivClose)
        rcvChoose = findViewById(R.id.rcvChoose)

        setViewClickListener({
            dismiss()
        }, ivClose)

        val adapter = ChooseListAdapter(mutableListOf(Choose("无", true, "filters")))
        // Clears every flag before setting the tapped one so a single entry stays chosen;
        // re-tapping still fires the listener.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.forEach {
                it.isChoose = false
            }
            adapter.data[position].isChoose = true

            // Position 0 is the "none" entry, so it maps to -1
            onFilterChangeListener?.invoke(position - 1)

            adapter.notifyDataSetChanged()

        }
        rcvChoose.adapter = adapter

        rcvChoose.layoutManager = LinearLayoutManager(rcvChoose.context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setOnFilterChangeListener(onFilterChangeListener: ((Int) -> Unit)) {
        this.onFilterChangeListener = onFilterChangeListener
    }

    constructor(
        context: Context,
        filterPaths: List<String>,
        selectedIndex: Int
    ) : this(context) {
        // Relies on onViewCreated having run during the primary constructor's init block, which is
        // where this adapter was created.
        val adapter = rcvChoose.adapter as ChooseListAdapter


        filterPaths.forEachIndexed { index, path ->
            val start = filterPaths[index].lastIndexOf("/") + 1
            adapter.addData(Choose(path.substring(start), false, "filters"))
        }

        // selectedIndex is an adapter position, one more than its filterPaths index, so it must
        // not exceed filterPaths.size; 0 leaves none selected.
        if (selectedIndex != 0) {
            adapter.data[0].isChoose = false
            adapter.data[selectedIndex].isChoose = true
            // Bring the preselected filter into view
            rcvChoose.scrollToPosition(selectedIndex)
        }

        adapter.notifyDataSetChanged()
    }
}
