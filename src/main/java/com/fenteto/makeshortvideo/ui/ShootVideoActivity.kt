/*
 * Records short videos with the Aliyun recorder, shows a live preview on a SurfaceView, and sends
 * either the recorded clips or a video picked from the gallery to EditVideoActivity under the
 * "recordInfoUri" extra. The recorder is created only once all four permissions are held, either
 * right away in init or later in onPermissionsGranted. onClick and the recorder callback share
 * isRecording and recordingProgress. Starting sets isRecording, onComplete clears it and adds each
 * valid clip's length, deleting a part re-reads the total, and finishing needs at least 1000 ms.
 * onDestroy deletes every part and destroys the recorder, but only if it was created.
 */
package com.fenteto.makeshortvideo.ui

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.aliyun.qupai.import_core.AliyunIImport
import com.aliyun.qupai.import_core.AliyunImportCreator
import com.aliyun.recorder.AliyunRecorderCreator
import com.aliyun.recorder.supply.AliyunIClipManager
import com.aliyun.recorder.supply.AliyunIRecorder
import com.aliyun.recorder.supply.RecordCallback
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.example.liang_jian_yun_doctor.R
import com.fenteto.makeshortvideo.base.BaseActivity
import com.fenteto.makeshortvideo.http.Http
import com.fenteto.makeshortvideo.popup.BeautyPopup
import com.fenteto.makeshortvideo.popup.FilterPopup
import com.fenteto.makeshortvideo.util.AssetUtil
import com.github.xiaofeidev.round.RoundImageView
import com.warkiz.widget.IndicatorSeekBar
import pub.devrel.easypermissions.EasyPermissions

/**
 * 功能：拍摄视频
 */
class ShootVideoActivity : BaseActivity() {

    /**
     * The recorder needs all four permissions; initRecorder runs only after hasPermissions passes
     * or a grant completes them.
     */
    private val perms = arrayOf(
        CAMERA,
        RECORD_AUDIO,
        READ_EXTERNAL_STORAGE,
        WRITE_EXTERNAL_STORAGE
    )

    /**
     * Holds the listener's index plus one, so "no filter" (-1) becomes 0, and is passed back to
     * FilterPopup the next time the popup opens.
     */
    private var filterIndex: Int = 0
    /**
     * Starts with a single empty entry as a marker. A size of 1 makes the filter click clear the
     * list and let AssetUtil fill it with the copied filter paths.
     */
    private var filterPaths: MutableList<String> = mutableListOf("")
    /**
     * Assigned only in initRecorder, so onClick and onDestroy check isInitialized before touching
     * it.
     */
    private lateinit var aliyunIRecorder: AliyunIRecorder
    /**
     * Becomes true on startRecording and returns to false only in the recorder's onComplete
     * callback. While it is true, delete and complete are refused, and the shoot button uses it to
     * choose between start and stop.
     */
    private var isRecording: Boolean = false
    /**
     * Milliseconds of completed valid clips. onProgress adds the running clip's length to it only
     * for display.
     */
    private var recordingProgress: Long = 0L

    /**
     * 闪光灯是否开启
     */
    private var lightOn: Boolean = false

    /**
     * Both getters call findViewById again on every access instead of caching the view.
     */
    private val skbProgress get() = findViewById<IndicatorSeekBar>(R.id.skbProgress)
    private val ivShoot get() = findViewById<ImageView>(R.id.ivShoot)

    /**
     * Set at construction, so layoutId already has its value before any lifecycle method runs.
     */
    init {
        layoutId = R.layout.activity_shoot_video
    }

    override fun init(context: Context, activity: Activity) {
        super.init(context, activity)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        Http.initHttp(this)
        addClick(
            findViewById(R.id.ivBack),
            findViewById(R.id.llReserve),
            findViewById(R.id.llFilter),
            findViewById(R.id.llBeautify),
            findViewById(R.id.llFlash),
            findViewById(R.id.ivShoot),
            findViewById(R.id.ivDelete),
            findViewById(R.id.ivComplete),
            findViewById<RoundImageView>(R.id.ivGallery)
        )

        // The recorder's output path, set in initRecorder, points inside this directory.
        FileUtils.createOrExistsDir(PathUtils.getExternalAppMoviesPath())

        // 检测录制权限是否全部通过
        if (EasyPermissions.hasPermissions(context, *perms)) {
            initRecorder()
        } else {
            // A grant comes back through onPermissionsGranted, which creates the recorder if the
            // full set is then held.
            requestPermissions(perms)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10000 is the request code used by the gallery picker below; a cancelled pick or a null
        // uri does nothing.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            val uri: Uri? = data?.data
            // UriUtils turns the picked content uri into a file path. The import project is given
            // screen-sized output, and its generated configuration is sent under the same extra
            // name as a recording.
            uri?.let {
                val intent = Intent(this, EditVideoActivity::class.java)
                val importInstance: AliyunIImport =
                    AliyunImportCreator.getImportInstance(this)
                val videoParam: AliyunVideoParam = AliyunVideoParam.Builder()
                    .outputWidth(ScreenUtils.getScreenWidth())
                    .outputHeight(ScreenUtils.getScreenHeight())
                    .build()
                importInstance.setVideoParam(videoParam)
                val clip: AliyunVideoClip =
                    AliyunVideoClip.Builder().source(UriUtils.uri2File(it).absolutePath).build()
                importInstance.addMediaClip(clip)
                intent.putExtra(
                    "recordInfoUri",
                    Uri.parse(importInstance.generateProjectConfigure())
                )
                // activity与activity之间跳转
                startActivity(intent)
            }
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Until every permission is granted there is no recorder, so only back and the gallery work.
        if (!::aliyunIRecorder.isInitialized && view?.id != R.id.ivBack && view?.id != R.id.ivGallery) return
        // Each branch compares the clicked view with a fresh findViewById result, and the first
        // branch that matches runs.
        when (view) {
            findViewById<ImageView>(R.id.ivBack) -> {
                finish()
            }

            findViewById<LinearLayout>(R.id.llReserve) -> {
                aliyunIRecorder.switchCamera()
            }

            findViewById<LinearLayout>(R.id.llFilter) -> {
                if (filterPaths.size == 1) {
                    filterPaths.clear()
                    AssetUtil.copyAssets(
                        assets,
                        "filters",
                        PathUtils.getExternalAppCachePath(),
                        1,
                        2,
                        filterPaths
                    )
                }
                //滤镜
                val filterPopup = FilterPopup(this, filterPaths, filterIndex)
                filterPopup.setBackgroundColor(Color.TRANSPARENT)
                filterPopup.setOnFilterChangeListener {
                    // A negative index means "no filter", and EffectFilter(null) clears the
                    // current one.
                    if (it < 0) {
                        aliyunIRecorder
                            .applyFilter(EffectFilter(null))
                    } else {
                        aliyunIRecorder
                            .applyFilter(EffectFilter(filterPaths[it]))
                    }
                    // For example, picking filterPaths[2] stores 3, and picking no filter stores
                    // 0.
                    filterIndex = it + 1
                }
                filterPopup.showPopupWindow()
            }

            findViewById<LinearLayout>(R.id.llBeautify) -> {
                // The popup opens at the recorder's current level, and each change is applied to
                // the recorder right away.
                val progress = aliyunIRecorder.getBeautyLevel()
                //美颜
                val beautyPopup = BeautyPopup(this, progress)
                beautyPopup.setBackgroundColor(Color.TRANSPARENT)
                beautyPopup.setOnLevelChangeListener { level -> aliyunIRecorder.setBeautyLevel(level) }
                beautyPopup.showPopupWindow()
            }

            findViewById<LinearLayout>(R.id.llFlash) -> {
                // lightOn only mirrors the last request and is flipped after the call. TORCH keeps
                // the light on continuously.
                if (lightOn) {
                    aliyunIRecorder.setLight(FlashType.OFF)
                } else {
                    aliyunIRecorder.setLight(FlashType.TORCH)
                }
                lightOn = !lightOn
            }

            findViewById<ImageView>(R.id.ivShoot) -> {

                // The progress bar appears on the first press and stays visible until every part
                // has been deleted.
                skbProgress.visibility = View.VISIBLE
                if (isRecording) {
                    // isRecording is not reset here. onComplete resets it and the button tint when
                    // the clip ends.
                    aliyunIRecorder.stopRecording()
                } else {
                    aliyunIRecorder.startRecording()
                    ivShoot.setColorFilter(Color.parseColor("#478BFB"))
                    isRecording = true
                }
            }

            findViewById<ImageView>(R.id.ivDelete) -> {
                if (isRecording) {
                    ToastUtils.showShort("录制中...")
                    return
                }
                // Re-enables shooting, since onMaxDuration disables it and deleting a part takes
                // the total back under the limit.
                ivShoot.isClickable = true
                val iClipManager: AliyunIClipManager = aliyunIRecorder.clipManager
                //删除视频片段
                iClipManager.deletePart()
                // The total is read back from the clip manager rather than subtracted. With clips
                // of 3000 and 2000 ms, deleting the last one leaves 3000, and the bar shows 3.0.
                recordingProgress = iClipManager.duration
                skbProgress.setProgress(recordingProgress / 1000f) //进度条
                if (recordingProgress == 0L) {
                    skbProgress.visibility = View.GONE //如果视频片段被删完了，进度条隐藏掉。
                }
            }

            findViewById<ImageView>(R.id.ivComplete) -> {
                if (isRecording) {
                    ToastUtils.showShort("录制中...")
                    return
                }
                // A single clip of 800 ms is refused, and so is a total of 0 after every part has
                // been deleted.
                if (recordingProgress < 1000) {
                    ToastUtils.showShort("录制时长小于1秒")
                    return
                }
                val intent = Intent(this, EditVideoActivity::class.java)
                //参数
                intent.putExtra(
                    "recordInfoUri",
                    aliyunIRecorder.finishRecordingForEdit()
                )
                startActivity(intent)
            }

            findViewById<RoundImageView>(R.id.ivGallery) -> {
                // 选择视频
                val intent =
                    Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                intent.setDataAndType(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    "video/*"
                )
                // 10000 matches the request code checked in onActivityResult.
                startActivityForResult(intent, 10000)
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        // A grant may cover only some of the permissions, so the whole set is checked again before
        // the recorder is created.
        if (EasyPermissions.hasPermissions(this, *this.perms)) initRecorder()
    }

    private fun initRecorder() {
        aliyunIRecorder = AliyunRecorderCreator.getRecorderInstance(this)
        val mediaInfo = MediaInfo()
        mediaInfo.videoWidth = ScreenUtils.getScreenWidth()
        mediaInfo.videoHeight = ScreenUtils.getScreenHeight()
        mediaInfo.setEncoderFps(28)
        aliyunIRecorder.setMediaInfo(mediaInfo)
        // Recording output goes to a fixed file name inside the app's movies directory created in
        // init.
        aliyunIRecorder.setOutputPath(PathUtils.getExternalAppMoviesPath() + "/sv.mp4")
        aliyunIRecorder.setFocusMode(0)
        val iClipManager: AliyunIClipManager = aliyunIRecorder.clipManager
        // Limit of 120000 ms, which is two minutes, across all parts. Reaching it triggers
        // onMaxDuration.
        iClipManager.setMaxDuration(120000) // 设置最大拍摄时长 毫秒
        aliyunIRecorder.setRecordCallBack(object : RecordCallback {

            override fun onComplete(validClip: Boolean, clipDuration: Long) {
                // Runs when a clip ends. It clears the recording state and restores the white
                // button tint.
                isRecording = false
                ivShoot.setColorFilter(Color.WHITE)
                // Only valid finished clips are added, so recordingProgress is the sum of all
                // completed clips in milliseconds.
                if (validClip) recordingProgress += clipDuration
            }

            override fun onFinish(outputPath: String) {
            }

            /**
             * 拍摄时长达到上限
             */
            override fun onMaxDuration() {
                ToastUtils.showShort("录制时间已达最大值")
                // The shoot button stays disabled until a part is deleted.
                ivShoot.isClickable = false
            }

            /**
             * 拍摄的进度
             */
            override fun onProgress(duration: Long) {
                // For example, 5000 ms of completed clips plus 1500 ms of the current clip shows
                // 6.5 on the seconds-based bar.
                skbProgress.setProgress((recordingProgress + duration) / 1000f)
            }

            override fun onDrawReady() {
            }

            override fun onError(errorCode: Int) {
            }

            override fun onInitReady() {
            }

            override fun onPictureBack(bitmap: Bitmap) {

            }

            override fun onPictureDataBack(data: ByteArray?) {

            }
        })

        // The display view must be set before startPreview so the preview has a surface to draw
        // on.
        aliyunIRecorder.setDisplayView(findViewById<SurfaceView>(R.id.svVideo))
        aliyunIRecorder.startPreview()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without all permissions the recorder never exists, so there is nothing to release.
        if (!::aliyunIRecorder.isInitialized) return
        // Recorded parts are deleted first, while the recorder still exists, and then the recorder
        // is destroyed.
        aliyunIRecorder.clipManager.deleteAllPart()
        aliyunIRecorder.destroy()
    }
}
