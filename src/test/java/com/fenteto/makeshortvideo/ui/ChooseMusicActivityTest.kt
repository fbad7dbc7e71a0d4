/*
 * Tests the music picker against a local AppServer serving stubs/appserver. It covers paging with
 * the refresh layout, keyword search, behaviour while the server is stopped, playback of a tapped
 * row, and the Use button, which downloads the track and returns. Setup reaches the picker as a
 * user would: it shoots a clip, opens the edit screen, taps music and builds the picker from the
 * intent the edit screen started for a result. Network work finishes on other threads, so the
 * tests wait with idleUntil instead of a single idle().
 */
package com.fenteto.makeshortvideo.ui

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import appserver.AppServer
import com.blankj.utilcode.util.PathUtils
import com.example.liang_jian_yun_doctor.R
import com.fenteto.makeshortvideo.*
import com.fenteto.makeshortvideo.adapter.ChooseMusicListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.example.liang_jian_yun_doctor.DartMessenger
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChooseMusicActivityTest {
    /**
     * A test that stops the server sets this to null, so tearDown doesn't stop it a second time.
     */
    private var server: AppServer? = startServer()
    private lateinit var activity: ChooseMusicActivity
    private val root: View get() = activity.window.decorView
    private val list get() = activity.findViewById<RecyclerView>(R.id.rcvMusic)
    private val names get() = (list.adapter as ChooseMusicListAdapter).data.map { it.name }

    @Before
    fun setUp() {
        setUpPhone()
        // A player that is started before it has a source reports an error, as on a phone
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE }
        // Every source reports a 1000 ms duration with no preparation delay, so preparing a tapped
        // track succeeds at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val edit = openEditScreen(DartMessenger())
        edit.window.decorView.click(R.id.llMusic)
        activity = Robolectric.buildActivity(ChooseMusicActivity::class.java, shadowOf(edit).nextStartedActivityForResult.intent).setup().get()
        // The first page holds ten songs; every test starts after they have loaded.
        idleUntil { names.size == 10 }
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    private fun search(keyword: String) {
        activity.findViewById<EditText>(R.id.etSearch).setText(keyword)
        root.click(R.id.btnSearch)
    }

    @Test
    fun itListsPageOneAndLoadsMorePages() {
        // Measuring and laying out the list binds its rows, so their view holders can be found.
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)
        assertEquals("1:07", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvDuration).text)
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.srlMusic)
        refresh.autoLoadMore()
        // Pages hold ten songs, and the third load brings only two more, for 22 in all.
        idleUntil { names.size == 20 && refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        idleUntil { names.size == 22 && refresh.state == RefreshState.None }
        // The name checked here must not appear in the list, even after every page has loaded.
        assertFalse("停用的歌" in names)
        refresh.autoRefresh()
        // A refresh drops the extra pages and goes back to the first ten.
        idleUntil { names.size == 10 && refresh.state == RefreshState.None }
        refresh.autoLoadMore()
        idleUntil { names.size > 10 }
        // After a refresh, loading more gives 20 distinct names, so paging started again from page
        // one instead of carrying on from page three.
        assertEquals(20, names.distinct().size)
    }

    @Test
    fun aKeywordNarrowsTheListAndNoMatchToasts() {
        search("夏")
        // The keyword narrows the list to three songs, in the order the server returns them.
        idleUntil { names.size == 3 }
        assertEquals(listOf("夏日海风", "夏天的风", "夏夜星空"), names)

        search("没有这首歌")
        idleUntil { names.isEmpty() }
        // An empty result shows a toast, while the list stays empty.
        assertEquals("搜索无结果", toastText())
        root.click(R.id.ivClear)
        assertEquals("", activity.findViewById<EditText>(R.id.etSearch).text.toString())
    }

    @Test
    fun aServerThatIsDownToastsAndKeepsThePage() {
        server!!.stop()
        server = null
        search("夏")
        // The failed search shows the connection error in a toast and leaves the ten rows already
        // shown.
        idleUntil { toastText()?.contains("Failed to connect") == true }
        assertEquals(10, names.size)

        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.srlMusic)
        root.click(R.id.ivClear)
        // A load more that fails while the server is down is waited out until the layout is idle
        // again. The next load after restarting gives 20, so a failed load does not move on to the
        // next page.
        refresh.autoLoadMore()
        idleUntil { refresh.state == RefreshState.None }
        server = startServer()
        refresh.autoLoadMore()
        idleUntil { names.size > 10 }
        assertEquals(20, names.size)
    }

    @Test
    fun aTappedRowPlaysItsFullUrlOrTheBaseUrlAndPath() {
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)
        list.clickItem(0)
        // The data source must be the exact URL on the local server.
        assertEquals(DataSource.toDataSource("http://localhost:18080/files/tone1.wav"), shadowOf(activity.mediaPlayer).dataSource)
        // Tapping a row also shows a toast with the song's name.
        assertEquals("播放 夏日海风", toastText())
        list.clickItem(1)
        assertEquals(DataSource.toDataSource("http://localhost:18080/files/tone2.wav"), shadowOf(activity.mediaPlayer).dataSource)
    }

    @Test
    fun useCountsOnTheServerDownloadsTheTrackAndReturns() {
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)
        // Use is tapped on row 1, whose served file is tone2.wav.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.btnUse).performClick()
        idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val track = File(PathUtils.getExternalAppCachePath(), "musics/temp.mp3")
        // The track is saved as musics/temp.mp3 in the external app cache and must match the
        // served file byte for byte.
        assertArrayEquals(File("stubs/appserver/files/tone2.wav").readBytes(), track.readBytes())
        search("晨光")
        idleUntil { names == listOf("晨光") }
        // Searching the same song again shows the usage count the server now returns, 7.
        assertEquals(7, (list.adapter as ChooseMusicListAdapter).data[0].usageQuantity)
    }

    @Test
    fun aFailedDownloadToastsAndStays() {
        list.measure(0, 0)
        list.layout(0, 0, 480, 2000)
        server!!.stop()
        server = null
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnUse).performClick()
        idleUntil { toastText()?.contains("Failed to connect") == true }
        // A failed download shows a toast and keeps the picker open, while the back button still
        // closes it.
        assertFalse(activity.isFinishing)

        root.click(R.id.ivBack)
        assertTrue(activity.isFinishing)
    }
}
