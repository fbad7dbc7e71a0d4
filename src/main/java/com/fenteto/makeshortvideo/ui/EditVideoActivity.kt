/*
 * Runs the video editing screen: it opens an editor on the recording passed in the intent,
 * previews it on a SurfaceView, and applies filters, watermarks, voice effects, subtitles,
 * background music and volumes as the user picks them from popups. The editor is created only
 * after storage permission is granted, so every handler that touches it first checks that it
 * exists. When the user taps next, the edit is composed into an mp4 and then 20 cover frames are
 * grabbed from it. After the 20th frame the video path and frame paths are handed on, and a
 * shooting screen is opened.
 */
package com.fenteto.makeshortvideo.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.aliyun.editor.AudioEffectType
import com.aliyun.editor.EditorCallBack
import com.aliyun.qupai.editor.AliyunIComposeCallBack
import com.aliyun.qupai.editor.AliyunIEditor
import com.aliyun.qupai.editor.impl.AliyunEditorFactory
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode
import com.aliyun.svideo.sdk.external.struct.effect.EffectBean
import com.aliyun.svideo.sdk.external.struct.effect.EffectText
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs
import com.aliyun.svideo.sdk.external.thumbnail.AliyunIThumbnailFetcher
import com.aliyun.svideo.sdk.external.thumbnail.AliyunThumbnailFetcherFactory
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.fenteto.makeshortvideo.base.BaseActivity
import com.fenteto.makeshortvideo.entity.Model
import com.fenteto.makeshortvideo.http.Api
import com.fenteto.makeshortvideo.http.DownloadHttp
import com.fenteto.makeshortvideo.http.Http
import com.fenteto.makeshortvideo.popup.ChangeVoicePopup
import com.fenteto.makeshortvideo.popup.FilterPopup
import com.fenteto.makeshortvideo.popup.SubtitlePopup
import com.fenteto.makeshortvideo.popup.TipPopup
import com.fenteto.makeshortvideo.popup.VolumePopup
import com.fenteto.makeshortvideo.util.AssetUtil
import com.example.liang_jian_yun_doctor.R
import com.example.liang_jian_yun_doctor.makeshortvideo.bean.FindWatermarkBean
import com.example.liang_jian_yun_doctor.makeshortvideo.entity.Watermark
import com.example.liang_jian_yun_doctor.makeshortvideo.popup.WatermarkPopup
import com.example.liang_jian_yun_doctor.short_video_plugin.Method
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.warkiz.widget.DensityUtils
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.RequestBody

import pub.devrel.easypermissions.EasyPermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The screen keeps its picks as index fields: watermarkIndex, filterIndex and voiceIndex, plus the
 * music bean and the two volumes. These are passed back into each popup so that it reopens on the
 * last choice. The play icon's tint shows the player state: white when paused or ended, blue while
 * playing.
 */
class EditVideoActivity : BaseActivity() {

    init {
        layoutId = R.layout.activity_edit_video
    }

    /**
     * Written by the watermark worker thread, read in the posted UI block that sizes the
     * watermark, and recycled in onDestroy.
     */
    var watermarkBitmap: Bitmap? = null
    /**
     * Shared by the too-long warning and the compose progress display, so whichever was shown last
     * is the one later dismissed or updated.
     */
    var tipPopup: TipPopup? = null
    /**
     * Holds the popup's choice plus one, so -1 (no watermark) is stored as 0. This value is what
     * the popup gets when it is reopened.
     */
    var watermarkIndex = 0
    /**
     * Set only by initEditor. Lifecycle and click handlers check isInitialized before use, because
     * without storage permission it is never assigned.
     */
    lateinit var aliyunIEditor: AliyunIEditor
    /**
     * Checked as a set: initEditor runs only when every entry here is granted.
     */
    private val perms = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

    /**
     * 合成字幕
     */
    private fun generateBitmap(text: String, textSize: Int, textColor: Int): Bitmap {
        // Lays out the text no wider than the screen width minus 16 pixels, centred, with normal
        // line spacing, so long subtitles wrap onto several lines.
        val layout = StaticLayout(
            text,
            TextPaint().apply {
                this.textSize = textSize.toFloat()
                color = textColor
                isAntiAlias = true
            },
            ScreenUtils.getScreenWidth() - 16,
            Layout.Alignment.ALIGN_CENTER,
            1f,
            0f,
            false
        )
        // The bitmap is sized exactly to the laid-out text. A new ARGB_8888 bitmap starts fully
        // transparent, so only the glyphs are drawn over the video.
        return Bitmap.createBitmap(
            layout.width,
            layout.height,
            Bitmap.Config.ARGB_8888
        ).apply {
            layout.draw(Canvas(this))
        }
    }

    /**
     * Asks the server for watermarks, sending a query object whose second field is true. The
     * result is shown in a picker popup; picking one loads its image, caches it as a PNG and
     * applies it to the editor, and picking none clears it. Every HTTP or server error only shows
     * a toast.
     */
    private fun getWatermark() {
        Api.API?.findWatermark(
            RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"),
                Gson().toJson(FindWatermarkBean(Watermark(null, true)))
            )
        )?.enqueue(object : Callback<Model<MutableList<Watermark>?>?> {
            override fun onResponse(
                call: Call<Model<MutableList<Watermark>?>?>,
                response: Response<Model<MutableList<Watermark>?>?>
            ) {
                // Two checks: the HTTP status must be 200, and so must the code inside the body.
                // Otherwise the matching message is toasted.
                if (response.code() == 200) {
                    if (response.body()?.code == 200) {
                        // The list is rebuilt on each fetch. A null data field leaves it empty,
                        // and the popup then opens with nothing to pick.
                        watermarkList.clear()
                        response.body()?.data?.apply {
                            watermarkList.addAll(this)
                        }
                        // The popup receives the live list and the stored index, so a reopened
                        // picker starts on the previous choice.
                        val watermarkPopup = WatermarkPopup(
                            this@EditVideoActivity,
                            watermarkList,
                            watermarkIndex
                        ).apply {
                            setBackgroundColor(Color.TRANSPARENT)
                            // The lambda's watermarkIndex shadows the field. Here it is the
                            // popup's zero-based position, or a negative value for "no watermark".
                            setOnWatermarkChangeListener { watermarkIndex ->
                                if (watermarkIndex < 0) {
                                    // An empty path with zero size and offsets removes whatever
                                    // watermark was applied.
                                    aliyunIEditor.applyWaterMark("", 0f, 0f, 0f, 0f)
                                } else {
                                    // Glide's blocking get() may not run on the main thread, so
                                    // the image is loaded on a plain worker thread. The editor is
                                    // then called back on the UI thread through the post below.
                                    Thread {
                                        // If loading throws, the thread ends here. The editor
                                        // keeps its previous watermark, but the stored index below
                                        // has already moved to the new choice.
                                        watermarkBitmap = try {
                                            Glide.with(this@EditVideoActivity)
                                                .asBitmap()
                                                .load(watermarkList[watermarkIndex].image)
                                                .submit()
                                                .get()
                                        } catch (e: Exception) {
                                            // An image that fails to load leaves the watermark as
                                            // it was.
                                            e.printStackTrace()
                                            return@Thread
                                        }
                                        LogUtils.d("=======================${watermarkBitmap}")
                                        LogUtils.d("=======================${PathUtils.getExternalAppCachePath()}")
                                        // Each choice overwrites the same cache file, so at any
                                        // time only the latest watermark image exists on disk.
                                        val file =
                                            File("${PathUtils.getExternalAppCachePath()}/watermarks/tempWatermark.png")
                                        // The watermarks directory may not exist on first use.
                                        // Without it the FileOutputStream would fail and the
                                        // thread would quit in the catch below.
                                        if (!file.parentFile.exists()) {
                                            file.parentFile.mkdirs()
                                        }
                                        try {
                                            watermarkBitmap?.let { bitmap ->
                                                FileOutputStream(file.path).use {
                                                    bitmap.compress(
                                                        Bitmap.CompressFormat.PNG,
                                                        90,
                                                        it
                                                    )
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            return@Thread
                                        }
                                        // Posting to the SurfaceView runs the block on the UI
                                        // thread once the view can report its width and height.
                                        // Those sizes are the divisors of every ratio below.
                                        this@EditVideoActivity.findViewById<SurfaceView>(R.id.svVideo).post {
                                            // Falls back to 60dp when the bitmap is missing or
                                            // recycled, for example if onDestroy recycled it
                                            // before this block ran.
                                            val logoW =
                                                if (watermarkBitmap == null || watermarkBitmap!!.isRecycled) DensityUtils.dp2px(
                                                    context,
                                                    60f
                                                ) else watermarkBitmap!!.width
                                            val logoH =
                                                if (watermarkBitmap == null || watermarkBitmap!!.isRecycled) DensityUtils.dp2px(
                                                    context,
                                                    60f
                                                ) else watermarkBitmap!!.height
                                            val svVideo = this@EditVideoActivity.findViewById<SurfaceView>(
                                                R.id.svVideo
                                            )
                                            var fromXDelta: Float
                                            var fromYDelta: Float
                                            // Portrait-tall video (height over 1.5 times width)
                                            // gets a larger vertical offset. Example with logoH
                                            // 150, 100dp = 300px and a view 1000px high: tall
                                            // gives (75+300)/1.5/1000 = 0.25. Otherwise
                                            // 150/1.5/1000/2 = 0.05.
                                            if (aliyunIEditor.videoHeight.toFloat() / aliyunIEditor.videoWidth > 1.5) {
                                                fromXDelta =
                                                    (logoH / 2 + DensityUtils.dp2px(
                                                        context,
                                                        100f
                                                    )) / 1.5f
                                                fromYDelta = svVideo.height.toFloat()
                                            } else {
                                                fromXDelta = logoH / 1.5f / svVideo.height
                                                fromYDelta = 2f
                                            }
                                            // The two variables are reused: the vertical ratio is
                                            // finished here first, and fromXDelta is only then
                                            // replaced by the horizontal ratio. Swapping these two
                                            // lines would change the vertical result.
                                            fromYDelta = fromXDelta / fromYDelta
                                            fromXDelta = logoW / 1.5f / svVideo.width
                                            // All four values are fractions of the view size.
                                            // Example with a 150px logo in a 1080x1000 view: width
                                            // 150*0.56/1080 ≈ 0.078, height 150*0.56/1000 = 0.084,
                                            // x = 150/1.5/1080/2 ≈ 0.046.
                                            aliyunIEditor.applyWaterMark(
                                                file.path,
                                                logoW * 0.7f * 0.8f / svVideo.width,
                                                logoH * 0.7f * 0.8f / svVideo.height,
                                                fromXDelta / 2,
                                                fromYDelta
                                            )
                                        }
                                    }.start()
                                }
                                // Runs right away on the UI thread, before the worker finishes.
                                // For example, choice 2 is stored as 3 and choice -1 as 0.
                                this@EditVideoActivity.watermarkIndex = watermarkIndex + 1
                            }
                        }
                        // A new popup is built on every fetch, so it always shows the freshly
                        // downloaded list.
                        watermarkPopup.showPopupWindow()
                    } else {
                        ToastUtils.showLong(response.body()?.message)
                    }
                } else {
                    ToastUtils.showLong(response.message())
                }
            }

            override fun onFailure(call: Call<Model<MutableList<Watermark>?>?>, t: Throwable) {
                ToastUtils.showLong(t.message)
            }
        })
    }

    /**
     * Filled only by getWatermark and indexed by the picker's position, so a position is only
     * valid against the latest fetch.
     */
    private val watermarkList = mutableListOf<Watermark>()// 水印列表

    /**
     * Starts with one empty entry only so that the size check in the filter click triggers the
     * asset copy the first time.
     */
    private var filterPaths = mutableListOf("")//滤镜中的图片地址
    /**
     * Like watermarkIndex, this stores the picker's position plus one, so 0 means no filter.
     */
    private var filterIndex = 0

    /**
     * Builds the editor on the recording Uri from the intent, starts playback at once, and links
     * the seek bar to it both ways. Clips longer than the limit are refused: the editor is paused,
     * a warning is shown, and the screen closes after one second.
     */
    private fun initEditor() {
        aliyunIEditor =
            AliyunEditorFactory.creatAliyunEditor(intent.getParcelableExtra<Uri>("recordInfoUri"),
                object : EditorCallBack {
                    // Playback reaching the end turns the icon white, so the next tap on it takes
                    // the resume branch.
                    override fun onEnd(state: Int) {
                        LogUtils.d("是否马上执行=================================")
                        findViewById<ImageView>(R.id.ivPlay).setColorFilter(Color.WHITE)
                    }

                    override fun onDataReady() {

                    }

                    override fun onError(errorCode: Int) {

                    }

                    override fun onPlayProgress(position: Long, duration: Long) {
                        try {
                            // The seek bar runs from 0 to 120. Example: at half the duration,
                            // position*120/duration = 60. Errors here are swallowed, so a failed
                            // progress update never reaches the editor.
                            findViewById<IndicatorSeekBar>(R.id.skbProgress).setProgress((position * 120).toFloat() / aliyunIEditor.duration)
                        } catch (e: Exception) {
                        }
                    }

                    override fun onCustomRender(srcTextureId: Int, width: Int, height: Int): Int {
                        return srcTextureId
                    }

                    override fun onTextureRender(srcTextureId: Int, width: Int, height: Int): Int {
                        return srcTextureId
                    }
                }).apply {
                // init must come before play, and the seek listener is set only after both. Seeks
                // therefore always go to a prepared editor.
                init(findViewById<SurfaceView>(R.id.svVideo), this@EditVideoActivity)
                play()
                findViewById<ImageView>(R.id.ivPlay).setColorFilter(Color.parseColor("#478BFB"))
                findViewById<IndicatorSeekBar>(R.id.skbProgress).setOnSeekChangeListener(
                    object : OnSeekChangeListener {
                        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
                        }

                        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                        }

                        override fun onSeeking(seekParams: SeekParams?) {
                            if (seekParams != null && seekParams.fromUser) {
                                // Reverses the progress mapping: a user drag to 30 seeks to
                                // 30*duration/120, a quarter of the clip. Updates made by the code
                                // (fromUser false) are ignored, so progress callbacks don't cause
                                // seeks.
                                seek((seekParams.progressFloat * aliyunIEditor.duration / 120).toLong())
                                findViewById<ImageView>(R.id.ivPlay).setColorFilter(Color.WHITE)
                            }
                        }
                    })
            }
        // The duration is compared with 121000000 in the editor's own units; the warning text
        // speaks of two minutes. Playback started above is paused before the warning appears.
        if (aliyunIEditor.duration > 121000000) {
            aliyunIEditor.pause()
            findViewById<ImageView>(R.id.ivPlay).setColorFilter(Color.WHITE)
            tipPopup = TipPopup(this, "视频时长大于2分钟，请重新选择").apply {
                setBackgroundColor(Color.TRANSPARENT)
                setOutSideDismiss(false)
                showPopupWindow()
            }
            // A global coroutine waits one second. The popup is dismissed on the UI thread, then
            // the activity is finished.
            GlobalScope.launch {
                delay(1000)
                runOnUiThread {
                    tipPopup?.apply {
                        dismiss()
                    }
                }
                finish()
            }
        }
    }

    /**
     * MMKV and both HTTP clients are set up before any click can reach getWatermark. The clicks
     * are registered even without permission; onClick then lets only back through until the editor
     * exists.
     */
    override fun init(context: Context, activity: Activity) {
        super.init(context, activity)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        MMKV.initialize(this)
        Http.initHttp(this)
        DownloadHttp.initHttp(this)
        addClick(
            findViewById<ImageView>(R.id.ivBack),
            findViewById<LinearLayout>(R.id.llFilter),
            findViewById<ImageView>(R.id.ivPlay),
            findViewById<LinearLayout>(R.id.llWatermark),
            findViewById<LinearLayout>(R.id.llChangeVoice),
            findViewById<LinearLayout>(R.id.llSubtitle),
            findViewById<LinearLayout>(R.id.llMusic),
            findViewById<LinearLayout>(R.id.llVolume),
            findViewById<Button>(R.id.btnNextStep)
        )
        // Without permission, initEditor is deferred to onPermissionsGranted.
        if (EasyPermissions.hasPermissions(context, *perms)) {
            initEditor()
        } else {
            requestPermissions(perms)
        }
    }

    /**
     * The music currently applied. It stays null until a track comes back from
     * ChooseMusicActivity.
     */
    private var musicEffectBean: EffectBean? = null
    /**
     * Holds the previous track only long enough to remove it from the editor before the new one is
     * applied.
     */
    private var lastMusicEffectBean: EffectBean? = null
    /**
     * Both volumes start at 50. They are passed back into VolumePopup each time, and musicVolume
     * also seeds each new track's weight.
     */
    private var musicVolume = 50
    private var originalSoundVolume = 50
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10086 is the request code used when the music row starts ChooseMusicActivity. Other
        // results, or a cancelled pick, leave the music unchanged.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            lastMusicEffectBean = musicEffectBean
            // Each pick reads the same fixed cache path from the start and spans the full video
            // duration. The current music volume is carried over into it.
            musicEffectBean = EffectBean().apply {
                path = "${PathUtils.getExternalAppCachePath()}/musics/temp.mp3"
                startTime = 0L
                duration = aliyunIEditor.duration
                weight = musicVolume
            }
            // On the first pick lastMusicEffectBean is null, which is what gets passed to
            // removeMusic.
            aliyunIEditor.removeMusic(lastMusicEffectBean)
            aliyunIEditor.applyMusic(musicEffectBean)
            aliyunIEditor.resume()
            findViewById<ImageView>(R.id.ivPlay).setColorFilter(Color.parseColor("#478BFB"))
        }
    }

    /**
     * Handles the bottom bar, play, back and next. Handlers that open popups, or that change voice
     * or subtitles, pause playback first; picks that change the sound then resume it.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        // Until storage is granted there is no editor, so only back works.
        if (!::aliyunIEditor.isInitialized && v?.id != R.id.ivBack) return
        // when(v) compares against freshly looked-up views, so each branch matches only the exact
        // view instance that was clicked.
        when (v) {
            findViewById<ImageView>(R.id.ivBack) -> {
                finish()
            }
            findViewById<LinearLayout>(R.id.llFilter) -> {
                // Assets are copied into the cache only while the list holds its single empty
                // placeholder. After that, the copied list is reused on every open.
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
                val filterPopup = FilterPopup(this, filterPaths, filterIndex).apply {
                    setBackgroundColor(Color.TRANSPARENT)
                    // A negative position applies an empty EffectBean, which has no path. A valid
                    // position applies that filter file.
                    setOnFilterChangeListener { filterIndex ->
                        if (filterIndex < 0) {
                            aliyunIEditor.applyFilter(EffectBean())
                        } else {
                            aliyunIEditor.applyFilter(EffectBean().apply {
                                path = filterPaths[filterIndex]
                            })
                        }
                        // The stored value is shifted by one, so -1 becomes 0 and position 0
                        // becomes 1.
                        this@EditVideoActivity.filterIndex = filterIndex + 1
                    }
                }
                filterPopup.showPopupWindow()
            }
            findViewById<ImageView>(R.id.ivPlay) -> {
                if (aliyunIEditor.isPlaying) {
                    aliyunIEditor.pause()
                    findViewById<ImageView>(R.id.ivPlay).setColorFilter(Color.WHITE)
                } else {
                    aliyunIEditor.resume()
                    findViewById<ImageView>(R.id.ivPlay).setColorFilter(Color.parseColor("#478BFB"))
                }
            }
            findViewById<LinearLayout>(R.id.llWatermark) -> {
                getWatermark()

            }
            findViewById<LinearLayout>(R.id.llChangeVoice) -> {
                aliyunIEditor.pause()
                findViewById<ImageView>(R.id.ivPlay).setColorFilter(Color.WHITE)
                // voiceList positions are used as ordinals of AudioEffectType, so entry i in the
                // list selects values()[i].
                ChangeVoicePopup(this, voiceList, voiceIndex).apply {
                    setBackgroundColor(Color.TRANSPARENT)
                    setOnVoiceChangeListener { voiceIndex ->
                        aliyunIEditor.apply {
                            // The old effect is removed using the stored index, and only after
                            // that is the index overwritten. Reversing this order would remove the
                            // new effect instead of the old one.
                            removeAudioEffect(1, AudioEffectType.values()[this@EditVideoActivity.voiceIndex])
                            audioEffect(1, AudioEffectType.values()[voiceIndex], 80)
                            resume()
                            this@EditVideoActivity.findViewById<ImageView>(R.id.ivPlay).setColorFilter(Color.parseColor("#478BFB"))
                            this@EditVideoActivity.voiceIndex = voiceIndex
                        }
                    }
                }.showPopupWindow()
            }
            findViewById<LinearLayout>(R.id.llSubtitle) -> {
                aliyunIEditor.pause()
                findViewById<ImageView>(R.id.ivPlay).setColorFilter(Color.WHITE)
                SubtitlePopup(
                    this,
                    mutableListOf("我最喜欢这个了~", "这可是达人的音乐~", "感觉很幸福")
                ).apply {
                    setBackgroundColor(Color.TRANSPARENT)
                    setAdjustInputMethod(false)
                    setOnSubtitleSelectedListener { text ->
                        val bitmap = generateBitmap(text, 50, Color.WHITE)
                        val pasterRender = aliyunIEditor.pasterRender
                        val svVideo = this@EditVideoActivity.findViewById<SurfaceView>(R.id.svVideo)
                        pasterRender.setDisplaySize(svVideo.width, svVideo.height)
                        pasterRender.addSubtitle(bitmap, EffectText("").apply {
                            width = bitmap.width
                            height = bitmap.height
                            x = svVideo.width / 2
                            y = svVideo.height / 2
                            start = aliyunIEditor.currentPlayPosition
                            // The subtitle starts at the current playback position and lasts
                            // 1500000 in the editor's time units. Adding the same text twice adds
                            // two separate subtitles.
                            end = aliyunIEditor.currentPlayPosition + 1500000
                        })
                    }
                }.showPopupWindow()
            }
            findViewById<LinearLayout>(R.id.llMusic) -> {
                startActivityForResult(Intent(this, ChooseMusicActivity::class.java), 10086)
            }
            findViewById<LinearLayout>(R.id.llVolume) -> {
                // The popup opens with the last chosen volumes, so it never resets the sliders to
                // 50 after a change.
                VolumePopup(this, originalSoundVolume, musicVolume).apply {
                    setBackgroundColor(Color.TRANSPARENT)
                    setOnOriginalSoundVolumeChangeListener { volume ->
                        aliyunIEditor.apply {
                            // Original sound is set per clip: the weight goes to every clip in the
                            // source part manager.
                            sourcePartManager.allClips.forEach {
                                applyMusicWeight(it.id, volume)
                            }
                            this@EditVideoActivity.originalSoundVolume = volume
                        }
                    }
                    // The volume is always stored, even with no music chosen yet. A track picked
                    // later then starts at this weight in onActivityResult.
                    setOnMusicVolumeChangeListener { volume ->
                        musicEffectBean?.apply {
                            aliyunIEditor.applyMusicWeight(id, volume)
                        }
                        this@EditVideoActivity.musicVolume = volume
                    }
                }.showPopupWindow()
            }
            findViewById<Button>(R.id.btnNextStep) -> {
                tipPopup = TipPopup(this, "生成视频（0/100）").apply {
                    setBackgroundColor(Color.TRANSPARENT)
                    setOutSideDismiss(false)
                    showPopupWindow()
                }
                // Output size is the screen size, with software H264 at 28 fps. Each run
                // overwrites sv.mp4 in external storage, and the progress popup cannot be
                // dismissed by touching outside it.
                aliyunIEditor.compose(AliyunVideoParam().apply {
                    outputWidth = ScreenUtils.getScreenWidth()
                    outputHeight = ScreenUtils.getScreenHeight()
                    videoCodec = VideoCodecs.H264_SOFT_OPENH264
                    frameRate = 28
                }, "${PathUtils.getExternalStoragePath()}/sv.mp4", object : AliyunIComposeCallBack {
                    override fun onComposeProgress(progress: Int) {
                        runOnUiThread {
                            tipPopup?.apply {
                                setTip("生成视频（${progress}/100）")
                            }
                        }
                    }

                    // The counter and path list are captured by the thumbnail callbacks below.
                    // Only the 20th callback finishes the flow.
                    override fun onComposeCompleted() {
                        ToastUtils.showShort("生成视频成功")
                        var index = 0//已生成的封面图数量
                        val thumbnailPathList=ArrayList<String>()
                        runOnUiThread {
                            tipPopup?.apply {
                                setTip("生成封面图（${index}/20）")
                            }
                        }
                        AliyunThumbnailFetcherFactory.createThumbnailFetcher().apply {
                            this.addVideoSource(
                                "${PathUtils.getExternalStoragePath()}/sv.mp4",
                                0,
                                aliyunIEditor.duration / 1000,
                                0
                            )
                            // The interval is one twentieth of the duration, after the duration is
                            // divided by 1000. Example: a duration of 10000000 gives 10000 / 20 =
                            // 500, and timestamps 0, 500, … 9500.
                            val duration = aliyunIEditor.duration / 20 / 1000//时间间隔
                            // 20个取帧时间点，从0开始每隔一个间隔取一帧，超出视频时长的保持为0
                            val timestamp = LongArray(20)
                            // Timestamps are filled from slot 1 onward and the loop stops at the
                            // first one past the end. Unfilled slots stay 0. With a duration under
                            // 20000 the interval is 0, so every slot is 0.
                            for (i in 1..19) {
                                if (timestamp[i - 1] + duration > aliyunIEditor.duration / 1000) {
                                    break
                                }
                                timestamp[i] = timestamp[i - 1] + duration
                            }
                            setParameters(
                                ScreenUtils.getScreenWidth(),
                                ScreenUtils.getScreenHeight(),
                                AliyunIThumbnailFetcher.CropMode.Mediate,
                                VideoDisplayMode.SCALE,
                                8
                            )
                            FileUtils.createOrExistsDir("${PathUtils.getExternalAppCachePath()}/thumbnail")
                            // Each frame is saved as <time>.jpg in the cache thumbnail folder, and
                            // its path is recorded. Equal timestamps write to the same file name,
                            // and that path is added again.
                            requestThumbnailImage(timestamp, object : AliyunIThumbnailFetcher.OnThumbnailCompletion {
                                override fun onThumbnailReady(frame: Bitmap?, time: Long) {
                                    FileIOUtils.writeFileFromBytesByStream(
                                        "${PathUtils.getExternalAppCachePath()}/thumbnail/$time.jpg",
                                        ImageUtils.bitmap2Bytes(frame)
                                    )
                                    thumbnailPathList.add("${PathUtils.getExternalAppCachePath()}/thumbnail/$time.jpg")
                                    runOnUiThread {
                                        tipPopup?.apply {
                                            index++
                                            setTip("生成封面图（${index}/20）")
                                            // Counting happens on the UI thread. Once 20 frames
                                            // have arrived, the popup closes, ShootVideoActivity
                                            // opens, this screen finishes, and the video and frame
                                            // paths go to Method.shortVideoResult.
                                            if (index == 20) {

                                                ToastUtils.showLong("生成封面图成功")
                                                dismiss()
                                                ActivityUtils.startActivity(ShootVideoActivity::class.java)
                                                this@EditVideoActivity.finish()
                                                LogUtils.d(mapOf(
                                                    Pair("video", "${PathUtils.getExternalStoragePath()}/sv.mp4"),
                                                    Pair("thumbnailPathList", thumbnailPathList),
                                                ))
                                                //输出回调结果
                                                Method.shortVideoResult("${PathUtils.getExternalStoragePath()}/sv.mp4",thumbnailPathList)
                                            }
                                        }
                                    }
                                }

                                // A thumbnail error only closes the progress popup. The composed
                                // video stays on disk and the screen stays open.
                                override fun onError(errorCode: Int) {
                                    ToastUtils.showLong("生成封面图失败")
                                    runOnUiThread {
                                        tipPopup?.apply {
                                            dismiss()
                                        }
                                    }
                                }
                            })
                        }
                    }

                    // A compose failure closes the progress popup and leaves the screen open, so
                    // next can be tapped again.
                    override fun onComposeError(errorCode: Int) {
                        ToastUtils.showLong("生成视频失败")
                        runOnUiThread {
                            tipPopup?.apply {
                                dismiss()
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Zero-based position in voiceList and in AudioEffectType. It starts on the first entry.
     */
    private var voiceIndex = 0
    /**
     * The order must match AudioEffectType's declaration order, since positions are used as its
     * ordinals.
     */
    private var voiceList = mutableListOf("原音", "萝莉", "大叔", "KTV", "回音", "机器人", "大魔王", "小黄人")

    /**
     * Releases the editor only if it was created. The cached watermark bitmap is recycled and
     * cleared, so a late watermark block falls back to the 60dp size.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!::aliyunIEditor.isInitialized) return
        aliyunIEditor.onDestroy()
        watermarkBitmap?.apply {
            if (!isRecycled) {
                recycle()
                watermarkBitmap = null
            }
        }
    }

    /**
     * Playback pauses whenever the screen leaves the foreground, and the icon turns white to
     * match.
     */
    override fun onPause() {
        super.onPause()
        if (!::aliyunIEditor.isInitialized) return
        aliyunIEditor.pause()
        findViewById<ImageView>(R.id.ivPlay).setColorFilter(Color.WHITE)
    }
    /**
     * The grant callback can report only some permissions, so the whole set is checked again
     * before building the editor.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        super.onPermissionsGranted(requestCode, perms)
        if (EasyPermissions.hasPermissions(this, *this.perms)) initEditor()
    }


}
