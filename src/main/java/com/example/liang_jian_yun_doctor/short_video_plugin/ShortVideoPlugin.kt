/*
 * Registers the "short_video_plugin" method channel, hands incoming calls to VideoMethodCallHandle
 * and shares the channel through Method so native code can call back into Flutter. It supports
 * both the embedding lifecycle and the older registerWith entry point.
 */
package com.example.liang_jian_yun_doctor.short_video_plugin

import android.app.Activity
import android.content.Context

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class ShortVideoPlugin : FlutterPlugin {

    private var channel: MethodChannel? = null
    var activity:Activity?=null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        val context = binding.applicationContext
        setupChannel(messenger, context)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        teardownChannel()
    }

    private fun teardownChannel() {
        channel?.setMethodCallHandler(null)
        // Clears the shared channel only if it is still this instance's, so a channel registered
        // later is not dropped.
        if (Method.channel === channel) Method.channel = null
    }


    /**
     * Each call replaces the shared channel without detaching the previous channel's handler.
     */
    fun setupChannel(messenger: BinaryMessenger, context: Context) {
        channel = MethodChannel(messenger, "short_video_plugin")
        Method.channel=channel
        val handler = VideoMethodCallHandle(context)
        channel?.setMethodCallHandler(handler)
    }

    companion object {

        @JvmStatic
        fun registerWith(registry: PluginRegistry.Registrar) {
            val plugin = ShortVideoPlugin()
            val messenger = registry.messenger()
            val context = registry.context()
            plugin.setupChannel(messenger, context)
        }
    }
}
