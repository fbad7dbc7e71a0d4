/*
 * Centered popup that shows one line of tip text, scaling in and out from its center. The tip
 * comes from the two-argument constructor or later from setTip.
 */
package com.fenteto.makeshortvideo.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import com.example.liang_jian_yun_doctor.R

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class TipPopup(context: Context) : BasePopupWindow(context) {

    private lateinit var tvTip: TextView

    init {
        setContentView(R.layout.popup_tip)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)

        tvTip = findViewById(R.id.tvTip)
    }

    /**
     * Replaces the current tip text; usable after either constructor.
     */
    fun setTip(tip: String) {
        tvTip.text = tip
    }

    /**
     * Sets tvTip straight after the primary constructor, relying on onViewCreated having run
     * during init.
     */
    constructor(context: Context, tip: String) : this(context) {
        tvTip.text = tip
    }
}
