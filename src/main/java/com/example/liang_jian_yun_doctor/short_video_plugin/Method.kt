package com.example.liang_jian_yun_doctor.short_video_plugin

import com.blankj.utilcode.util.LogUtils

import io.flutter.plugin.common.MethodChannel

object Method {
    /**
     * Assigned in ShortVideoPlugin.setupChannel and cleared when that channel is torn down; while
     * null, shortVideoResult only logs and sends nothing.
     */
    var channel:MethodChannel?=null


    /**
     * 将生成视频链接传给flutter
     *
     * @param video 视频链接
     */
    fun shortVideoResult(video: String, thumbnailList: List<String>) {
        val data=mapOf<String, Any>(
            Pair("video", video),
            Pair("thumbnailPathList",thumbnailList)
        )
        LogUtils.d("生成链接传给flutter ====================$data")
        LogUtils.d("生成链接传给channel====================${channel}")
        channel?.apply {
            invokeMethod("shortVideoResult",data)
        }
    }
}
