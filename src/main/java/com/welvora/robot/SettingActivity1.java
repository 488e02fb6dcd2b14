/*
 * Shows a six-tab form for the step settings held in the static MainActivity.m_stepSetting array,
 * which must hold six non-null steps before the activity is created. onCreate builds and styles
 * the tabs, then InitSetting copies each step into its fields. Apply parses every field and writes
 * each step back through StepSetting.initData. Init writes fixed sample steps and calls
 * InitSetting again, and Close finishes. The three id tables share one index per step, so row k of
 * each table belongs to m_stepSetting[k] and to tab STEPk+1.
 */
package com.welvora.robot;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.welvora.robot.object.StepSetting;

/**
 * Arm settings screen for the six motion steps, one tab each, editing MainActivity.m_stepSetting[0..5]
 * in place: target X/Y/Z, view direction X/Y/Z, velocity, acc/dec time, S-curve, dwell and enable.
 * Same form as SettingActivity2 and SettingActivity3.
 */
public class SettingActivity1 extends AppCompatActivity {

    // Field ids per step (row k is tab STEPk+1): target X/Y/Z, view X/Y/Z, velocity (doubles),
    // then acc time, dec time, S-curve and dwell (whole numbers).
    private static final int[][] STEP_FIELDS = {
            {R.id.step1_target_x_value, R.id.step1_target_y_value, R.id.step1_target_z_value, R.id.step1_view_x_value, R.id.step1_view_y_value, R.id.step1_view_z_value,
             R.id.step1_velocity_value, R.id.step1_acctime_value, R.id.step1_dectime_value, R.id.step1_scuve_value, R.id.step1_dwell_value},
            {R.id.step2_target_x_value, R.id.step2_target_y_value, R.id.step2_target_z_value, R.id.step2_view_x_value, R.id.step2_view_y_value, R.id.step2_view_z_value,
             R.id.step2_velocity_value, R.id.step2_acctime_value, R.id.step2_dectime_value, R.id.step2_scuve_value, R.id.step2_dwell_value},
            {R.id.step3_target_x_value, R.id.step3_target_y_value, R.id.step3_target_z_value, R.id.step3_view_x_value, R.id.step3_view_y_value, R.id.step3_view_z_value,
             R.id.step3_velocity_value, R.id.step3_acctime_value, R.id.step3_dectime_value, R.id.step3_scuve_value, R.id.step3_dwell_value},
            {R.id.step4_target_x_value, R.id.step4_target_y_value, R.id.step4_target_z_value, R.id.step4_view_x_value, R.id.step4_view_y_value, R.id.step4_view_z_value,
             R.id.step4_velocity_value, R.id.step4_acctime_value, R.id.step4_dectime_value, R.id.step4_scuve_value, R.id.step4_dwell_value},
            {R.id.step5_target_x_value, R.id.step5_target_y_value, R.id.step5_target_z_value, R.id.step5_view_x_value, R.id.step5_view_y_value, R.id.step5_view_z_value,
             R.id.step5_velocity_value, R.id.step5_acctime_value, R.id.step5_dectime_value, R.id.step5_scuve_value, R.id.step5_dwell_value},
            {R.id.step6_target_x_value, R.id.step6_target_y_value, R.id.step6_target_z_value, R.id.step6_view_x_value, R.id.step6_view_y_value, R.id.step6_view_z_value,
             R.id.step6_velocity_value, R.id.step6_acctime_value, R.id.step6_dectime_value, R.id.step6_scuve_value, R.id.step6_dwell_value}
    };
    /**
     * Indexed like the rows of STEP_FIELDS; Apply stores a checked box as 1 and an unchecked one
     * as 0.
     */
    private static final int[] STEP_ENABLE = {R.id.step1_enable_check, R.id.step2_enable_check, R.id.step3_enable_check, R.id.step4_enable_check, R.id.step5_enable_check, R.id.step6_enable_check};
    /**
     * Content view per tab, in tab order, so tab i shows the fields of row i of STEP_FIELDS.
     */
    private static final int[] TAB_VIEWS = {R.id.tab_view1, R.id.tab_view2, R.id.tab_view3, R.id.tab_view4, R.id.tab_view5, R.id.tab_view6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first, since every findViewById below, and InitSetting, look up
        // views in this layout.
        setContentView(R.layout.setting_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);

        final TabHost tabHost = (TabHost) findViewById(R.id.tab_host);
        // A TabHost taken from a layout needs setup() before any tab is added.
        tabHost.setup();
        for (int i = 0; i < 6; i++) {
            TabHost.TabSpec ts = tabHost.newTabSpec("Tab" + (i + 1));
            ts.setIndicator("STEP" + (i + 1));
            ts.setContent(TAB_VIEWS[i]);
            tabHost.addTab(ts);
        }

        // Restyling on every change is what moves the black title to the newly selected tab.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                styleTabs(tabHost);
            }
        });
        // The listener was added after the tabs, and the first added tab is already current, so
        // setCurrentTab(0) fires nothing; this call gives the first colours.
        styleTabs(tabHost);
        tabHost.setCurrentTab(0);

        // The fields start with the stored step values rather than the layout's own text.
        InitSetting();

        // Every field is parsed before any step is written, so a field that does not parse leaves
        // all six steps unchanged and is reported instead.
        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // values[i] holds columns 0-6 of STEP_FIELDS[i] (target, view, velocity), and
                // counts[i] holds columns 7-10 (acc, dec, S-curve, dwell).
                double[][] values = new double[6][7];
                int[][] counts = new int[6][4];
                try {
                    for (int i = 0; i < 6; i++) {
                        for (int j = 0; j < 7; j++) {
                            // An empty field throws NumberFormatException as well, so clearing any
                            // one of the 66 fields blocks the whole Apply.
                            values[i][j] = Double.valueOf(fieldText(STEP_FIELDS[i][j]));
                        }
                        for (int j = 0; j < 4; j++) {
                            // Integer.valueOf rejects text such as "100.0" or " 100", so these
                            // fields fail where a double field with the same text would pass.
                            counts[i][j] = Integer.valueOf(fieldText(STEP_FIELDS[i][7 + j]));
                        }
                    }
                } catch (NumberFormatException e) {
                    // return here leaves every step as it was; the parser's message carries the
                    // text that failed.
                    Toast.makeText(SettingActivity1.this, "Invalid value!!! " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only once all fields have parsed. The S-curve count is narrowed to a
                // byte, which keeps its low eight bits, so 200 is stored as -56. The two extra
                // bytes are always passed as 0.
                for (int i = 0; i < 6; i++) {
                    byte enable = (byte) (((CheckBox) findViewById(STEP_ENABLE[i])).isChecked() ? 1 : 0);
                    // The arm angle has no field and keeps its stored value.
                    MainActivity.m_stepSetting[i].initData(values[i][0], values[i][1], values[i][2],
                            values[i][3], values[i][4], values[i][5], MainActivity.m_stepSetting[i].m_ArmAngle,
                            values[i][6], counts[i][0], counts[i][1], (byte) counts[i][2], (byte) 0, (byte) 0,
                            counts[i][3], enable);
                }
                Toast.makeText(SettingActivity1.this, "Apply OK!!", Toast.LENGTH_SHORT).show();
            }
        });

        // The Arm samples of MainActivity.initStepSettingArm.
        findViewById(R.id.init).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Argument order is target X/Y/Z, view X/Y/Z, arm angle, velocity, acc, dec,
                // S-curve, two extra bytes, dwell, enable. Step 1 gets target (300, 0, 925), view
                // (0, 900, 0), arm angle 925, velocity 600, acc and dec 100, S-curve 0, dwell 1000
                // and enabled. Unlike Apply, this replaces the arm angle too.
                MainActivity.m_stepSetting[0].initData(300., 0., 925., 0., 900., 0., 925., 600., 100, 100, (byte) 0, (byte) 0, (byte) 0, 1000, (byte) 1);
                MainActivity.m_stepSetting[1].initData(595., 0., 725., 0., 900., 0., 725., 600., 100, 100, (byte) 0, (byte) 0, (byte) 0, 1000, (byte) 1);
                MainActivity.m_stepSetting[2].initData(650., 0., 525., 0., 900., 0., 525., 600., 100, 100, (byte) 0, (byte) 0, (byte) 0, 1000, (byte) 1);
                MainActivity.m_stepSetting[3].initData(800., 0., 450., 0., 900., 0., 450., 600., 100, 100, (byte) 0, (byte) 0, (byte) 0, 1000, (byte) 1);
                MainActivity.m_stepSetting[4].initData(500., 600., 700., 0., 500., 700., 700., 600., 100, 100, (byte) 0, (byte) 0, (byte) 0, 1000, (byte) 1);
                MainActivity.m_stepSetting[5].initData(595., 0., 425., 0., 900., 0., 425., 600., 100, 100, (byte) 0, (byte) 0, (byte) 0, 1000, (byte) 1);

                // Without this refresh the fields keep their old text, and a later Apply would
                // write that text back over the sample steps.
                InitSetting();

                Toast.makeText(SettingActivity1.this, "Default Setting OK!!", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edits not yet applied are dropped; m_stepSetting keeps only what Apply or Init
                // wrote.
                finish();
            }
        });
    }

    /**
     * Grey tabs with white titles; the selected tab's title is black.
     */
    private void styleTabs(TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View tab = tabHost.getTabWidget().getChildAt(i);
            tab.setBackgroundColor(Color.parseColor("#999999"));
            // android.R.id.title is the title view of the indicator that setIndicator(String)
            // builds.
            TextView tv = (TextView) tab.findViewById(android.R.id.title);
            tv.setTextColor(Color.parseColor(i == tabHost.getCurrentTab() ? "#000000" : "#FFFFFF"));
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER);
        }
    }

    private String fieldText(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    /**
     * Copies all six steps into the fields and checkboxes. Doubles show as String.valueOf gives
     * them ("300.0"), whole numbers without a decimal point so Apply can read them back.
     */
    public void InitSetting() {
        // Each step is read through MainActivity.m_stepSetting[i], so a null entry throws here,
        // both from onCreate and from the Init button.
        for (int i = 0; i < 6; i++) {
            StepSetting step = MainActivity.m_stepSetting[i];
            // The view direction is read from the public array, as StepSetting has no getter for
            // it. The target's fourth value gets no field, since initData sets it from view X.
            double[] values = {step.getTargetX(), step.getTargetY(), step.getTargetZ(),
                    step.m_ViewXYZ[0], step.m_ViewXYZ[1], step.m_ViewXYZ[2], step.getVel()};
            // The S-curve byte widens to int with its sign, so a stored -56 shows as "-56", which
            // Apply can parse again.
            int[] counts = {step.getAccTime(), step.getDecTime(), step.getScurPer(), step.getDWell()};
            for (int j = 0; j < 7; j++) {
                ((EditText) findViewById(STEP_FIELDS[i][j])).setText(String.valueOf(values[j]));
            }
            for (int j = 0; j < 4; j++) {
                ((EditText) findViewById(STEP_FIELDS[i][7 + j])).setText(String.valueOf(counts[j]));
            }
            ((CheckBox) findViewById(STEP_ENABLE[i])).setChecked(step.getEnable() == 1);
        }
    }
}
