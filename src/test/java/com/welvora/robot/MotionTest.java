/*
 * Runs the motion jobs once per robot type through a live MainActivity. Each test sets the static
 * robot type, builds the activity, drives it by menu, dialog or button clicks, and then waits on
 * what the screen shows. Joint values are read from the theta labels. trackEnd supplies a list of
 * end positions that grows as a run goes on, and atHome and the step tests search that list. Step
 * tests first rewrite the shared static step slots with onlySteps, so a run sees only the targets
 * it was given.
 */
package com.welvora.robot;

import static com.welvora.robot.AppTestSupport.label;
import static com.welvora.robot.AppTestSupport.near;
import static com.welvora.robot.AppTestSupport.runFor;
import static com.welvora.robot.AppTestSupport.trackEnd;
import static com.welvora.robot.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.welvora.robot.object.StepSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Jobs 4-7 for each robot: homing, step run, step run error and axis motion. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MotionTest {

    /**
     * Label ids for joints 0 to 5 in order. joint(i) reads entry i, and a robot with fewer joints
     * uses only the first ones; the Delta, for example, reads three.
     */
    private static final int[] THETA = {R.id.theta_0, R.id.theta_1, R.id.theta_2, R.id.theta_3, R.id.theta_4, R.id.theta_5};

    /**
     * The {1} pattern names each run after its robot, so a failure reads as Arm, Scara or Delta.
     */
    @Parameters(name = "{1}")
    public static List<Object[]> robots() {
        // The home points and error texts match JniRSApi. The Arm home end is its flange at 585,
        // 0, 925, and the Scara reaches 650 = 325 + 325 along X. For the Scara, X 2000 lies 1350
        // past home, which is the largest offset, so code 6314 results. The Delta's Z of -500 is
        // below its -420 limit.
        return Arrays.asList(new Object[][]{
                // type, name, joints, home End X/Y/Z, axis to move and its dialog fields,
                // a reachable step (X, Y, Z, fourth value), an unreachable one and its text
                {1, "Arm", 6, new double[]{585, 0, 925}, 2, R.id.dialog_arm_spinnerAxis, R.id.dialog_arm_angle,
                        "600", "90", new double[]{595, 0, 725, 0}, new double[]{5000, 0, 0, 0}, "Invalid pos x value!!!"},
                {2, "Scara", 4, new double[]{650, 0, 0}, 1, R.id.dialog_scara_spinnerAxis, R.id.dialog_scara_position,
                        "200", "90", new double[]{400, 300, 100, 0}, new double[]{2000, 0, 0, 0}, "Error Code : 6314"},
                {3, "Delta", 3, new double[]{0, 0, -307.71902}, 2, R.id.dialog_delta_spinnerAxis, R.id.dialog_delta_position,
                        "200", "10", new double[]{100, 100, -250, 0}, new double[]{0, 0, -500, 0}, "ERR_DELTA_ZMIN!!!"},
        });
    }

    private final int robotType;
    private final String name;
    private final int joints;
    private final double[] home;
    private final int axis;
    private final int spinnerId;
    private final int targetId;
    private final String defaultVel;
    /**
     * These are the texts the dialog's velocity and target fields must hold when it opens. The
     * target is also the joint value that an axis run must reach.
     */
    private final String defaultTarget;
    private final double[] reachable;
    private final double[] unreachable;
    private final String errorText;
    private MainActivity activity;

    public MotionTest(int robotType, String name, int joints, double[] home, int axis, int spinnerId, int targetId,
                      String defaultVel, String defaultTarget, double[] reachable, double[] unreachable,
                      String errorText) {
        this.robotType = robotType;
        this.name = name;
        this.joints = joints;
        this.home = home;
        this.axis = axis;
        this.spinnerId = spinnerId;
        this.targetId = targetId;
        this.defaultVel = defaultVel;
        this.defaultTarget = defaultTarget;
        this.reachable = reachable;
        this.unreachable = unreachable;
        this.errorText = errorText;
    }

    /**
     * Runs after every test, failed ones included, so the flag is raised even when an assertion
     * ends the test early.
     */
    @After
    public void endThreads() {
        MainActivity.g_bEndThreads = true;
    }

    /**
     * The static type is set before setup(), which takes the activity through create, start and
     * resume.
     */
    private void launch() {
        MainActivity.m_robot_type = robotType;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private double joint(int i) {
        return label(activity, THETA[i]);
    }

    /** Only the given steps are enabled, with no dwell, through the shared step slots. */
    private static void onlySteps(double[]... targets) {
        // Slot i takes targets[i] if one was given and is disabled otherwise. For example,
        // onlySteps(reachable, unreachable) fills slots 0 and 1 and switches off slots 2 to 5.
        for (int i = 0; i < 6; i++) {
            StepSetting step = MainActivity.m_stepSetting[i];
            double[] target = i < targets.length ? targets[i] : null;
            if (target != null) {
                // Only the four target values are replaced. View Y and Z, arm angle, velocity and
                // ramp settings are read from the slot and passed back unchanged.
                step.initData(target[0], target[1], target[2], target[3], step.m_ViewXYZ[1], step.m_ViewXYZ[2],
                        step.m_ArmAngle, step.m_Vel, step.m_AccTime, step.m_DecTime, step.m_ScurPer, (byte) 0,
                        (byte) 0, 0, (byte) 1);
            } else {
                step.m_Enable = 0;
            }
        }
    }

    /**
     * Returns true only when the latest end position is near the home point and each of the
     * robot's joints reads within 0.001 of zero. An empty trace counts as not home.
     */
    private boolean atHome(List<double[]> trace) {
        if (trace.isEmpty() || !near(trace.get(trace.size() - 1), home[0], home[1], home[2])) {
            return false;
        }
        for (int i = 0; i < joints; i++) {
            if (Math.abs(joint(i)) > 1e-3) {
                return false;
            }
        }
        return true;
    }

    private AlertDialog openAxisDialog() throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.action_axis_motion);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((Spinner) dialog.findViewById(spinnerId)).setSelection(axis);
        runFor(0);
        return dialog;
    }

    @Test
    public void axisRunMovesThatAxisAloneThenHomingBringsItBack() throws Exception {
        launch();
        List<double[]> trace = trackEnd(activity);
        AlertDialog dialog = openAxisDialog();
        assertEquals(defaultTarget, ((EditText) dialog.findViewById(targetId)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        final double target = Double.parseDouble(defaultTarget);
        // The axis must reach the default target within 0.001 (for example, the Arm's joint 2 at
        // 90), while every other joint stays at zero within 1e-6.
        waitFor("axis " + axis + " at " + target, 15000, () -> Math.abs(joint(axis) - target) < 1e-3);
        assertTrue(ShadowToast.showedToast(name + " Robot Axis Running..."));
        for (int i = 0; i < joints; i++) {
            if (i != axis) {
                assertEquals(0.0, joint(i), 1e-6);
            }
        }

        activity.findViewById(R.id.homing).performClick();
        waitFor("home", 15000, () -> atHome(trace));
        assertTrue(ShadowToast.showedToast(name + " Robot Homing..."));
    }

    @Test
    public void axisTargetOutOfRangeOrEmptyMovesNothingAndCancelCloses() throws Exception {
        launch();
        AlertDialog dialog = openAxisDialog();
        assertEquals(defaultVel, ((EditText) dialog.findViewById(spinnerId == R.id.dialog_arm_spinnerAxis
                ? R.id.dialog_arm_vel : spinnerId == R.id.dialog_scara_spinnerAxis ? R.id.dialog_scara_vel
                : R.id.dialog_delta_vel)).getText().toString());
        ((EditText) dialog.findViewById(targetId)).setText("1000");
        // 1000 lies outside the range of each moved axis in JniRSApi: Arm joint 2 and Scara joint
        // 1 allow ±160, and Delta arm 2 allows -60 to 95. So after 900 of run time, every joint
        // must still read exactly zero.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runFor(900);
        for (int i = 0; i < joints; i++) {
            assertEquals(0.0, joint(i), 0.0);
        }

        // A cleared field is refused with a message instead of stopping the app.
        dialog = openAxisDialog();
        ((EditText) dialog.findViewById(targetId)).setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runFor(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid value!!!"));

        dialog = openAxisDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        runFor(0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void stepRunReachesTheTargetThenHomes() throws Exception {
        launch();
        onlySteps(reachable);
        List<double[]> trace = trackEnd(activity);
        FloatingActionButton fab = (FloatingActionButton) activity.findViewById(R.id.fab);
        fab.performClick();
        // The click starts the run at once: the running flag is set and the button shows the pause
        // icon.
        assertTrue(activity.m_running);
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(fab.getDrawable()).getCreatedFromResId());

        // The target is searched for in any entry of the trace, not just the last one, because the
        // run is then expected to go on back to home.
        waitFor("the step target", 15000, () -> trace.stream().anyMatch(
                end -> near(end, reachable[0], reachable[1], reachable[2])));
        waitFor("home", 15000, () -> atHome(trace));
        assertFalse(activity.m_running);
        assertEquals(android.R.drawable.ic_media_play, shadowOf(fab.getDrawable()).getCreatedFromResId());
        assertTrue(ShadowToast.showedToast(name + " Robot Step Running..."));
    }

    @Test
    public void unreachableStepShowsTheLibraryErrorThenHomes() throws Exception {
        launch();
        // The reachable step comes first, so the trace must show it reached before the second
        // slot's target raises the error toast. The robot must still end at home with the run
        // stopped.
        onlySteps(reachable, unreachable);
        List<double[]> trace = trackEnd(activity);
        activity.findViewById(R.id.fab).performClick();

        waitFor(errorText, 15000, () -> ShadowToast.showedToast(errorText));
        assertTrue(trace.stream().anyMatch(end -> near(end, reachable[0], reachable[1], reachable[2])));
        waitFor("home", 15000, () -> atHome(trace));
        assertFalse(activity.m_running);
    }

    @Test
    public void pauseStopsTheRun() throws Exception {
        launch();
        List<double[]> trace = trackEnd(activity);
        FloatingActionButton fab = (FloatingActionButton) activity.findViewById(R.id.fab);
        fab.performClick();
        // Waits until more than three end positions are recorded, so the pause comes while the run
        // is under way.
        waitFor("the run to move", 15000, () -> trace.size() > 3);

        fab.performClick();
        assertFalse(activity.m_running);
        assertEquals(android.R.drawable.ic_media_play, shadowOf(fab.getDrawable()).getCreatedFromResId());
        // The count is taken after 100 of run time and must stay the same over 400 more. No homing
        // toast may appear either.
        runFor(100);
        int refreshes = trace.size();
        runFor(400);
        assertEquals(refreshes, trace.size());
        assertFalse(ShadowToast.showedToast(name + " Robot Homing..."));
    }
}
