/*
 * Bottom sheet with two seek bars, one for original sound and one for music, plus a close button.
 * Each bar forwards its progress to its own listener continuously while being dragged, not only on
 * release. The three-argument constructor places both bars at initial progress values before any
 * listener can be registered.
 */
package com.fenteto.makeshortvideo.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView

import com.example.liang_jian_yun_doctor.R
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

class VolumePopup(context: Context) : BasePopupWindow(context) {

    private lateinit var skbOriginalSound: IndicatorSeekBar
    private lateinit var skbMusic: IndicatorSeekBar
    private lateinit var ivClose: ImageView

    /**
     * Both listeners receive the bar's raw progress, unscaled; each stays null until its setter is
     * called.
     */
    private var onOriginalSoundVolumeChangeListener: ((progress: Int) -> Unit)? = null
    private var onMusicVolumeChangeListener: ((progress: Int) -> Unit)? = null

    init {
        setContentView(R.layout.popup_volume)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)


        skbOriginalSound = findViewById(R.id.skbOriginalSound)
        skbMusic = findViewById(R.id.skbMusic)
        ivClose = findViewById(R.id.ivClose)

        skbOriginalSound.setOnSeekChangeListener(object : OnSeekChangeListener {
            // Reads skbOriginalSound.progress instead of seekParams, so a null seekParams has no
            // effect.
            override fun onSeeking(seekParams: SeekParams?) {
                onOriginalSoundVolumeChangeListener?.invoke(skbOriginalSound.progress)
            }

            // Touch start and stop need no handling because every change is already reported from
            // onSeeking.
            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {

            }
        })

        // Same pattern for the music bar, feeding its own listener.
        skbMusic.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams?) {
                onMusicVolumeChangeListener?.invoke(skbMusic.progress)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {

            }
        })

        setViewClickListener({
            dismiss()
        }, ivClose)
    }

    fun setOnOriginalSoundVolumeChangeListener(onOriginalSoundVolumeChangeListener: ((progress: Int) -> Unit)) {
        this.onOriginalSoundVolumeChangeListener = onOriginalSoundVolumeChangeListener
    }

    fun setOnMusicVolumeChangeListener(onMusicVolumeChangeListener: ((progress: Int) -> Unit)) {
        this.onMusicVolumeChangeListener = onMusicVolumeChangeListener
    }


    /**
     * Listeners are still null here, since setters can only be called after construction, so these
     * initial positions are never reported to them.
     */
    constructor(context: Context, originalSoundProgress: Int, musicProgress: Int) : this(context) {
        skbOriginalSound.setProgress(originalSoundProgress)
        skbMusic.setProgress(musicProgress)
    }

}
