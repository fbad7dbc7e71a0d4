/*
 * Answers Flutter calls on the plugin channel: "shortVideo" stores the passed token in MMKV and
 * opens ShootVideoActivity, and any other method is reported as not implemented.
 */
package com.example.liang_jian_yun_doctor.short_video_plugin

import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.LogUtils
import com.fenteto.makeshortvideo.ui.ShootVideoActivity
import com.tencent.mmkv.MMKV

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import me.yohom.foundation_dralezo.d.a_2

class VideoMethodCallHandle(var context:Context): MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "shortVideo" -> {
                //拿到token
                MMKV.initialize(context)
                LogUtils.d("TOKEN======***")
                MMKV.defaultMMKV().encode("token", a_2.a(call.arguments, "token").toString())

                context.startActivity( Intent(context, ShootVideoActivity::class.java).apply {
                    // Needed because the context may be an application context rather than an
                    // Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
                // Answers true once the activity is started, not when recording ends.
                result.success(true)
            }
            else -> {
                result.notImplemented()
            }
        }
    }



}
