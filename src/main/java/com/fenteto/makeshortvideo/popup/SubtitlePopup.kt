/*
 * Bottom sheet offering a wheel of subtitle candidates, sliding in from and out to the bottom. The
 * subtitle field tracks the wheel's current item; Confirm hands it to the listener set via
 * setOnSubtitleSelectedListener, while Edit opens an EditSubtitlePopup seeded with that text whose
 * confirmation goes to the same listener and closes this sheet. Only the list constructor fills
 * the wheel and wires selection tracking.
 */
package com.fenteto.makeshortvideo.popup

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.example.liang_jian_yun_doctor.R

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class SubtitlePopup(context: Context) : BasePopupWindow(context) {

    private lateinit var tvEdit: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var whvSubtitle: WheelView

    /**
     * Mirrors the wheel selection; stays empty unless the list constructor ran.
     */
    private var subtitle: String = ""

    private var onSubtitleSelectedListener: ((subtitle:String)->Unit)? = null

    init {
        setContentView(R.layout.popup_subtitle)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        tvEdit = findViewById(R.id.tvEdit)
        tvConfirm = findViewById(R.id.tvConfirm)
        whvSubtitle = findViewById(R.id.whvSubtitle)

        setViewClickListener({
            // The edit popup is given the currently selected subtitle; its confirmed text bypasses
            // the wheel and is reported as is.
            EditSubtitlePopup(context, subtitle).apply {
                setBackgroundColor(Color.TRANSPARENT)
                setOnConfirmListener {
                    onSubtitleSelectedListener?.invoke(it)
                    this@SubtitlePopup.dismiss()
                }
            }.showPopupWindow()
        }, tvEdit)

        setViewClickListener({
            onSubtitleSelectedListener?.invoke(subtitle)
            dismiss()
        }, tvConfirm)

        whvSubtitle.apply {
            setTextSize(16f)
            setTextColorOut(Color.WHITE)
            setTextColorCenter(Color.parseColor("#478BFB"))
            setDividerColor(Color.parseColor("#478BFB"))
            setCyclic(false)
            setItemsVisibleCount(5)
            setLineSpacingMultiplier(2f)
        }
    }

    fun setOnSubtitleSelectedListener(onSubtitleSelectedListener: (subtitle:String) -> Unit) {
        this.onSubtitleSelectedListener = onSubtitleSelectedListener
    }

    constructor(context: Context, subtitleList: List<String>) : this(context) {

        // Seeds subtitle with item 0 so Confirm works without scrolling; subtitleList must be
        // non-empty or this throws.
        subtitle = subtitleList[0]

        whvSubtitle.setAdapter(ArrayWheelAdapter(subtitleList))

        whvSubtitle.setOnItemSelectedListener(object : OnItemSelectedListener {
            // index is a position in subtitleList, as that same list backs the wheel adapter.
            override fun onItemSelected(index: Int) {
                subtitle = subtitleList[index]
            }
        })
    }
}
