package com.example.liang_jian_yun_doctor.short_video_plugin

import android.app.Activity
import android.content.Context

import io.flutter.embedding.engine.g.a_2
import io.flutter.plugin.common.c_2
import io.flutter.plugin.common.j
import io.flutter.plugin.common.l

class ShortVideoPlugin : a_2 {

    private var channel: j? = null
    var acitvity:Activity?=null

    override fun onAttachedToEngine(binding: a_2.b_2) {
        val messenger = binding.b()
        val context = binding.a()
        setupChannel(messenger, context)
    }

    override fun onDetachedFromEngine(binding: a_2.b_2) {
    }

    private fun teardownChannel() {
        channel?.a(null)
    }


    fun setupChannel(messenger: c_2, context: Context) {
        channel = j(messenger, "short_video_plugin")
        // Each setup overwrites this shared reference, so only the most recently set up channel
        // receives results.
        Method.channel=channel
        val handler = VideoMethodCallHandle(context)
        channel?.a(handler)
    }

    companion object {

        @JvmStatic
        fun registerWith(registry: l.c_2) {
            val plugin = ShortVideoPlugin()
            val messenger = registry.f()
            val context = registry.c()
            plugin.setupChannel(messenger, context)
        }
    }
}
