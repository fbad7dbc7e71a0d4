package com.fenteto.makeshortvideo

import android.Manifest
import android.net.Uri
import android.os.Looper
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip
import com.aliyun.svideo.sdk.external.struct.common.ProjectFile
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

val app get() = RuntimeEnvironment.getApplication()

fun grantAllPermissions() = shadowOf(app).grantPermissions(
    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
)

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done], for work that other threads hand back to it. */
fun idleUntil(timeoutMs: Long = 10000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        Thread.sleep(20)
    }
}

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
