/*
 * Tests the short video plugin over an in-memory DartMessenger. A shortVideo call stores the token
 * in MMKV and starts the shoot screen in a new task. Method.shortVideoResult sends a call back to
 * Dart on the same channel, and detaching removes the handler. The last test registers through the
 * Registrar path on a second messenger and checks that results then go there.
 */
package com.example.liang_jian_yun_doctor.short_video_plugin

import android.content.Context
import android.content.Intent
import com.example.liang_jian_yun_doctor.DartMessenger
import com.fenteto.makeshortvideo.app
import com.fenteto.makeshortvideo.ui.ShootVideoActivity
import com.tencent.mmkv.MMKV
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.PluginRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShortVideoPluginTest {
    private val dart = DartMessenger()
    private val binding = FlutterPlugin.FlutterPluginBinding(app, dart)
    /**
     * Attaching while the test object is built means every test starts with the channel handler in
     * place.
     */
    private val plugin = ShortVideoPlugin().apply { onAttachedToEngine(binding) }

    @Test
    fun shortVideoStoresTheTokenAndOpensTheShootScreen() {
        assertEquals(true, dart.invoke("short_video_plugin", "shortVideo", mapOf("token" to "abc")))

        assertEquals("abc", MMKV.defaultMMKV().decodeString("token"))
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ShootVideoActivity::class.java.name, started.component!!.className)
        // Only the NEW_TASK bit is checked; an activity started from the application context
        // rather than an Activity needs it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun anotherMethodIsNotImplemented() {
        assertEquals(DartMessenger.NOT_IMPLEMENTED, dart.invoke("short_video_plugin", "other", null))
    }

    @Test
    fun shortVideoResultReachesDart() {
        // The result is sent through a static call with no plugin reference, so it depends on the
        // channel the plugin set up when it attached.
        Method.shortVideoResult("/sdcard/sv.mp4", listOf("/c/0.jpg", "/c/1.jpg"))

        val (channel, call) = dart.received.last()
        assertEquals("short_video_plugin", channel)
        assertEquals("shortVideoResult", call.method)
        assertEquals(mapOf("video" to "/sdcard/sv.mp4", "thumbnailPathList" to listOf("/c/0.jpg", "/c/1.jpg")), call.arguments)
    }

    @Test
    fun detachingTearsTheChannelDown() {
        plugin.onDetachedFromEngine(binding)

        // The answer is NO_HANDLER rather than NOT_IMPLEMENTED because detaching leaves no handler
        // on the channel at all.
        assertEquals(DartMessenger.NO_HANDLER, dart.invoke("short_video_plugin", "shortVideo", mapOf("token" to "abc")))
    }

    @Test
    fun registerWithSetsUpTheChannel() {
        val olderEngine = DartMessenger()
        ShortVideoPlugin.registerWith(object : PluginRegistry.Registrar {
            override fun messenger(): BinaryMessenger = olderEngine
            override fun context(): Context = app
        })

        assertEquals(true, olderEngine.invoke("short_video_plugin", "shortVideo", mapOf("token" to "old")))
        Method.shortVideoResult("v.mp4", emptyList())
        // The result lands on olderEngine, showing that registerWith also sends later results to
        // the messenger it was given.
        assertEquals("shortVideoResult", olderEngine.received.last().second.method)
    }
}
