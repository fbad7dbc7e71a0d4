package com.example.liang_jian_yun_doctor

import android.app.Activity
import com.dralezo.tencent_live_dralezo.TencentLiveDralezoPlugin
import com.example.liang_jian_yun_doctor.short_video_plugin.ShortVideoPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start (README): does the Flutter engine's part under Robolectric. It attaches the plugins,
 * sends shortVideo with the token given as -Dtoken, prints the reply and what Dart receives, and
 * opens the screen that the plugin started.
 */
@RunWith(RobolectricTestRunner::class)
class ShortVideoExample {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val dart = DartMessenger()
        val binding = FlutterPlugin.FlutterPluginBinding(app, dart)
        ShortVideoPlugin().onAttachedToEngine(binding)
        TencentLiveDralezoPlugin().onAttachedToEngine(binding)

        val token = System.getProperty("token") ?: "token"
        val reply = dart.invoke("short_video_plugin", "shortVideo", mapOf("token" to token))
        println("shortVideo replied: $reply")

        val intent = shadowOf(app).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        println("On screen: ${activity.javaClass.simpleName}, showing ${activity.window.decorView.rootView.isShown}")
    }
}
