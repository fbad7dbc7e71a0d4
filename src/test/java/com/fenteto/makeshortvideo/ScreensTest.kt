/*
 * Smoke-tests that the three screens inflate their layouts and that each popup shows the content
 * it was given. Every test runs on a phone with storage mounted and permissions granted. Each
 * popup is shown over a live shoot screen, and the main looper is run before its views are read.
 */
package com.fenteto.makeshortvideo

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.contrarywind.view.WheelView
import com.example.liang_jian_yun_doctor.R
import com.example.liang_jian_yun_doctor.makeshortvideo.entity.Watermark
import com.example.liang_jian_yun_doctor.makeshortvideo.popup.WatermarkPopup
import com.fenteto.makeshortvideo.popup.*
import com.fenteto.makeshortvideo.ui.ChooseMusicActivity
import com.fenteto.makeshortvideo.ui.EditVideoActivity
import com.fenteto.makeshortvideo.ui.ShootVideoActivity
import com.warkiz.widget.IndicatorSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import razerdp.basepopup.BasePopupWindow

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    @Before
    fun setUp() {
        setUpPhone()
        // Media players report errors on calls made in the wrong state, as on a phone, instead of
        // throwing in the test.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE }
    }

    @Test
    fun eachScreenOpensWithItsLayout() {
        val shoot = Robolectric.buildActivity(ShootVideoActivity::class.java).setup().get()
        assertTrue(shoot.findViewById<View>(R.id.ivShoot).isShown)
        val edit = Robolectric.buildActivity(
            EditVideoActivity::class.java,
            Intent(app, EditVideoActivity::class.java).putExtra("recordInfoUri", projectUri(3000))
        ).setup().get()
        assertTrue(edit.findViewById<View>(R.id.btnNextStep).isShown)
        val music = Robolectric.buildActivity(ChooseMusicActivity::class.java).setup().get()
        assertTrue(music.findViewById<View>(R.id.rcvMusic).isShown)
    }

    @Test
    fun eachPopupShowsItsContent() {
        val activity = Robolectric.buildActivity(ShootVideoActivity::class.java).setup().get()
        fun shown(popup: BasePopupWindow): View {
            popup.showPopupWindow()
            // The main looper runs before isShowing is read, because showing the popup posts work
            // to it.
            idle()
            assertTrue(popup.isShowing)
            return popup.contentView
        }
        // Counts the rows in the popup's rcvChoose list.
        fun rows(popup: BasePopupWindow) = shown(popup).findViewById<RecyclerView>(R.id.rcvChoose).adapter!!.itemCount

        // The 40 passed in has no effect on the row count, six here; the next line reads it back
        // as the starting level on skbLevel.
        assertEquals(6, rows(BeautyPopup(activity, 40)))
        assertEquals(40, shown(BeautyPopup(activity, 40)).findViewById<IndicatorSeekBar>(R.id.skbLevel).progress)
        assertEquals(3, rows(ChangeVoicePopup(activity, listOf("原音", "萝莉", "大叔"), 1)))
        // Two filter paths give three rows, and two watermarks give three as well, while three
        // voices give three: only the filter and watermark lists gain one row.
        assertEquals(3, rows(FilterPopup(activity, listOf("/f/warm", "/f/mono"), 0)))
        assertEquals(3, rows(WatermarkPopup(activity, listOf(Watermark(text = "a"), Watermark(text = "b")), 0)))
        assertEquals("改", shown(EditSubtitlePopup(activity, "改")).findViewById<TextView>(R.id.etSubtitle).text.toString())
        assertEquals("提示", shown(TipPopup(activity, "提示")).findViewById<TextView>(R.id.tvTip).text)
        // WheelView's maxValue is the last index, so adding one gives the count of subtitles, 2
        // here.
        assertEquals(2, shown(SubtitlePopup(activity, listOf("一", "二"))).findViewById<WheelView>(R.id.whvSubtitle).maxValue + 1)
        // With VolumePopup(30, 70) the second value starts skbMusic at 70.
        assertEquals(70, shown(VolumePopup(activity, 30, 70)).findViewById<IndicatorSeekBar>(R.id.skbMusic).progress)
    }
}
