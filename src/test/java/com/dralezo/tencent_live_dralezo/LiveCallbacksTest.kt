/*
 * Checks that the live plugin, attached to a DartMessenger, installs a listener on the SDK object
 * passed as "__this__" and forwards every listener call to Dart. Each test calls a "class::method"
 * name on the channel, reads the installed listener back from the object's private field and calls
 * it the way the SDK would. Forwarded events are queued on the main looper. They appear in
 * dart.received only after idle(), on a channel for that object, named from its identity hash,
 * with arguments keyed var1, var2 and so on.
 */
package com.dralezo.tencent_live_dralezo

import com.example.liang_jian_yun_doctor.DartMessenger
import com.fenteto.makeshortvideo.app
import com.fenteto.makeshortvideo.field
import com.fenteto.makeshortvideo.idle
import com.tencent.rtmp.downloader.ITXVodDownloadListener
import com.tencent.rtmp.downloader.TXVodDownloadManager
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo
import com.tencent.rtmp.sharp.jni.TraeAudioSession
import io.flutter.embedding.engine.plugins.FlutterPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveCallbacksTest {
    private val dart = DartMessenger()
    private val channel = "com.dralezo/tencent_live_dralezo"

    init {
        TencentLiveDralezoPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(app, dart))
    }

    @Test
    fun downloadEventsReachDartOnTheMainThread() {
        // getInstance() starts the SDK's native downloader, which is not to be had here: the
        // manager is made without it, and its listener is called as the SDK calls it
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val manager = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, TXVodDownloadManager::class.java)
        // The plugin answers a setListener call with "success" once it has set the listener on the
        // manager.
        assertEquals("success", dart.invoke(channel, "com.tencent.rtmp.downloader.TXVodDownloadManager::setListener", mapOf("__this__" to manager)))
        val listener = manager.field<ITXVodDownloadListener>("mListener")
        val info = TXVodDownloadMediaInfo()

        listener.onDownloadStart(info)
        listener.onDownloadError(info, 1008, "no file")
        // hlsKeyVerify returns to the SDK at once, and 0 is expected even though its event is
        // still queued.
        assertEquals(0, listener.hlsKeyVerify(info, "https://key", byteArrayOf(1, 2)))
        // Nothing reaches Dart before the main looper runs, which shows the events are posted and
        // not sent on the calling thread.
        assertTrue(dart.received.isEmpty())
        idle()

        // The callback channel carries the manager's identity hash, so two managers would get
        // separate channels.
        val callbacks = "com.tencent.rtmp.downloader.TXVodDownloadManager::setListener::Callback@${System.identityHashCode(manager)}"
        // distinct() shows that all three events used that one channel.
        assertEquals(listOf(callbacks), dart.received.map { it.first }.distinct())
        val prefix = "Callback::com.tencent.rtmp.downloader.ITXVodDownloadListener::"
        assertEquals(listOf("onDownloadStart", "onDownloadError", "hlsKeyVerify").map { prefix + it }, dart.received.map { it.second.method })
        // The destructuring takes the three argument maps in the order the listener was called.
        val (start, error, key) = dart.received.map { it.second.arguments as Map<*, *> }
        assertSame(info, start["var1"])
        assertEquals(listOf(info, 1008, "no file"), listOf(error["var1"], error["var2"], error["var3"]))
        // The byte array arrives as a ByteArray and is compared by content through toList.
        assertEquals(listOf<Byte>(1, 2), (key["var3"] as ByteArray).toList())
    }

    @Test
    fun audioSessionEventsReachDartWithTheirArgumentsInOrder() {
        val session = TraeAudioSession(app, null)
        dart.invoke(channel, "com.tencent.rtmp.sharp.jni.TraeAudioSession::setCallback", mapOf("__this__" to session))
        val callback = session.field<TraeAudioSession.ITraeAudioCallback>("mCallback")

        // Fourteen callbacks are called in a row, and the assert below checks that Dart gets them
        // in the same order.
        callback.apply {
            onServiceStateUpdate(true)
            onDeviceListUpdate(arrayOf("DEVICE_SPEAKERPHONE"), "a", "b", "c")
            onDeviceChangabledUpdate(false)
            onStreamTypeUpdate(3)
            onGetDeviceListRes(0, arrayOf("DEVICE_EARPHONE", "DEVICE_SPEAKERPHONE"), "DEVICE_EARPHONE", "DEVICE_SPEAKERPHONE", "route")
            onConnectDeviceRes(0, "DEVICE_EARPHONE", true)
            onIsDeviceChangabledRes(1, true)
            onGetConnectedDeviceRes(2, "DEVICE_BLUETOOTHHEADSET")
            onGetConnectingDeviceRes(3, "DEVICE_WIREDHEADSET")
            onGetStreamTypeRes(4, 0)
            onRingCompletion(5, "done")
            onVoicecallPreprocessRes(6)
            onAudioRouteSwitchStart("from", "to")
            onAudioRouteSwitchEnd("to", 1234567890123L)
        }
        idle()

        val prefix = "Callback::com.tencent.rtmp.sharp.jni.TraeAudioSession.ITraeAudioCallback::"
        assertEquals(
            listOf(
                "onServiceStateUpdate", "onDeviceListUpdate", "onDeviceChangabledUpdate", "onStreamTypeUpdate",
                "onGetDeviceListRes", "onConnectDeviceRes", "onIsDeviceChangabledRes", "onGetConnectedDeviceRes",
                "onGetConnectingDeviceRes", "onGetStreamTypeRes", "onRingCompletion", "onVoicecallPreprocessRes",
                "onAudioRouteSwitchStart", "onAudioRouteSwitchEnd"
            ).map { prefix + it },
            dart.received.map { it.second.method }
        )
        // The first event arrives on a channel named from the session's identity hash, just as the
        // download listener's events do.
        assertEquals(
            "com.tencent.rtmp.sharp.jni.TraeAudioSession::setCallback::Callback@${System.identityHashCode(session)}",
            dart.received.first().first
        )
        // Sorts the argument map by key text so values come out as var1, var2 and so on, and turns
        // arrays into lists so assertEquals compares contents; text order holds only while there
        // are fewer than ten arguments.
        fun args(i: Int) = (dart.received[i].second.arguments as Map<*, *>).toSortedMap(compareBy { it.toString() })
            .values.map { if (it is Array<*>) it.toList() else it }
        // Index 4 is the fifth call, onGetDeviceListRes, whose five arguments come back in order
        // with the device array as a list.
        assertEquals(listOf(0, listOf("DEVICE_EARPHONE", "DEVICE_SPEAKERPHONE"), "DEVICE_EARPHONE", "DEVICE_SPEAKERPHONE", "route"), args(4))
        assertEquals(listOf(0, "DEVICE_EARPHONE", true), args(5))
        assertEquals(listOf(1, true), args(6))
        assertEquals(listOf(2, "DEVICE_BLUETOOTHHEADSET"), args(7))
        assertEquals(listOf(3, "DEVICE_WIREDHEADSET"), args(8))
        // Index 13 is onAudioRouteSwitchEnd; its timestamp stays a Long and is not cut down to an
        // Int.
        assertEquals(listOf("to", 1234567890123L), args(13))
    }

    @Test
    fun anUnknownMethodIsNotImplemented() {
        // The method name has no package, so it matches nothing the plugin handles and the
        // messenger answers NOT_IMPLEMENTED.
        assertEquals(DartMessenger.NOT_IMPLEMENTED, dart.invoke(channel, "TXVodDownloadManager::getInstance", null))
    }
}
