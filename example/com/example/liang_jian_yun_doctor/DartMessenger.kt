package com.example.liang_jian_yun_doctor

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import me.yohom.foundation_dralezo.d.b_2
import java.nio.ByteBuffer

/**
 * Dart's side of the engine, in-process: it keeps the platform's channel handlers, calls them as
 * Dart would, and prints and keeps what the platform sends to Dart.
 */
class DartMessenger : BinaryMessenger {
    private val codec = StandardMethodCodec(b_2())
    private val handlers = mutableMapOf<String, BinaryMessenger.BinaryMessageHandler>()

    /**
     * What reached Dart: the channel and the call.
     */
    val received = mutableListOf<Pair<String, MethodCall>>()

    override fun send(channel: String, message: ByteBuffer, callback: BinaryMessenger.BinaryReply?) {
        val call = codec.decodeMethodCall(message)
        println("Dart <- $channel: ${call.method} ${call.arguments}")
        received.add(channel to call)
        callback?.reply(null)
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    /**
     * Calls [method] on [channel] as Dart would: the reply's result, or NOT_IMPLEMENTED, or
     * NO_HANDLER when nothing listens on the channel.
     */
    fun invoke(channel: String, method: String, arguments: Any?): Any? {
        val handler = handlers[channel] ?: return NO_HANDLER
        var result: Any? = null
        handler.onMessage(codec.encodeMethodCall(MethodCall(method, arguments))) { reply ->
            result = if (reply == null) NOT_IMPLEMENTED else codec.decodeEnvelope(reply)
        }
        return result
    }

    companion object {
        const val NOT_IMPLEMENTED = "not implemented"
        const val NO_HANDLER = "no handler"
    }
}
