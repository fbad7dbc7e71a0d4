/*
 * Lets the user search a paged list of music from the server, preview tracks through one shared
 * MediaPlayer, and pick a track, which is downloaded to a cache file before the activity returns
 * RESULT_OK. init wires up the list adapter and the SmartRefreshLayout refresh and load-more
 * listeners, then runs a first refresh. refresh and loadMore both post a JSON FindMusicBean built
 * from the search box text, and they share the page counter. Picking a track fires useMusic and
 * downloadFile side by side. The player is paused, resumed and released along with the activity
 * lifecycle.
 */
package com.fenteto.makeshortvideo.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.fenteto.makeshortvideo.adapter.ChooseMusicListAdapter
import com.fenteto.makeshortvideo.base.BaseActivity
import com.fenteto.makeshortvideo.entity.Model
import com.fenteto.makeshortvideo.entity.Music
import com.fenteto.makeshortvideo.entity.Pageable
import com.fenteto.makeshortvideo.http.Api
import com.fenteto.makeshortvideo.http.Http
import com.fenteto.makeshortvideo.popup.TipPopup
import com.example.liang_jian_yun_doctor.R
import com.example.liang_jian_yun_doctor.makeshortvideo.bean.FindMusicBean
import com.example.liang_jian_yun_doctor.makeshortvideo.bean.UseMusicBean
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.mmkv.MMKV

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChooseMusicActivity : BaseActivity() {
    init {
        layoutId = R.layout.activity_choose_music
    }

    private var tipPopup: TipPopup? = null

    /**
     * The 1-based number of the last page added to the list. loadMore bumps it before each request
     * and steps it back on any failure. refresh sets it to 1 only after a successful response.
     */
    private var page = 1
    private var size = 10
    /**
     * One player serves the whole screen and is never replaced, so every preview replaces the one
     * before it.
     */
    var mediaPlayer = MediaPlayer()

    @SuppressLint("NotifyDataSetChanged")
    private fun loadMore() {
        val json: MediaType? = MediaType.parse("application/json;charset=UTF-8")
        val gson = Gson()
        val keyword = findViewById<EditText>(R.id.etSearch).text.toString()
        val music = FindMusicBean(Music(null, null, null, null, keyword), Pageable(++page, size))
        val findMusicBody = RequestBody.create(json, gson.toJson(music))

        Api.API?.findMusic(findMusicBody)?.enqueue(object : Callback<Model<MutableList<Music>?>> {
            override fun onResponse(
                call: Call<Model<MutableList<Music>?>>,
                response: Response<Model<MutableList<Music>?>>
            ) {
                // Success needs both the HTTP status and the code inside the Model envelope to be
                // 200; each level has its own toast and rollback.
                if (response.code() == 200) {
                    if (response.body()?.code == 200) {
                        val recyclerView = findViewById<RecyclerView>(R.id.rcvMusic)
                        val listAdapter = recyclerView.adapter as ChooseMusicListAdapter
                        response.body()?.data?.let {
                            // A null or empty data list adds nothing but still counts as success,
                            // so page stays advanced.
                            listAdapter.data.addAll(
                                it
                            )
                        }
                        listAdapter.notifyDataSetChanged()
                    } else {
                        ToastUtils.showShort(response.body()?.message)
                        page--
                    }
                } else {
                    ToastUtils.showShort(response.message())
                    page--
                }
                // Reached on every response path, so the load-more spinner always stops.
                findViewById<SmartRefreshLayout>(R.id.srlMusic).finishLoadMore()
            }

            override fun onFailure(call: Call<Model<MutableList<Music>?>>, t: Throwable) {
                ToastUtils.showShort(t.message)
                page--
                findViewById<SmartRefreshLayout>(R.id.srlMusic).finishLoadMore()
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refresh() {
        val json: MediaType? = MediaType.parse("application/json;charset=UTF-8")
        val gson = Gson()
        val keyword = findViewById<EditText>(R.id.etSearch).text.toString()
        val music = FindMusicBean(Music(null, null, null, null, keyword), Pageable(1, size))
        val findMusicBody = RequestBody.create(json, gson.toJson(music))

        Api.API?.findMusic(findMusicBody)?.enqueue(object : Callback<Model<MutableList<Music>?>> {
            override fun onResponse(
                call: Call<Model<MutableList<Music>?>>,
                response: Response<Model<MutableList<Music>?>>
            ) {
                if (response.code() == 200) {
                    if (response.body()?.code == 200) {
                        val recyclerView = findViewById<RecyclerView>(R.id.rcvMusic)
                        val listAdapter = recyclerView.adapter as ChooseMusicListAdapter
                        listAdapter.data.clear()
                        page = 1
                        // Stops the preview of a track from the previous result set once new
                        // results arrive.
                        mediaPlayer.stop()
                        response.body()?.data?.let { listAdapter.data.addAll(it) }
                        listAdapter.notifyDataSetChanged()
                        // The no-results toast appears only when the search box has text; an empty
                        // keyword with an empty list shows nothing.
                        if (listAdapter.data.size == 0) {
                            if (findViewById<EditText>(R.id.etSearch).text.isNotEmpty()) {
                                ToastUtils.showShort("搜索无结果")
                            }
                        }
                    } else {
                        ToastUtils.showShort(response.body()?.message)
                    }
                } else {
                    ToastUtils.showShort(response.message())
                }
                findViewById<SmartRefreshLayout>(R.id.srlMusic).finishRefresh()
            }

            override fun onFailure(call: Call<Model<MutableList<Music>?>>, t: Throwable) {
                ToastUtils.showShort(t.message)
                findViewById<SmartRefreshLayout>(R.id.srlMusic).finishRefresh()
            }
        })
    }

    /**
     * Reports the chosen id to the server. The only outcome is a debug log or a toast, and it does
     * not gate the download.
     */
    fun useMusic(id: Long) {
        val json: MediaType? = MediaType.parse("application/json;charset=UTF-8")
        val gson = Gson()
        val useMusicBody = RequestBody.create(json, gson.toJson(UseMusicBean(id)))

        Api.API?.useMusic(useMusicBody)?.enqueue(object : Callback<Model<String?>> {
            override fun onResponse(
                call: Call<Model<String?>>,
                response: Response<Model<String?>>
            ) {
                if (response.code() == 200) {
                    if (response.body()?.code == 200) {
                        LogUtils.d("$id music_record +1")
                    } else {
                        ToastUtils.showShort(response.body()?.message)
                    }
                } else {
                    ToastUtils.showShort(response.message())
                }
            }

            override fun onFailure(call: Call<Model<String?>>, t: Throwable) {
                ToastUtils.showShort(t.message)
            }
        })
    }

    /**
     * Shows a transparent popup, downloads the URL and writes the body to musics/temp.mp3 under
     * the external app cache path. On success it returns RESULT_OK with the activity's own intent
     * and finishes. Every download goes to the same fixed path, so a new choice overwrites the
     * last file.
     */
    fun downloadFile(url: String) {
        tipPopup =
            TipPopup(this, "下载音乐中...")
        tipPopup!!.setBackgroundColor(Color.TRANSPARENT)
        // Tapping outside cannot close the popup; only the callbacks below dismiss it.
        tipPopup!!.setOutSideDismiss(false)
        tipPopup!!.showPopupWindow()

        Api.downloadAPI?.downloadFile(url)?.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // Writing the whole stream happens in a coroutine, off the callback thread, so
                    // the UI is not blocked while bytes are copied.
                    GlobalScope.launch {
                        val path = PathUtils.getExternalAppCachePath() + "/musics/temp.mp3"
                        // Save the downloaded audio to the temp file; the result tells whether it worked
                        if (FileIOUtils.writeFileFromIS(path, response.body()?.byteStream())) {
                            ToastUtils.showShort("下载音乐成功")
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            ToastUtils.showShort("下载音乐失败")
                        }
                        // Dismissal is sent back to the UI thread because this coroutine runs on a
                        // background dispatcher. It runs after both outcomes, including after
                        // finish().
                        runOnUiThread { tipPopup?.dismiss() }
                    }
                } else {
                    ToastUtils.showShort("下载音乐失败")
                    // Retrofit on Android delivers callbacks on the main thread, so the popup can
                    // be dismissed directly here.
                    tipPopup?.dismiss()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                ToastUtils.showShort(t.message)
                tipPopup?.dismiss()
            }

        })
    }

    /**
     * Status bar styling, MMKV.initialize and Http.initHttp all run before the list is built and
     * before the final refresh() issues the first request.
     */
    override fun init(context: Context, activity: Activity) {
        super.init(context, activity)
        BarUtils.setStatusBarColor(this, Color.WHITE)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<LinearLayout>(R.id.llContainer))
        MMKV.initialize(this)
        Http.initHttp(this)
        addClick(findViewById(R.id.ivBack), findViewById(R.id.ivClear), findViewById(R.id.btnSearch))

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        // Playback starts only when prepareAsync completes, so tapping a track does not block the
        // UI thread while the stream buffers.
        mediaPlayer.setOnPreparedListener { mediaPlayer.start() }
        val recyclerView = findViewById<RecyclerView>(R.id.rcvMusic)
        val listAdapter = ChooseMusicListAdapter(mutableListOf())
        listAdapter.setOnItemClickListener { _, _, position ->
            listAdapter.data[position].path?.let {
                // A path containing "http" is used as a full URL. Anything else is taken as
                // relative and prefixed with Http.baseFileUrl; for example "a/b.mp3" becomes
                // baseFileUrl + "a/b.mp3". The Use button applies the same rule.
                if (it.contains("http")) {
                    mediaPlayer.stop()
                    // reset returns the player to the idle state, the only state in which
                    // setDataSource is accepted.
                    mediaPlayer.reset()
                    mediaPlayer.setDataSource(it)
                    mediaPlayer.prepareAsync()
                } else {
                    mediaPlayer.stop()
                    mediaPlayer.reset()
                    mediaPlayer.setDataSource(Http.baseFileUrl + it)
                    mediaPlayer.prepareAsync()
                }
                ToastUtils.showShort("播放 " + listAdapter.data[position].name)
            }
        }
        // Registers btnUse so the child click listener below is called for it.
        listAdapter.addChildClickViewIds(R.id.btnUse)
        listAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.btnUse -> {
                    // A null id skips the usage report, but the download still goes ahead if the
                    // path is present.
                    listAdapter.data[position].id?.let { useMusic(it) }
                    listAdapter.data[position].path?.let {
                        if (it.contains("http")) {
                            downloadFile(it)
                        } else {
                            downloadFile(Http.baseFileUrl + it)
                        }
                    }
                }
            }
        }
        recyclerView.adapter = listAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        val srlMusic = findViewById<SmartRefreshLayout>(R.id.srlMusic)
        // Pull-down refresh and pull-up load-more reuse the same methods as the search button.
        srlMusic.setOnRefreshListener {
            refresh()
        }
        srlMusic.setOnLoadMoreListener {
            loadMore()
        }

        // Loads the first page as soon as the screen is set up, using the keyword currently in the
        // search box.
        refresh()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        // Each branch compares the clicked view by identity with the views registered through
        // addClick in init.
        when (view) {
            findViewById<ImageView>(R.id.ivBack) -> {
                finish()
            }
            findViewById<ImageView>(R.id.ivClear) -> {
                // Clearing the text does not reload the list; the old results stay until search or
                // pull-to-refresh.
                findViewById<EditText>(R.id.etSearch).setText("")
            }
            findViewById<Button>(R.id.btnSearch) -> {
                refresh()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the preview when the screen leaves the foreground; onResume calls start again.
        mediaPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        mediaPlayer.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's native resources; the player must not be used after this.
        mediaPlayer.release()
    }
}
