/*
 * Checks how SettingsManager turns a settings reply, a JSON array of one-key objects each with an
 * options string, into typed SettingsDataBean rows and tabs. As the test's own comments show, an
 * on/off pair gives kind 522 and a nested array gives 521; lists of other options are asserted as
 * 520. Resource ids are compared with R.string values, and -1 is asserted where a name or option
 * has no known text. The manager is one shared instance, so each test parses a reply before
 * asserting.
 */
package car.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.renlario.aonicardv.avaett.R;

/** The msg 6 settings reply as the settings screens get it: kinds, tabs, dropped entries and option lookups. */
@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

    /**
     * Seven entries: wdr has no options key and hdr has empty options; cam_group's options is an
     * escaped JSON array of three sub-entries, the last of which has no options.
     */
    private static final String REPLY = "[{\"mic\":\"on\",\"options\":\"on,off\"},"
            + "{\"stamp\":\"time\",\"options\":\"time,speed,logo\"},"
            + "{\"resolution\":\"1080P1080P\",\"options\":\"1080P1080P,720P720P\"},"
            + "{\"wdr\":\"on\"},{\"hdr\":\"off\",\"options\":\"\"},"
            + "{\"park_x\":\"off\",\"options\":\"off,on\"},"
            + "{\"cam_group\":\"front\",\"options\":\"[{\\\"front\\\":\\\"on\\\",\\\"options\\\":\\\"on,off\\\"},"
            + "{\\\"rear\\\":\\\"b\\\",\\\"options\\\":\\\"a,b\\\"},{\\\"skip\\\":\\\"x\\\"}]\"}]";

    private final SettingsManager manager = SettingsManager.getInstance();

    @Test
    public void kindsComeFromTheOptionsAndEntriesWithoutOptionsAreDropped() {
        List<SettingsDataBean> list = manager.parseAllSettings(REPLY);
        // Seven entries minus wdr and hdr leaves five.
        assertEquals(5, list.size());
        assertNull(manager.getSettingByName("wdr"));
        assertNull(manager.getSettingByName("hdr"));

        SettingsDataBean mic = manager.getSettingByName("mic");
        assertEquals(522, mic.getType());
        assertEquals(R.string.car_setting_name_mic, mic.getNameText());
        // an unknown name with an on/off pair is a switch too, shown under its raw name
        SettingsDataBean unknown = manager.getSettingByName("park_x");
        // park_x lists off before on and is still a switch, so the order of the pair does not
        // matter.
        assertEquals(522, unknown.getType());
        assertEquals(-1, unknown.getNameText());

        SettingsDataBean stamp = manager.getSettingByName("stamp");
        assertEquals(520, stamp.getType());
        assertEquals(3, stamp.getSimpleOptions().size());
        // The selected option is the one equal to the current value, time, at index 0.
        assertTrue(stamp.getSimpleOptions().get(0).isSelected());
        assertFalse(stamp.getSimpleOptions().get(1).isSelected());

        SettingsDataBean resolution = manager.getSettingByName("resolution");
        assertEquals(520, resolution.getType());
        assertEquals(R.string.car_setting_resolution_multistage_1080p1080p, resolution.getValueText());
        assertEquals(R.string.car_setting_resolution_multistage_720p720p,
                SettingsManager.findSimpleOptionValue("720P720P", resolution.getSimpleOptions()));
        // An unknown value and an empty one both give -1.
        assertEquals(-1, SettingsManager.findSimpleOptionValue("4K", resolution.getSimpleOptions()));
        assertEquals(-1, SettingsManager.findSimpleOptionValue("", resolution.getSimpleOptions()));

        // 521: a nested array; a named sub-entry without options is dropped, an on/off sub-entry is a switch
        SettingsDataBean display = manager.getSettingByName("cam_group");
        assertEquals(521, display.getType());
        List<SettingsDataBean.MultipleOption> subs = display.getMultipleOptions();
        // Of the three sub-entries, skip is dropped, leaving front and rear.
        assertEquals(2, subs.size());
        assertEquals("front", subs.get(0).getName());
        assertEquals(522, subs.get(0).getType());
        assertEquals(520, subs.get(1).getType());
        // rear's value b is the second of a,b.
        assertTrue(subs.get(1).getOptions().get(1).isSelected());

        // tabs: everything parsed here is on the system tab
        assertEquals(5, manager.getTypeZeroSettings().size());
    }

    @Test
    public void emptyOrBrokenRepliesGiveNoListAndClearTheOldOne() {
        manager.parseAllSettings(REPLY);
        assertNull(manager.parseAllSettings(null));
        // A null or empty reply returns null.
        assertNull(manager.parseAllSettings(""));
        manager.parseAllSettings(REPLY);
        assertNull(manager.parseAllSettings("{not json"));
        // A broken reply after a good parse also leaves no rows behind.
        assertEquals(0, manager.getSettingsCount());
    }

    @Test
    public void theAppAddsItsOwnRowsToTheTabs() {
        manager.parseAllSettings(REPLY);
        manager.initDefaultSettings();
        // The five parsed rows plus six rows added by the app make eleven.
        assertEquals(11, manager.getSettingsCount());
        assertEquals(525, manager.getSettingByName("format_sd_card").getType());
        assertEquals(525, manager.getSettingByName("restore_factory_settings").getType());
        assertEquals(Arrays.asList("wifi_password_modify"), names(manager.getTypeTwoSettings()));
        assertEquals(Arrays.asList("sd_card_size", "fw_version", "setting_item_firmware_update"),
                names(manager.getTypeThreeSettings()));
        assertEquals(523, manager.getSettingByName("fw_version").getType());
        assertEquals(524, manager.getSettingByName("setting_item_firmware_update").getType());
        // Only the listed rows are added; sn is not among them.
        assertNull(manager.getSettingByName("sn"));
    }

    @Test
    public void aVolumeSettingsOptionsReadAsVolumes() {
        manager.parseAllSettings("[{\"volume_setting\":\"high\",\"options\":\"off,low,high\"}]");
        List<SettingsDataBean.SimpleOption> options = manager.getSettingByName("volume_setting").getSimpleOptions();
        assertEquals(R.string.car_setting_volume_option_off, options.get(0).getValueText());
        assertEquals(R.string.car_setting_volume_option_high, options.get(2).getValueText());
    }

    @Test
    public void aPolishRecorderAndItsWdrSwitchReadAsThemselves() {
        // Unlike in REPLY, this wdr carries options, so it is kept and reads as on.
        manager.parseAllSettings("[{\"language\":\"Polish\",\"options\":\"Polish,portugal\"},{\"wdr\":\"on\",\"options\":\"on,off\"}]");
        assertEquals(R.string.car_setting_language_option_polish, manager.getSettingByName("language").getValueText());
        assertEquals(R.string.car_setting_language_option_portugal,
                manager.getSettingByName("language").getSimpleOptions().get(1).getValueText());
        assertEquals(R.string.car_setting_option_on, manager.getSettingByName("wdr").getValueText());
    }

    /**
     * Keeps the list order, so the equality checks above also check the order of each tab.
     */
    private static List<String> names(List<SettingsDataBean> beans) {
        String[] names = new String[beans.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = beans.get(i).getName();
        }
        return Arrays.asList(names);
    }
}
