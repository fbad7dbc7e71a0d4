/*
 * Shows a centered dialog that scales in and out for editing one subtitle string. The secondary
 * constructor pre-fills the text field. Confirm passes the field's current text to the listener
 * and then dismisses the dialog. Cancel only dismisses it.
 */
package com.fenteto.makeshortvideo.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.TextView
import com.example.liang_jian_yun_doctor.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class EditSubtitlePopup(context: Context) : BasePopupWindow(context) {
    private var onConfirmListener: ((subtitle: String) -> Unit)? = null
    private lateinit var etSubtitle: EditText
    private lateinit var tvCancel: TextView
    private lateinit var tvConfirm: TextView

    /**
     * Depends on onViewCreated having bound etSubtitle during init's setContentView.
     */
    constructor(context: Context, subtitle: String) : this(context) {
        etSubtitle.setText(subtitle)
    }

    init {
        setContentView(R.layout.popup_edit_subtitle)
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        etSubtitle = findViewById(R.id.etSubtitle)
        tvCancel = findViewById(R.id.tvCancel)
        tvConfirm = findViewById(R.id.tvConfirm)
        setViewClickListener({
            dismiss()
        }, tvCancel)
        setViewClickListener({
            // The text is read at tap time, so the callback gets the user's edits. If no listener
            // is set, the dialog still closes.
            onConfirmListener?.invoke(etSubtitle.text.toString())
            dismiss()
        }, tvConfirm)
    }

    fun setOnConfirmListener(onConfirmListener: (subtitle: String) -> Unit) {
        this.onConfirmListener = onConfirmListener
    }
}
