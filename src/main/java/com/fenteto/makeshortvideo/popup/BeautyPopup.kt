/*
 * Shows a panel that slides in from the bottom for picking a beauty level, with a seek bar and a
 * horizontal row of six presets kept in step with each other. Dragging the seek bar reports its
 * integer progress to the listener and highlights the preset for that 20-wide band. Tapping a
 * preset moves the seek bar to position * 20. Which preset is selected is held in each Choose's
 * isChoose flag. All flags are cleared and then one is set, so exactly one item stays marked.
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
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class BeautyPopup(context: Context) : BasePopupWindow(context) {
    /**
     * Stays null until setOnLevelChangeListener is called; while null, seek changes simply go
     * unreported.
     */
    private var onLevelChangeListener: ((level: Int) -> Unit)? = null
    private lateinit var skbLevel: IndicatorSeekBar
    private lateinit var ivClose: ImageView
    private lateinit var rcvChoose: RecyclerView

    /**
     * Relies on onViewCreated having bound skbLevel during the setContentView call in init;
     * otherwise reading the lateinit field here would throw.
     */
    constructor(context: Context, level: Int) : this(context) {
        skbLevel.setProgress(level.toFloat())
    }

    init {
        setContentView(R.layout.popup_beauty)
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        skbLevel = findViewById(R.id.skbLevel)
        ivClose = findViewById(R.id.ivClose)
        rcvChoose = findViewById(R.id.rcvChoose)
        skbLevel.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                onLevelChangeListener?.invoke(skbLevel.progress)
                // The cast holds because onViewCreated installs a ChooseListAdapter on rcvChoose
                // before the user can drag the bar.
                val adapter = rcvChoose.adapter as ChooseListAdapter
                // Clear every flag first so only one preset stays highlighted; for example,
                // progress 45 gives 45 / 20 = 2, which marks the third item.
                adapter.data.forEach {
                    it.isChoose = false
                }
                // Each preset item covers 20 levels of the seek bar
                adapter.data[skbLevel.progress / 20].isChoose = true
                adapter.notifyDataSetChanged()
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }

        })
        setViewClickListener({
            dismiss()
        }, ivClose)
        val adapter = ChooseListAdapter(
            mutableListOf(
                Choose("无", true, "beauty"),
                Choose("美化1", false, "beauty"),
                Choose("美化2", false, "beauty"),
                Choose("美化3", false, "beauty"),
                Choose("美化4", false, "beauty"),
                Choose("美化5", false, "beauty")
            )
        )
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.forEach {
                it.isChoose = false
            }
            adapter.data[position].isChoose = true
            // This is the inverse of the seek mapping: position 3 sets progress 60, and 60 / 20
            // maps back to item 3, so the bar and the list agree.
            skbLevel.setProgress(position * 20f)
            adapter.notifyDataSetChanged()
        }
        rcvChoose.adapter = adapter
        rcvChoose.layoutManager = LinearLayoutManager(rcvChoose.context, RecyclerView.HORIZONTAL, false)
    }

    fun setOnLevelChangeListener(onLevelChangeListener: (level: Int) -> Unit) {
        this.onLevelChangeListener = onLevelChangeListener
    }
}
