/*
 * Tests the edit screen end to end on a Robolectric phone: playback and seeking, the storage
 * permission path, the limit on gallery video length, the filter, voice, subtitle, volume, music
 * and watermark popups, and composing the result sent back to Dart. Most tests reach the screen
 * through openEditScreen, which shoots a 10000 ms clip, so positions and progress are relative to
 * that length. State is read from aliyunIEditor fields such as filter, weights, music and
 * waterMark, and popup views are read from the latest popup window. Editor positions are in
 * microseconds.
 */
package com.fenteto.makeshortvideo.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import appserver.AppServer
import com.aliyun.editor.AudioEffectType
import com.aliyun.qupai.editor.AliyunIEditor
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.PathUtils
import com.contrarywind.view.WheelView
import com.example.liang_jian_yun_doctor.DartMessenger
import com.example.liang_jian_yun_doctor.R
import com.fenteto.makeshortvideo.*
import com.fenteto.makeshortvideo.adapter.ChooseListAdapter
import com.warkiz.widget.IndicatorSeekBar
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EditVideoActivityTest {
    private val dart = DartMessenger()
    /**
     * Gives each activity its decor view so that the click helper can find views anywhere in it.
     */
    private val EditVideoActivity.root: View get() = window.decorView
    private val popup: View get() = shadowOf(app).latestPopupWindow.contentView

    @Before
    fun setUp() = setUpPhone()

    @Test
    fun itPlaysTheBarFollowsAndADragSeeks() {
        val activity = openEditScreen(dart)
        val editor = activity.aliyunIEditor
        assertTrue(editor.isPlaying)
        // The two asserts agree with a bar whose full scale of 120 spans the 10 s clip: 5 s of
        // playback gives a progress of 60, and a progress of 30 seeks to 2.5 s, which is 2500000
        // µs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        val bar = activity.findViewById<IndicatorSeekBar>(R.id.skbProgress)
        assertEquals(60f, bar.progress.toFloat(), 1f)

        // Calling the listener with fromUser true acts as a user's drag, which is what makes the
        // screen seek.
        shadowOf(bar as SeekBar).onSeekBarChangeListener.onProgressChanged(bar, 30, true)
        assertEquals(2500000, editor.currentPlayPosition)
        // ivPlay toggles playback, so two clicks pause and then resume.
        activity.root.click(R.id.ivPlay)
        assertFalse(editor.isPlaying)
        activity.root.click(R.id.ivPlay)
        assertTrue(editor.isPlaying)
    }

    @Test
    fun withoutStorageItAsksAndMakesNoEditorUntilBothAreGranted() {
        val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Storage is denied before the screen is built, so it must ask for both permissions, in
        // this order.
        shadowOf(app).denyPermissions(*storage)
        val intent = Intent(app, EditVideoActivity::class.java).putExtra("recordInfoUri", projectUri(3000))
        val screen = Robolectric.buildActivity(EditVideoActivity::class.java, intent).setup()
        val activity = screen.get()
        assertEquals(storage.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // The screen is paused first because a permission dialog would pause it before the result
        // arrives.
        screen.pause()

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The result grants read (0) and denies write (-1), and with one permission missing no
        // editor may be created.
        activity.onRequestPermissionsResult(123, storage, intArrayOf(0, -1))
        assertNull(activity.field<AliyunIEditor?>("aliyunIEditor"))
        // The play click and the later stop and destroy must not throw while the editor is null.
        activity.root.click(R.id.ivPlay)
        screen.stop().destroy()
    }

    @Test
    fun aVideoOverTwoMinutesShowsTheTipAndCloses() {
        val shoot = openShootScreenFromPlugin(dart)
        shoot.window.decorView.click(R.id.ivGallery)
        val video = File(app.cacheDir, "long.mp4").apply { writeText("video") }
        // A 130000 ms duration is over the two-minute limit of 120000 ms.
        ShadowMediaMetadataRetriever.addMetadata(video.path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "130000")
        // The gallery pick is fed back to the shoot screen as its activity result, and the shoot
        // screen then starts the edit screen.
        shadowOf(shoot).receiveResult(shadowOf(shoot).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
        val activity = Robolectric.buildActivity(EditVideoActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        assertEquals("视频时长大于2分钟，请重新选择", popup.findViewById<android.widget.TextView>(R.id.tvTip).text)
        assertFalse(activity.aliyunIEditor.isPlaying)
        // The tip shows first, and the screen is expected to close on its own while the looper
        // keeps running.
        idleUntil { activity.isFinishing }
    }

    @Test
    fun aFilterIsAppliedAndNoneClearsIt() {
        val activity = openEditScreen(dart)
        activity.root.click(R.id.llFilter)
        // Row 3 applies a filter folder under filters/filters, and row 0 is the no-filter row that
        // clears it to null.
        popupList().clickItem(3)
        assertTrue(activity.aliyunIEditor.filter.endsWith("/filters/filters/warm"))
        popupList().clickItem(0)
        assertNull(activity.aliyunIEditor.filter)
    }

    @Test
    fun aVoiceReplacesThePreviousOne() {
        val activity = openEditScreen(dart)
        activity.root.click(R.id.llChangeVoice)
        // The voice popup lists eight rows.
        assertEquals(8, popupList().adapter!!.itemCount)
        popupList().clickItem(3)
        activity.root.click(R.id.llChangeVoice)
        popupList().clickItem(5)

        // After two picks, track 1 holds only the second effect, so a new voice replaces the old
        // one instead of adding to it.
        assertEquals(listOf(AudioEffectType.EFFECT_TYPE_ROBOT), activity.aliyunIEditor.audioEffects[1])
        assertTrue(activity.aliyunIEditor.isPlaying)
    }

    @Test
    fun subtitlesGoCentredForOneAndAHalfSecondsFromThePlayPosition() {
        val activity = openEditScreen(dart)
        // Two seconds of playback, so the subtitles start no earlier than 2000000 µs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        activity.root.click(R.id.llSubtitle)
        val wheel = popup.findViewById<WheelView>(R.id.whvSubtitle)
        // Setting the wheel to index 2 and confirming adds a preset subtitle; the second subtitle
        // is typed through the edit view.
        shadowOf(wheel).onValueChangeListener.onValueChange(wheel, 0, 2)
        popup.click(R.id.tvConfirm)
        activity.root.click(R.id.llSubtitle)
        popup.click(R.id.tvEdit)
        popup.findViewById<EditText>(R.id.etSubtitle).setText("自己写的")
        popup.click(R.id.tvConfirm)

        val svVideo = activity.findViewById<View>(R.id.svVideo)
        val editor = activity.aliyunIEditor
        assertEquals(2, editor.pasterRender.subtitles.size)
        assertTrue(editor.currentPlayPosition >= 2000000)
        editor.pasterRender.subtitles.forEach {
            // Each subtitle is centred on svVideo and lasts 1500000 µs from the play position.
            assertEquals(svVideo.width / 2 to svVideo.height / 2, it.x to it.y)
            assertEquals(editor.currentPlayPosition to editor.currentPlayPosition + 1500000, it.start to it.end)
        }
    }

    @Test
    fun volumesReachTheClipsAndMusicReplacesTheLastTrack() {
        val activity = openEditScreen(dart)
        activity.root.click(R.id.llVolume)
        // Moving the popup's bars updates the editor right away, and weights[0] holds the original
        // sound's volume.
        popup.findViewById<IndicatorSeekBar>(R.id.skbOriginalSound).setProgress(30)
        popup.findViewById<IndicatorSeekBar>(R.id.skbMusic).setProgress(80)
        assertEquals(30, activity.aliyunIEditor.weights[0])

        activity.root.click(R.id.llMusic)
        val choose = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ChooseMusicActivity::class.java.name, choose.intent.component!!.className)
        // The picker's own intent is passed back as the result data.
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, choose.intent)
        val first = activity.aliyunIEditor.music
        // Music is always read from musics/temp.mp3 in the external app cache, the file the picker
        // downloads to.
        assertEquals("${PathUtils.getExternalAppCachePath()}/musics/temp.mp3", first.path)
        // The music volume of 80, set before any track existed, is given to the new track's id.
        assertEquals(80, activity.aliyunIEditor.weights[first.id])
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, choose.intent)
        assertNotSame(first, activity.aliyunIEditor.music)
        // A second pick replaces the track and removes the old id's weight.
        assertNull(activity.aliyunIEditor.weights[first.id])
    }

    @Test
    fun watermarksFromTheServerAreSavedAndAppliedAndNoneRemovesThem() {
        var server: AppServer? = startServer()
        try {
            val activity = openEditScreen(dart)
            activity.root.click(R.id.llWatermark)
            // The watermark list comes from the server, so the test waits until the popup is
            // actually showing.
            idleUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
            // A local "no watermark" row comes first, followed by the two watermarks from the
            // server.
            assertEquals(listOf("无", "医生认证", "水印2"), (popupList().adapter as ChooseListAdapter).data.map { it.text })
            popupList().clickItem(2)
            idleUntil { activity.aliyunIEditor.waterMark != null }
            // The chosen image is saved as watermarks/tempWatermark.png; the server's image is 64
            // px wide.
            assertEquals("${PathUtils.getExternalAppCachePath()}/watermarks/tempWatermark.png", activity.aliyunIEditor.waterMark)
            assertEquals(64, BitmapFactory.decodeStream(File(activity.aliyunIEditor.waterMark).inputStream()).width)

            val first = shadowOf(app).latestPopupWindow
            activity.root.click(R.id.llWatermark)
            idleUntil { shadowOf(app).latestPopupWindow !== first }
            // When reopened, the popup marks the previously chosen row.
            assertEquals(listOf(false, false, true), (popupList().adapter as ChooseListAdapter).data.map { it.isChoose })
            popupList().clickItem(0)
            assertNull(activity.aliyunIEditor.waterMark)

            server!!.stop()
            server = null
            // An image that can't be had, neither cached nor served, leaves the watermark as it was
            Glide.get(app).clearMemory()
            Thread { Glide.get(app).clearDiskCache() }.apply { start() }.join()
            // Exceptions thrown on threads started by the click are collected, and threads with
            // default "Thread-" names are joined, so a failure on any of them fails the test.
            val uncaught = mutableListOf<Throwable>()
            val threads = Thread.getAllStackTraces().keys
            Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
            popupList().clickItem(1)
            (Thread.getAllStackTraces().keys - threads).filter { it.name.startsWith("Thread-") }.forEach { it.join(10000) }
            Thread.setDefaultUncaughtExceptionHandler(null)
            assertEquals(listOf<Throwable>(), uncaught)
            idle()
            // The watermark stays null, as it was before the failed load.
            assertNull(activity.aliyunIEditor.waterMark)
            activity.root.click(R.id.llWatermark)
            // Reopening the popup with the server down shows the connection error.
            idleUntil { toastText()?.contains("Failed to connect") == true }
        } finally {
            server?.stop()
        }
    }

    @Test
    fun nextStepComposesMakesTwentyCoversAndReturnsThemToDart() {
        val activity = openEditScreen(dart)
        activity.root.click(R.id.llFilter)
        popupList().clickItem(1)
        activity.root.click(R.id.llChangeVoice)
        popupList().clickItem(2)
        activity.root.click(R.id.btnNextStep)
        // Composing runs off the main thread, and the screen finishes when it is done.
        idleUntil { activity.isFinishing }

        // After composing, the shoot screen is opened again.
        assertEquals(ShootVideoActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val (_, call) = dart.received.last()
        val video = "${PathUtils.getExternalStoragePath()}/sv.mp4"
        assertEquals("shortVideoResult", call.method)
        val result = call.arguments as Map<*, *>
        assertEquals(video, result["video"])
        // The twenty covers must have distinct paths and each be a file with content.
        assertEquals(20, (result["thumbnailPathList"] as List<*>).distinct().size)
        (result["thumbnailPathList"] as List<*>).forEach { assertTrue(File(it as String).length() > 0) }
        // The composed file is read as JSON here: the 10000 ms clip, the filter from row 1 and the
        // voice from row 2 on track "1".
        val composed = JSONObject(File(video).readText())
        assertEquals(10000, composed.getJSONArray("clips").getJSONObject(0).getLong("duration"))
        assertTrue(composed.getString("filter").endsWith("/fresh"))
        assertEquals("EFFECT_TYPE_UNCLE", composed.getJSONObject("voices").getJSONArray("1").getString(0))
    }

    @Test
    fun aComposeErrorClosesTheTip() {
        val activity = openEditScreen(dart)
        // A directory at the output path makes composing fail.
        File("${PathUtils.getExternalStoragePath()}/sv.mp4").mkdirs()
        activity.root.click(R.id.btnNextStep)
        idleUntil { toastText() == "生成视频失败" }

        // On failure the tip popup is closed and the screen stays open.
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
        assertFalse(activity.isFinishing)
    }
}
