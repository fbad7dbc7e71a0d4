/*
 * Shows a popup that slides in from the bottom, with a horizontal list where the user picks no
 * watermark or one of the given watermarks. Creating the popup sets the content view, whose view
 * setup builds the adapter with a preselected "无" entry at position 0. The secondary constructor
 * then appends one entry per watermark and moves the selection. Each tap marks exactly one entry
 * as chosen and reports it through the listener, shifted down by one so "无" reports -1.
 */
package com.example.liang_jian_yun_doctor.makeshortvideo.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenteto.makeshortvideo.adapter.ChooseListAdapter
import com.fenteto.makeshortvideo.entity.Choose
import com.example.liang_jian_yun_doctor.R
import com.example.liang_jian_yun_doctor.makeshortvideo.entity.Watermark

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**水印弹出层
 */
class WatermarkPopup(context: Context) : BasePopupWindow(context) {

    private lateinit var rcvChoose: RecyclerView
    private lateinit var ivClose: ImageView
    /**
     * Receives position - 1, so -1 means no watermark and 0 means the first list item.
     */
    private var onWatermarkChangeListener: ((index: Int) -> Unit)? = null

    /**
     * watermarkIndex is an adapter position, not a list index: 0 keeps "无", and with three
     * watermarks a value of 2 selects the second one. Values above the list size throw. rcvChoose
     * must already be set by onViewCreated when this body runs.
     */
    constructor(context: Context, watermarkList: List<Watermark>,watermarkIndex:Int) : this(context) {
        val adapter = rcvChoose.adapter as ChooseListAdapter
        watermarkList.forEachIndexed { index, watermark ->
            val title = watermark.text?:"水印${index + 1}"
            adapter.addData(Choose(title,false,"waterMark",watermark.image?:""))
        }
        if (watermarkIndex!=0){
            adapter.data[0].isChoose=false
            adapter.data[watermarkIndex].isChoose=true
            rcvChoose.scrollToPosition(watermarkIndex)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow()
    }
    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss()
    }
    init {
        setContentView(R.layout.popup_watermark)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        ivClose = findViewById(R.id.ivClose)
        rcvChoose = findViewById(R.id.rcvChoose)

        setViewClickListener({ v: View? ->
            dismiss()
        },ivClose)

        val adapter= ChooseListAdapter(
            mutableListOf<Choose>().apply {
                add(Choose("无",true,"waterMark"))
            }
        ).apply {
            //选择水印点击事件
            setOnItemClickListener { adapter, view, position ->
                data.forEach {
                    it.isChoose=false
                }
                data[position].isChoose=true
                onWatermarkChangeListener?.invoke(position - 1)//注意从null开始算，所以position需要减一
                notifyDataSetChanged()
            }
        }
        rcvChoose.adapter=adapter
        rcvChoose.layoutManager=LinearLayoutManager(rcvChoose.context,LinearLayoutManager.HORIZONTAL,false)


    }

    //设置水印发生更变
    fun setOnWatermarkChangeListener(onWatermarkChangeListener: (index: Int) -> Unit) {
        this.onWatermarkChangeListener = onWatermarkChangeListener
    }
}
