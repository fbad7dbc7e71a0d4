package com.fenteto.makeshortvideo.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import com.example.liang_jian_yun_doctor.R

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.b_2
import razerdp.util.animation.d_2

/**
 * Shows a single message. setTip can replace it after the popup is built.
 */
class TipPopup(context: Context) : BasePopupWindow(context) {

    private lateinit var tvTip: TextView

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_tip)
    }

    override fun onCreateShowAnimation(): Animation {
        return b_2.a().a(d_2.t).b()
    }

    override fun onCreateDismissAnimation(): Animation {
        return b_2.a().a(d_2.t).a()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)

        tvTip = findViewById(R.id.tvTip)
    }

    fun setTip(tip: String) {
        tvTip.text = tip
    }

    /**
     * tvTip is assigned in onViewCreated, which must have run inside this(context), or the
     * lateinit access throws.
     */
    constructor(context: Context, tip: String) : this(context) {
        tvTip.text = tip
    }
}
