/*
 * Checks the main screen under Robolectric: what a fresh start shows, what each button of the
 * notice popup does, and how the type menu switches the robot or refuses to. Each test sets the
 * static robot type before it builds the activity. The end flag is raised after each test, because
 * the steps, the type and the flag are static and carry over from one test to the next.
 */
package com.welvora.robot;

import static com.welvora.robot.AppTestSupport.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvora.robot.view.STLView;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-3: the start, the notice popup and the robot type menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void endThreads() {
        // Raised after every test, pass or fail, for the motion threads that the started activity
        // runs.
        MainActivity.g_bEndThreads = true;
    }

    private static ActivityController<MainActivity> launch(int robotType) {
        // Set before the activity is built, because the robot the activity starts with is taken
        // from this field.
        MainActivity.m_robot_type = robotType;
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static String title(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void startOpensTheDeltaRobotUnderTheNotice() {
        MainActivity activity = launch(3).get();

        assertEquals("Delta Robot", title(activity));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("Notice", ((TextView) notice.findViewById(R.id.title_popup)).getText().toString());
        // On a fresh Delta start, the three angles and the end position all show 0, while theta_3
        // stays empty.
        for (int id : new int[]{R.id.theta_0, R.id.theta_1, R.id.theta_2, R.id.end_x, R.id.end_y, R.id.end_z}) {
            assertEquals(0.0, label(activity, id), 0.0);
        }
        assertEquals("", ((TextView) activity.findViewById(R.id.theta_3)).getText().toString());
        FrameLayout frame = (FrameLayout) activity.findViewById(R.id.stlFrameLayout);
        assertSame(activity.stlView, frame.getChildAt(0));
        assertTrue(activity.stlView instanceof STLView);
        // Starting as Delta also loads the Delta steps, whose target Z is -250 for step 1 and -360
        // for step 6.
        assertEquals(-250.0, MainActivity.m_stepSetting[0].getTargetZ(), 0.0);
        assertEquals(-360.0, MainActivity.m_stepSetting[5].getTargetZ(), 0.0);
        assertTrue(activity.RSApi_obj.Delta_Inpos);
        assertEquals(-307.71902, activity.RSApi_obj.Delta_CurCdPos_Z, 1e-3);
    }

    @Test
    public void noticeButtonsDismissAndOpenTheStorePage() {
        int[] buttons = {R.id.title_close, R.id.eventimg, R.id.download_button};
        // Each button gets a fresh activity, since the first click dismisses the popup.
        for (int button : buttons) {
            MainActivity activity = launch(3).get();
            Dialog notice = ShadowDialog.getLatestDialog();
            notice.findViewById(button).performClick();

            assertFalse(notice.isShowing());
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Only the close button starts nothing; the image and the download button both start a
            // view intent for the same address.
            if (button == R.id.title_close) {
                assertNull(started);
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals("market://details?id=com.example.promo", started.getDataString());
            }
        }
    }

    @Test
    public void typeMenuSwitchesTheRobotUnlessItIsRunning() {
        ActivityController<MainActivity> controller = launch(3);
        MainActivity activity = controller.get();
        // Picking the current type only shows a toast, and the controller still returns the same
        // activity, so nothing was recreated.
        shadowOf(activity).clickMenuItem(R.id.deltarobot);
        assertTrue(ShadowToast.showedToast("Current Delta Robot"));
        assertSame(activity, controller.get());

        shadowOf(activity).clickMenuItem(R.id.scararobot);
        // The switch recreates the activity, which needs the looper to run; the new instance comes
        // from controller.get().
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        assertEquals(2, MainActivity.m_robot_type);
        assertEquals("Scara Robot", title(activity));
        assertEquals("  Z : 0.000000  ", ((TextView) activity.findViewById(R.id.theta_3)).getText().toString());
        assertEquals(0.0, label(activity, R.id.end_t), 0.0);
        // revisionPos has one row per loaded part: 4 for Scara here and 7 for Arm below, matching
        // the files the view loads for each type.
        assertEquals(4, activity.stlView.stlRenderer.revisionPos.length);
        // Step 2's target T is 180 after the switch, so the steps change with the type.
        assertEquals(180.0, MainActivity.m_stepSetting[1].getTargetT(), 0.0);
        assertSame(activity.stlView, ((FrameLayout) activity.findViewById(R.id.stlFrameLayout)).getChildAt(0));

        // A step run is on: no switch.
        activity.findViewById(R.id.fab).performClick();
        shadowOf(activity).clickMenuItem(R.id.armrobot);
        assertTrue(ShadowToast.showedToast("Robot is running... "));
        assertEquals(2, MainActivity.m_robot_type);
        assertSame(activity, controller.get());

        // The second fab click stops the run, so the same Arm item that was refused now switches.
        activity.findViewById(R.id.fab).performClick();
        shadowOf(activity).clickMenuItem(R.id.armrobot);
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        assertEquals("Arm Robot", title(activity));
        assertEquals(0.0, label(activity, R.id.theta_5), 0.0);
        assertEquals(7, activity.stlView.stlRenderer.revisionPos.length);
        assertEquals(925.0, MainActivity.m_stepSetting[0].getTargetZ(), 0.0);
        // Picking Arm again right after the switch is the same-type case and only shows a toast.
        shadowOf(activity).clickMenuItem(R.id.armrobot);
        assertTrue(ShadowToast.showedToast("Current Arm Robot"));
    }
}
