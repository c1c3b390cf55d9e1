/*
 * Drives the settings screen and its speed-unit picker under Robolectric and checks what each tap
 * leaves in the stored preferences. Every test starts from cleared preferences, taps views through
 * a helper that also runs the main looper's queued work, and then reads the values back through
 * PrefsUtil.
 */
package cn.renlario.aonicardv.module.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.renlario.aonicardv.FromStart;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.PrefsUtil;
import cn.renlario.aonicardv.widget.CommonItemLayout;

/** The settings screen and the speed-unit picker (nothing in the app starts them): they work when started. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void clearPrefs() {
        FromStart.clearPrefs();
    }

    /**
     * Runs the main looper until idle after the click, so work the click posts, such as starting
     * the picker or finishing it, is done before the next assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSwitchesAreStored() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.iv_recorder_settings_video_direct_line);
        click(settings, R.id.iv_recorder_settings_rtsp_flip);
        click(settings, R.id.iv_recorder_settings_connect);
        // Each default passed to getBoolean2 is the opposite of the expected value, so a key that
        // was never written fails the check instead of passing on its default.
        assertTrue(PrefsUtil.getBoolean2("show_video_line", false));
        assertTrue(PrefsUtil.getBoolean2("show_rtsp_flip", false));
        assertFalse(PrefsUtil.getBoolean2("auto_connect_recorder", true));
        // The static flag in MyApplication must change along with the stored value.
        assertFalse(MyApplication.autoConnectRecorder);
    }

    @Test
    public void theSpeedUnitPickedIsStoredAndShown() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        CommonItemLayout speed = settings.findViewById(R.id.cil_settings_speed);
        assertEquals(settings.getString(R.string.km_hour), speed.getRightText());

        click(settings, R.id.cil_settings_speed);
        Activity picker = FromStart.next(settings);
        // With cleared preferences, km is the marked unit.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_select_km).getVisibility());
        assertEquals(View.INVISIBLE, picker.findViewById(R.id.tv_select_mile).getVisibility());
        click(picker, R.id.layout2);
        assertEquals(1, PrefsUtil.getPrefs().getInt("speed_uint", 0));
        assertTrue(picker.isFinishing());

        // The label is checked only after a pause and resume of the settings screen, as when it
        // comes back to the front once the picker has finished.
        controller.pause().resume();
        assertEquals(settings.getString(R.string.mile_hour), speed.getRightText());
    }
}
