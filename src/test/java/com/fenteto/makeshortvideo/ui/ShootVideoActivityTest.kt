/*
 * Robolectric tests that drive ShootVideoActivity through taps, permission results, popups and
 * picked files, then check the recorder's private state through field, the progress bar, toasts
 * and the activities the screen starts. setUp calls setUpPhone(granted = false) before each test,
 * and the tests that need a working recorder call setUpPhone() again before opening the screen.
 * Time moves only when the main looper is idled, so the clip lengths the tests expect (3000, 600,
 * 900 ms) are the idle times passed to shoot. The edit screen's input is checked by reading the
 * project file named in its recordInfoUri extra.
 */
package com.fenteto.makeshortvideo.ui

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.aliyun.recorder.supply.AliyunIRecorder
import com.aliyun.svideo.sdk.external.struct.common.ProjectFile
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType
import com.example.liang_jian_yun_doctor.R
import com.fenteto.makeshortvideo.*
import com.fenteto.makeshortvideo.entity.Choose
import com.warkiz.widget.IndicatorSeekBar
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShootVideoActivityTest {
    /**
     * The order matters: the request is compared as a list, and the grant arrays below follow it,
     * so intArrayOf(-1, -1, 0, 0) denies camera and audio but grants both storage permissions.
     */
    private val perms = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * The property type is non-null, so use it only once the recorder exists; the storage-only
     * check reads the same field as nullable instead.
     */
    private val ShootVideoActivity.recorder get() = field<AliyunIRecorder>("aliyunIRecorder")
    private val ShootVideoActivity.root: View get() = window.decorView
    /**
     * The tests expect its progress in whole seconds of recording: 3 s plus 1 s reads 4.
     */
    private val ShootVideoActivity.bar get() = findViewById<IndicatorSeekBar>(R.id.skbProgress)

    @Before
    fun setUp() = setUpPhone(granted = false)

    /** The activities the screen started for a result, by class, since last asked. */
    private fun ShootVideoActivity.startedForResult() = generateSequence { shadowOf(this).nextStartedActivityForResult }
        .map { it.intent.component?.className }.toList()

    /**
     * Two taps with the clock moved ms between them record one clip of that length, stopped by the
     * second tap.
     */
    private fun shoot(activity: ShootVideoActivity, ms: Long) {
        activity.root.click(R.id.ivShoot)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        activity.root.click(R.id.ivShoot)
    }

    @Test
    fun withoutPermissionsItAsksAndWithThemSetsUpTheRecorder() {
        val activity = openShootScreenFromPlugin()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(perms.toList(), request.requestedPermissions.toList())

        // Storage alone sets up no recorder, and taps then do nothing
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // -1 is PERMISSION_DENIED, so camera and audio are refused here while storage is granted.
        activity.onRequestPermissionsResult(request.requestCode, perms, intArrayOf(-1, -1, 0, 0))
        assertNull(activity.field<AliyunIRecorder?>("aliyunIRecorder"))
        // Nothing is asserted after this tap; the test only needs it to return without throwing
        // while no recorder exists.
        activity.root.click(R.id.ivShoot)

        // The phone setup is redone with its defaults before the second result, which reports all
        // four permissions granted.
        setUpPhone()
        activity.onRequestPermissionsResult(request.requestCode, perms, IntArray(4) { PackageManager.PERMISSION_GRANTED })

        val recorder = activity.recorder
        assertTrue(recorder.isPreviewing)
        // 120000 ms is the two-minute cap that theCapStopsShooting runs into.
        assertEquals(120000, recorder.clipManager.field<Int>("maxDuration"))
        val mediaInfo = recorder.field<com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo>("mediaInfo")
        assertEquals(28, mediaInfo.encoderFps)
        assertTrue(recorder.field<String>("outputPath").endsWith("/sv.mp4"))
    }

    @Test
    fun deniedItAsksAgainAndPermanentlyDeniedItShowsTheSettingsDialog() {
        val activity = openShootScreenFromPlugin()
        val firstRequest = shadowOf(activity).lastRequestedPermission
        perms.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        val denied = IntArray(4) { PackageManager.PERMISSION_DENIED }
        // Every answer is denied while a rationale is still to be shown, so a dialog appears
        // instead of the settings screen.
        activity.onRequestPermissionsResult(123, perms, denied)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Pressing the positive button must send a new permission request, seen as a different
        // lastRequestedPermission object.
        assertNotSame(firstRequest, shadowOf(activity).lastRequestedPermission)
        assertFalse(AppSettingsDialogHolderActivity::class.java.name in activity.startedForResult())

        // With no rationale left to show, a second denial counts as permanent: the settings holder
        // activity is started and no new request is made.
        perms.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, false) }
        val lastRequest = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(123, perms, denied)
        assertTrue(AppSettingsDialogHolderActivity::class.java.name in activity.startedForResult())
        assertSame(lastRequest, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun refusingTheRationaleClosesTheScreen() {
        perms.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        // setup() runs the screen through create, start and resume, which is when it asks for the
        // permissions and, with rationale flags set, shows the dialog.
        val screen = Robolectric.buildActivity(ShootVideoActivity::class.java).setup()

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()

        assertTrue(screen.get().isFinishing)
        // Taking the finished screen through the rest of its lifecycle shows that teardown copes
        // with a screen closed before any recorder was made.
        screen.pause().stop().destroy()
    }

    @Test
    fun clipsAddUpOnTheBarAndDeleteTakesTheLastOneOff() {
        setUpPhone()
        val activity = openShootScreenFromPlugin()
        // Trace: a 3000 ms clip, then a second clip started and run 1000 ms (bar 4), 1000 ms more,
        // a refused delete while recording, and a tap that stops it at 2000 ms for 5000 in all.
        shoot(activity, 3000)
        activity.root.click(R.id.ivShoot)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(4, activity.bar.progress)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        activity.root.click(R.id.ivDelete)
        assertEquals("录制中...", toastText())
        activity.root.click(R.id.ivShoot)
        assertEquals(5000, activity.recorder.clipManager.duration)

        // Deleting drops the 2000 ms clip just recorded, leaving 3000 ms and a bar of 3; deleting
        // the last clip hides the bar.
        activity.root.click(R.id.ivDelete)
        assertEquals(3000, activity.recorder.clipManager.duration)
        assertEquals(3, activity.bar.progress)
        activity.root.click(R.id.ivDelete)
        assertEquals(View.GONE, activity.bar.visibility)
    }

    @Test
    fun theCapStopsShooting() {
        setUpPhone()
        val activity = openShootScreenFromPlugin()
        activity.root.click(R.id.ivShoot)
        // Idling 125 s runs past the 120 s cap, so recording must stop by itself at exactly 120000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125))

        assertEquals(120000, activity.recorder.clipManager.duration)
        assertEquals("录制时间已达最大值", toastText())
        // The shoot button stays disabled at the cap until a clip is deleted.
        assertFalse(activity.findViewById<View>(R.id.ivShoot).isClickable)
        activity.root.click(R.id.ivDelete)
        assertTrue(activity.findViewById<View>(R.id.ivShoot).isClickable)
    }

    @Test
    fun completeOpensTheEditScreenOnlyAfterASecond() {
        setUpPhone()
        val activity = openShootScreenFromPlugin()
        // 600 ms alone is under one second, so complete is refused; after 900 ms more the 1500 ms
        // total passes, and the project keeps both clips in order.
        shoot(activity, 600)
        activity.root.click(R.id.ivComplete)
        assertEquals("录制时长小于1秒", toastText())
        assertNull(shadowOf(activity).nextStartedActivity)

        shoot(activity, 900)
        activity.root.click(R.id.ivComplete)
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(EditVideoActivity::class.java.name, edit.component!!.className)
        // The extra is a file Uri whose path ProjectFile.read can open.
        val project = ProjectFile.read(File(edit.getParcelableExtra<Uri>("recordInfoUri")!!.path!!))
        assertEquals(listOf(600L, 900L), project.clips.map { it.duration })
    }

    @Test
    fun filterListsTheAssetsAndAppliesTheChoice() {
        setUpPhone()
        val activity = openShootScreenFromPlugin()
        activity.root.click(R.id.llFilter)
        val names = (popupList().adapter as com.fenteto.makeshortvideo.adapter.ChooseListAdapter).data.map { it.text }
        // Index 0 is the no-filter entry; the assets follow it, so clickItem(2) picks mono.
        assertEquals(listOf("无", "fresh", "mono", "warm"), names)
        popupList().clickItem(2)
        assertTrue(File(activity.recorder.filter.path, "icon.png").isFile)
        assertTrue(activity.recorder.filter.path.endsWith("/filters/filters/mono"))

        activity.root.click(R.id.llFilter)
        val chosen = (popupList().adapter as com.fenteto.makeshortvideo.adapter.ChooseListAdapter).data.map(Choose::isChoose)
        // Reopening the list must mark only the filter now in use; choosing index 0 then clears
        // the path to null.
        assertEquals(listOf(false, false, true, false), chosen)
        popupList().clickItem(0)
        assertNull(activity.recorder.filter.path)
    }

    @Test
    fun beautyPresetsAndSliderMatch() {
        setUpPhone()
        val activity = openShootScreenFromPlugin()
        activity.root.click(R.id.llBeautify)
        // The fourth preset gives level 60; the slider below is expected to set the level directly
        // and to mark the third preset as chosen.
        popupList().clickItem(3)
        assertEquals(60, activity.recorder.beautyLevel)

        // The slider lives in the same popup window as the preset list.
        val popup = shadowOf(app).latestPopupWindow.contentView
        popup.findViewById<IndicatorSeekBar>(R.id.skbLevel).setProgress(45)
        assertEquals(45, activity.recorder.beautyLevel)
        val chosen = (popupList().adapter as com.fenteto.makeshortvideo.adapter.ChooseListAdapter).data.map(Choose::isChoose)
        assertEquals(listOf(false, false, true, false, false, false), chosen)
    }

    @Test
    fun flashTogglesCameraSwitchesAndBackCloses() {
        setUpPhone()
        val activity = openShootScreenFromPlugin()
        activity.root.click(R.id.llFlash)
        // Each tap on the flash switches between TORCH and OFF.
        assertEquals(FlashType.TORCH, activity.recorder.light)
        activity.root.click(R.id.llFlash)
        assertEquals(FlashType.OFF, activity.recorder.light)
        activity.root.click(R.id.llReserve)
        assertTrue(activity.recorder.field<Boolean>("frontCamera"))

        activity.root.click(R.id.ivBack)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPickedVideoIsImportedIntoTheEditScreen() {
        setUpPhone()
        val activity = openShootScreenFromPlugin()
        activity.root.click(R.id.ivGallery)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.intent.data)

        val video = File(app.cacheDir, "picked.mp4").apply { writeText("video") }
        // AliyunIImport reads clip lengths through MediaMetadataRetriever, so this registered
        // "5000" becomes the imported clip's duration.
        ShadowMediaMetadataRetriever.addMetadata(video.path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        // receiveResult hands the picked file back as the answer to the pick intent the screen
        // started.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))

        val edit = shadowOf(activity).nextStartedActivity
        val project = ProjectFile.read(File(edit.getParcelableExtra<Uri>("recordInfoUri")!!.path!!))
        assertEquals(listOf(video.path to 5000L), project.clips.map { it.source to it.duration })
    }
}
