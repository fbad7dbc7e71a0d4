/*
 * Shows a bottom-sliding panel with a horizontal list of voice options and reports the tapped
 * index to the listener set by setOnVoiceChangeListener. onViewCreated first installs an adapter
 * holding a single placeholder item. The secondary constructor then swaps in the real names and
 * the preselected index. Selection lives in the Choose items' isChoose flags, and one is marked at
 * a time.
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

class ChangeVoicePopup(context: Context) : BasePopupWindow(context) {
    private var onVoiceChangeListener: ((type: Int) -> Unit)? = null
    private lateinit var ivClose: ImageView
    private lateinit var rcvChoose: RecyclerView

    /**
     * Runs after init, so rcvChoose and its adapter already exist. The placeholder item is
     * cleared, and each name in voiceList is added unselected.
     */
    constructor(context: Context, voiceList: List<String>, selectedIndex: Int) : this(context) {
        val adapter = rcvChoose.adapter as ChooseListAdapter
        adapter.data.clear()
        voiceList.indices.forEach {
            adapter.addData(Choose(voiceList[it], false, "voice"))
        }
        // selectedIndex must lie within voiceList's indices; an empty list or an out-of-range
        // index throws here.
        adapter.data[selectedIndex].isChoose = true
        // Scrolling brings a preselected item that lies beyond the visible width of the horizontal
        // row into view.
        rcvChoose.scrollToPosition(selectedIndex)
        adapter.notifyDataSetChanged()
    }

    init {
        setContentView(R.layout.popup_change_voice)
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        ivClose = findViewById(R.id.ivClose)
        rcvChoose = findViewById(R.id.rcvChoose)
        setViewClickListener({
            dismiss()
        }, ivClose)
        val adapter = ChooseListAdapter(
            mutableListOf(
                Choose("", true, "voice"),
            )
        )
        // Reports the adapter position, which matches the index into the voiceList that was passed
        // in, after updating the highlight.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.forEach {
                it.isChoose = false
            }
            adapter.data[position].isChoose = true
            onVoiceChangeListener?.invoke(position)
            adapter.notifyDataSetChanged()
        }
        rcvChoose.adapter = adapter
        rcvChoose.layoutManager = LinearLayoutManager(rcvChoose.context, RecyclerView.HORIZONTAL, false)
    }

    fun setOnVoiceChangeListener(onVoiceChangeListener: (type: Int) -> Unit) {
        this.onVoiceChangeListener = onVoiceChangeListener
    }
}
