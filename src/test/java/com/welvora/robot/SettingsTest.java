/*
 * Checks each robot's settings screen. The settings menu must start the matching screen for a
 * result. On that screen, Apply must copy the second tab's fields into the shared static step slot
 * 1, and Default must put back the sample values. A bad field must keep Apply from writing
 * anything. The screen tests build the main activity before the settings screen, and a second,
 * freshly built screen shows what the slots hold after Apply.
 */
package com.welvora.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Jobs 8 and 9: the settings menu and each robot's settings screen. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SettingsTest {

    @Parameters(name = "{1}")
    public static List<Object[]> robots() {
        // Each row holds the type, the settings screen, the expected request code and the sample X
        // of step 2 (for example, 595.0 for the Arm).
        return Arrays.asList(new Object[][]{
                {1, SettingActivity1.class, MainActivity.CONFIG_RESULT_CODE, 595.0},
                {2, SettingActivity2.class, MainActivity.CONFIG_RESULT_CODE1, -250.0},
                {3, SettingActivity3.class, MainActivity.CONFIG_RESULT_CODE2, -100.0},
        });
    }

    private final int robotType;
    private final Class<? extends Activity> screen;
    private final int requestCode;
    private final double step2SampleX;

    public SettingsTest(int robotType, Class<? extends Activity> screen, int requestCode, double step2SampleX) {
        this.robotType = robotType;
        this.screen = screen;
        this.requestCode = requestCode;
        this.step2SampleX = step2SampleX;
    }

    @After
    public void endThreads() {
        MainActivity.g_bEndThreads = true;
    }

    /**
     * Throws if the view with that id is missing or is not an EditText.
     */
    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsMenuOpensThisRobotsScreen() {
        MainActivity.m_robot_type = robotType;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_settings);

        // The started intent must name this robot's screen and carry its own request code (for
        // example, CONFIG_RESULT_CODE1 for the Scara).
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
    }

    @Test
    public void applyWritesTheStepsAndDefaultRestoresTheSamples() {
        MainActivity.m_robot_type = robotType;
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity settings = Robolectric.buildActivity(screen).setup().get();

        TabHost tabs = (TabHost) settings.findViewById(R.id.tab_host);
        assertEquals(6, tabs.getTabWidget().getTabCount());
        // The double is compared as text, so the field must show "595.0" and not "595".
        assertEquals(String.valueOf(step2SampleX), text(settings, R.id.step2_target_x_value));
        assertEquals("1000", text(settings, R.id.step2_dwell_value));
        assertTrue(((CheckBox) settings.findViewById(R.id.step2_enable_check)).isChecked());

        // Tab index 1 is the second step's tab, where the step2 fields live.
        tabs.setCurrentTab(1);
        ((EditText) settings.findViewById(R.id.step2_target_x_value)).setText("-12.5");
        ((EditText) settings.findViewById(R.id.step2_velocity_value)).setText("150");
        ((EditText) settings.findViewById(R.id.step2_dwell_value)).setText("0");
        ((CheckBox) settings.findViewById(R.id.step2_enable_check)).setChecked(false);
        // Only the Arm has a view Z field, which lands in m_ViewXYZ[2]. The Delta has no fourth
        // value, so it skips the view X field.
        if (robotType == 1) {
            ((EditText) settings.findViewById(R.id.step2_view_z_value)).setText("250");
        }
        if (robotType != 3) {
            // The Arm's view X and the Scara's T are the same fourth value.
            ((EditText) settings.findViewById(R.id.step2_view_x_value)).setText("45");
        }
        settings.findViewById(R.id.apply).performClick();

        assertTrue(ShadowToast.showedToast("Apply OK!!"));
        assertEquals(-12.5, MainActivity.m_stepSetting[1].m_TargetXYZT[0], 0.0);
        assertEquals(150.0, MainActivity.m_stepSetting[1].m_Vel, 0.0);
        assertEquals(0, MainActivity.m_stepSetting[1].m_DWell);
        assertEquals(0, MainActivity.m_stepSetting[1].m_Enable);
        if (robotType == 1) {
            assertEquals(250.0, MainActivity.m_stepSetting[1].m_ViewXYZ[2], 0.0);
        }
        if (robotType != 3) {
            assertEquals(45.0, MainActivity.m_stepSetting[1].getTargetT(), 0.0);
        }

        // A newly built screen must show the applied X, the zero dwell and the cleared check box.
        Activity reopened = Robolectric.buildActivity(screen).setup().get();
        assertEquals("-12.5", text(reopened, R.id.step2_target_x_value));
        assertEquals("0", text(reopened, R.id.step2_dwell_value));
        assertFalse(((CheckBox) reopened.findViewById(R.id.step2_enable_check)).isChecked());

        // Default must restore the slot and the fields together: X goes back to the sample, dwell
        // to 1000, and the step is enabled again.
        reopened.findViewById(R.id.init).performClick();
        assertTrue(ShadowToast.showedToast("Default Setting OK!!"));
        assertEquals(step2SampleX, MainActivity.m_stepSetting[1].m_TargetXYZT[0], 0.0);
        assertEquals(1000, MainActivity.m_stepSetting[1].m_DWell);
        assertEquals(String.valueOf(step2SampleX), text(reopened, R.id.step2_target_x_value));
        assertTrue(((CheckBox) reopened.findViewById(R.id.step2_enable_check)).isChecked());

        reopened.findViewById(R.id.close).performClick();
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void applyWithABadFieldSaysSoAndChangesNoStep() {
        MainActivity.m_robot_type = robotType;
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity settings = Robolectric.buildActivity(screen).setup().get();

        ((EditText) settings.findViewById(R.id.step1_velocity_value)).setText("150");
        ((EditText) settings.findViewById(R.id.step2_acctime_value)).setText("1.5");
        // The acc time 1.5 is expected to be refused. The whole apply must then be rejected, so
        // step 1's velocity must not become 150 even though its field is valid.
        settings.findViewById(R.id.apply).performClick();

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid value!!!"));
        assertNotEquals(150.0, MainActivity.m_stepSetting[0].m_Vel, 0.0);
    }
}
