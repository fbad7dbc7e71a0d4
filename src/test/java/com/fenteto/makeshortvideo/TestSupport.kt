package com.fenteto.makeshortvideo

import android.Manifest
import appserver.AppServer
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip
import com.aliyun.svideo.sdk.external.struct.common.ProjectFile
import com.blankj.utilcode.util.Utils
import com.example.liang_jian_yun_doctor.DartMessenger
import com.example.liang_jian_yun_doctor.R
import com.example.liang_jian_yun_doctor.short_video_plugin.ShortVideoPlugin
import com.fenteto.makeshortvideo.ui.EditVideoActivity
import com.fenteto.makeshortvideo.ui.ShootVideoActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

val app get() = RuntimeEnvironment.getApplication()

/**
 * A phone with external storage, the permissions granted unless [granted] is false, and utilcode
 * bound to this test's application (it keeps the first one it met in a static).
 */
fun setUpPhone(granted: Boolean = true) {
    Utils.init(app)
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    if (granted) shadowOf(app).grantPermissions(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Runs the main looper, its clock going with the real one, until [done]: for work that other
 * threads hand back to it, and animations.
 */
fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/** The app's server stand-in, where the base_url setting points. */
fun startServer() = AppServer(18080, File("stubs/appserver"))

/** A project file with clips of the given lengths (ms), as the recorder writes it. */
fun projectUri(vararg clipMs: Long): Uri {
    val project = ProjectFile(720, 1280)
    clipMs.forEachIndexed { i, ms ->
        project.clips.add(AliyunVideoClip.Builder().source("clip$i.mp4").build().apply { duration = ms })
    }
    val file = File(app.cacheDir, "test_project.json")
    project.write(file)
    return Uri.fromFile(file)
}

/** Opens the shoot screen as the plugin does when Dart calls shortVideo; Dart's side is kept. */
fun openShootScreenFromPlugin(dart: DartMessenger = DartMessenger()): ShootVideoActivity {
    ShortVideoPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(app, dart))
    dart.invoke("short_video_plugin", "shortVideo", mapOf("token" to "token"))
    return Robolectric.buildActivity(ShootVideoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
}

/** Shoots a clip of [clipMs] and completes it, as a user on the shoot screen does. */
fun openEditScreen(dart: DartMessenger, clipMs: Long = 10000): EditVideoActivity {
    val shoot = openShootScreenFromPlugin(dart).window.decorView
    shoot.click(R.id.ivShoot)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clipMs))
    shoot.click(R.id.ivShoot)
    shoot.click(R.id.ivComplete)
    return Robolectric.buildActivity(EditVideoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
}

@Suppress("UNCHECKED_CAST")
fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

fun View.click(id: Int) {
    check(findViewById<View>(id).performClick())
    idle()
}

/** The list of the popup shown last. */
fun popupList(): RecyclerView {
    idle()
    return shadowOf(app).latestPopupWindow.contentView.findViewById(R.id.rcvChoose)
}

fun RecyclerView.clickItem(position: Int) {
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    idle()
}

/** The text of the toast shown last (ToastUtils shows its text in a view of its own). */
fun toastText(): String? {
    idle()
    fun find(view: View?): String? = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    return ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: find(it.view) }
}
