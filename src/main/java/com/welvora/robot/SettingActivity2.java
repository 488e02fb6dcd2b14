/*
 * Edits a six-step motion sequence kept in the shared MainActivity.m_stepSetting array, one tab
 * per step. onCreate builds six tabs over panels that all live in one layout, styles their titles,
 * then calls InitSetting to copy each step's stored values into that tab's text fields and enable
 * checkbox. Apply reads every field on all six tabs, parses them, and writes them back into
 * m_stepSetting[0] to [5]. Init overwrites the six entries with fixed values and re-runs
 * InitSetting so the page shows them, and Close ends the activity. Step N on screen always maps to
 * array index N-1.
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

/**
 * Keeps no fields of its own. Edited values exist only in the views until Apply or Init writes
 * them to MainActivity.m_stepSetting. That array must hold at least six non-null entries before
 * this screen opens, because InitSetting and both writing handlers index 0 through 5 directly.
 */
public class SettingActivity2 extends AppCompatActivity{

    /**
     * Order matters here. The layout is inflated first so every findViewById below succeeds, and
     * the tabs are added before they are styled. InitSetting runs before the buttons are wired, so
     * the fields already show stored values when the user can first press Apply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setting_main1 must contain the toolbar, the tab host, the six tab panels and every step
        // field and button id used in this class. A missing id returns null, and the next call
        // made on that view fails with NullPointerException.
        setContentView(R.layout.setting_main1);

        final Toolbar tl = (Toolbar) findViewById(R.id.toolbar1);
        // The toolbar replaces the action bar, so the activity theme must not supply its own
        // action bar, or setSupportActionBar throws.
        setSupportActionBar(tl);

        final TabHost tabHost = (TabHost)findViewById(R.id.tab_host);
        // A TabHost found with findViewById, rather than through a tab activity, needs setup()
        // before addTab, or adding tabs fails.
        tabHost.setup();

        // Each spec points at a panel already in this layout, so switching tabs only changes which
        // panel is visible, and text typed on one tab survives a switch to another. The add order
        // fixes the tab indices: STEP1 is index 0, matching m_stepSetting[0], up to STEP6 at index
        // 5.
        TabHost.TabSpec ts = tabHost.newTabSpec("Tab1");
        ts.setIndicator("STEP1");
        ts.setContent(R.id.tab_view1);
        tabHost.addTab(ts);

        ts = tabHost.newTabSpec("Tab2");
        ts.setIndicator("STEP2");
        ts.setContent(R.id.tab_view2);
        tabHost.addTab(ts);

        ts = tabHost.newTabSpec("Tab3");
        ts.setIndicator("STEP3");
        ts.setContent(R.id.tab_view3);
        tabHost.addTab(ts);

        ts = tabHost.newTabSpec("Tab4");
        ts.setIndicator("STEP4");
        ts.setContent(R.id.tab_view4);
        tabHost.addTab(ts);

        ts = tabHost.newTabSpec("Tab5");
        ts.setIndicator("STEP5");
        ts.setContent(R.id.tab_view5);
        tabHost.addTab(ts);

        ts = tabHost.newTabSpec("Tab6");
        ts.setIndicator("STEP6");
        ts.setContent(R.id.tab_view6);
        tabHost.addTab(ts);

        // Restyles every tab title on each switch. First all titles are reset to the unselected
        // look, then the current tab's title is overwritten, so only one title is black at a time.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {

                // The loop bound is read from the tab widget, so it covers however many tabs were
                // added, six here. Each indicator is assumed to hold a TextView with id
                // android.R.id.title, which a plain string indicator such as "STEP1" provides;
                // without it, tv1 would be null.
                for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
                {
                    //Lets change all the tab titles to white
                    tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#999999"));
                    TextView tv1 = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                    tv1.setTextColor(Color.parseColor("#FFFFFF")); //unselected
                    tv1.setTextSize(12);
                    tv1.setGravity(Gravity.CENTER);
                }

                // getChildAt(getCurrentTab()) relies on the widget's child order matching the
                // order in which the tabs were added. The background is the same gray used for the
                // other tabs, so the selected tab differs only in its black title text.
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#999999"));
                TextView tv = (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
                tv.setTextColor(Color.parseColor("#000000")); //selected
                tv.setTextSize(12);
                tv.setGravity(Gravity.CENTER);
            }
        });

        // The listener only runs on a tab change, so this block repeats its body once to give the
        // tabs their look when the screen first appears. Any change to the colors or text size has
        // to be made in both places.
        for(int i=0;i<tabHost.getTabWidget().getChildCount();i++)
        {
            //Lets change all the tab titles to white
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#999999"));
            TextView tv1 = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv1.setTextColor(Color.parseColor("#FFFFFF")); //unselected
            tv1.setTextSize(12);
            tv1.setGravity(Gravity.CENTER);
        }

        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#999999"));
        TextView tv = (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
        tv.setTextColor(Color.parseColor("#000000")); //selected
        tv.setTextSize(12);
        tv.setGravity(Gravity.CENTER);

        // Leaves STEP1, index 0, as the tab shown when the screen opens.
        tabHost.setCurrentTab(0);

        // Fills every field from m_stepSetting before Apply is wired. Pressing Apply without any
        // edits therefore writes back the values already stored, reparsed from their text form.
        InitSetting();
        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener(){
            public void onClick(View view)
            {
                // Each step's checkbox becomes 1 when checked and 0 when not. These ints are later
                // cast to byte for the last initData argument, and InitSetting treats exactly 1 as
                // enabled.
                boolean isChecked = false ;

                int i_step1_enable = 0 ;
                int i_step2_enable = 0 ;
                int i_step3_enable = 0 ;
                int i_step4_enable = 0 ;
                int i_step5_enable = 0 ;
                int i_step6_enable = 0 ;

                // Checkboxes on all six tabs are read, not just the visible one, because every
                // panel stays in the view hierarchy.
                isChecked = ((CheckBox) findViewById(R.id.step1_enable_check)).isChecked() ;
                if (isChecked)
                {
                    i_step1_enable = 1 ;
                }     else    {
                    i_step1_enable = 0 ;
                }

                isChecked = ((CheckBox) findViewById(R.id.step2_enable_check)).isChecked() ;
                if (isChecked)
                {
                    i_step2_enable = 1 ;
                }   else    {
                    i_step2_enable = 0 ;
                }

                isChecked = ((CheckBox) findViewById(R.id.step3_enable_check)).isChecked() ;
                if (isChecked)
                {
                    i_step3_enable = 1 ;
                }   else    {
                    i_step3_enable = 0 ;
                }

                isChecked = ((CheckBox) findViewById(R.id.step4_enable_check)).isChecked() ;
                if (isChecked)
                {
                    i_step4_enable = 1 ;
                }   else    {
                    i_step4_enable = 0 ;
                }

                isChecked = ((CheckBox) findViewById(R.id.step5_enable_check)).isChecked() ;
                if (isChecked)
                {
                    i_step5_enable = 1 ;
                }   else    {
                    i_step5_enable = 0 ;
                }

                isChecked = ((CheckBox) findViewById(R.id.step6_enable_check)).isChecked() ;
                if (isChecked)
                {
                    i_step6_enable = 1 ;
                }   else    {
                    i_step6_enable = 0 ;
                }

                // Every field is parsed before any step is written. Empty or non-numeric text
                // makes Double.valueOf or Integer.valueOf throw NumberFormatException here, which
                // the catch below reports, so either all six steps are updated or none are. Doubles
                // accept text like "400.0", which is how InitSetting displays them.
                try {
                    // Double.valueOf trims surrounding whitespace and also accepts forms such as
                    // "NaN", "Infinity" and "1e3". So " 400" and "1e3" pass and are stored as
                    // 400.0 and 1000.0.
                    Double d_step1_target_x =Double.valueOf(((EditText) findViewById(R.id.step1_target_x_value)).getText().toString()).doubleValue();
                    Double d_step1_target_y =Double.valueOf(((EditText) findViewById(R.id.step1_target_y_value)).getText().toString()).doubleValue();
                    Double d_step1_target_z =Double.valueOf(((EditText) findViewById(R.id.step1_target_z_value)).getText().toString()).doubleValue();
                    Double d_step1_view_x = Double.valueOf(((EditText) findViewById(R.id.step1_view_x_value)).getText().toString()).doubleValue();
                    Double d_step1_velocity =Double.valueOf(((EditText) findViewById(R.id.step1_velocity_value)).getText().toString()).doubleValue();
                    // Integer.valueOf is stricter than the double fields: it rejects surrounding
                    // spaces and any decimal point. So "100" passes, while "100.0" or " 100"
                    // throws NumberFormatException and aborts the whole Apply.
                    Integer i_step1_acctime = Integer.valueOf(((EditText) findViewById(R.id.step1_acctime_value)).getText().toString()).intValue() ;
                    Integer i_step1_dectime = Integer.valueOf(((EditText) findViewById(R.id.step1_dectime_value)).getText().toString()).intValue() ;
                    // The S-curve field is parsed as a full int here and narrowed to a byte only
                    // when it is passed to initData below.
                    Integer i_step1_scurve = Integer.valueOf(((EditText) findViewById(R.id.step1_scuve_value)).getText().toString()).intValue() ;
                    Integer i_step1_dwell = Integer.valueOf(((EditText) findViewById(R.id.step1_dwell_value)).getText().toString()).intValue() ;

                    // Steps 2 through 6 repeat step 1's nine fields with their own ids. A new
                    // field must be added to every step block here, to each matching initData call
                    // and to InitSetting.
                    Double d_step2_target_x =Double.valueOf(((EditText) findViewById(R.id.step2_target_x_value)).getText().toString()).doubleValue();
                    Double d_step2_target_y =Double.valueOf(((EditText) findViewById(R.id.step2_target_y_value)).getText().toString()).doubleValue();
                    Double d_step2_target_z =Double.valueOf(((EditText) findViewById(R.id.step2_target_z_value)).getText().toString()).doubleValue();
                    Double d_step2_view_x = Double.valueOf(((EditText) findViewById(R.id.step2_view_x_value)).getText().toString()).doubleValue();
                    Double d_step2_velocity =Double.valueOf(((EditText) findViewById(R.id.step2_velocity_value)).getText().toString()).doubleValue();
                    Integer i_step2_acctime = Integer.valueOf(((EditText) findViewById(R.id.step2_acctime_value)).getText().toString()).intValue() ;
                    Integer i_step2_dectime = Integer.valueOf(((EditText) findViewById(R.id.step2_dectime_value)).getText().toString()).intValue() ;
                    Integer i_step2_scurve = Integer.valueOf(((EditText) findViewById(R.id.step2_scuve_value)).getText().toString()).intValue() ;
                    Integer i_step2_dwell = Integer.valueOf(((EditText) findViewById(R.id.step2_dwell_value)).getText().toString()).intValue() ;

                    Double d_step3_target_x =Double.valueOf(((EditText) findViewById(R.id.step3_target_x_value)).getText().toString()).doubleValue();
                    Double d_step3_target_y =Double.valueOf(((EditText) findViewById(R.id.step3_target_y_value)).getText().toString()).doubleValue();
                    Double d_step3_target_z =Double.valueOf(((EditText) findViewById(R.id.step3_target_z_value)).getText().toString()).doubleValue();
                    Double d_step3_view_x = Double.valueOf(((EditText) findViewById(R.id.step3_view_x_value)).getText().toString()).doubleValue();
                    Double d_step3_velocity =Double.valueOf(((EditText) findViewById(R.id.step3_velocity_value)).getText().toString()).doubleValue();
                    Integer i_step3_acctime = Integer.valueOf(((EditText) findViewById(R.id.step3_acctime_value)).getText().toString()).intValue() ;
                    Integer i_step3_dectime = Integer.valueOf(((EditText) findViewById(R.id.step3_dectime_value)).getText().toString()).intValue() ;
                    Integer i_step3_scurve = Integer.valueOf(((EditText) findViewById(R.id.step3_scuve_value)).getText().toString()).intValue() ;
                    Integer i_step3_dwell = Integer.valueOf(((EditText) findViewById(R.id.step3_dwell_value)).getText().toString()).intValue() ;

                    Double d_step4_target_x =Double.valueOf(((EditText) findViewById(R.id.step4_target_x_value)).getText().toString()).doubleValue();
                    Double d_step4_target_y =Double.valueOf(((EditText) findViewById(R.id.step4_target_y_value)).getText().toString()).doubleValue();
                    Double d_step4_target_z =Double.valueOf(((EditText) findViewById(R.id.step4_target_z_value)).getText().toString()).doubleValue();
                    Double d_step4_view_x = Double.valueOf(((EditText) findViewById(R.id.step4_view_x_value)).getText().toString()).doubleValue();
                    Double d_step4_velocity =Double.valueOf(((EditText) findViewById(R.id.step4_velocity_value)).getText().toString()).doubleValue();
                    Integer i_step4_acctime = Integer.valueOf(((EditText) findViewById(R.id.step4_acctime_value)).getText().toString()).intValue() ;
                    Integer i_step4_dectime = Integer.valueOf(((EditText) findViewById(R.id.step4_dectime_value)).getText().toString()).intValue() ;
                    Integer i_step4_scurve = Integer.valueOf(((EditText) findViewById(R.id.step4_scuve_value)).getText().toString()).intValue() ;
                    Integer i_step4_dwell = Integer.valueOf(((EditText) findViewById(R.id.step4_dwell_value)).getText().toString()).intValue() ;

                    Double d_step5_target_x =Double.valueOf(((EditText) findViewById(R.id.step5_target_x_value)).getText().toString()).doubleValue();
                    Double d_step5_target_y =Double.valueOf(((EditText) findViewById(R.id.step5_target_y_value)).getText().toString()).doubleValue();
                    Double d_step5_target_z =Double.valueOf(((EditText) findViewById(R.id.step5_target_z_value)).getText().toString()).doubleValue();
                    Double d_step5_view_x = Double.valueOf(((EditText) findViewById(R.id.step5_view_x_value)).getText().toString()).doubleValue();
                    Double d_step5_velocity =Double.valueOf(((EditText) findViewById(R.id.step5_velocity_value)).getText().toString()).doubleValue();
                    Integer i_step5_acctime = Integer.valueOf(((EditText) findViewById(R.id.step5_acctime_value)).getText().toString()).intValue() ;
                    Integer i_step5_dectime = Integer.valueOf(((EditText) findViewById(R.id.step5_dectime_value)).getText().toString()).intValue() ;
                    Integer i_step5_scurve = Integer.valueOf(((EditText) findViewById(R.id.step5_scuve_value)).getText().toString()).intValue() ;
                    Integer i_step5_dwell = Integer.valueOf(((EditText) findViewById(R.id.step5_dwell_value)).getText().toString()).intValue() ;

                    Double d_step6_target_x =Double.valueOf(((EditText) findViewById(R.id.step6_target_x_value)).getText().toString()).doubleValue();
                    Double d_step6_target_y =Double.valueOf(((EditText) findViewById(R.id.step6_target_y_value)).getText().toString()).doubleValue();
                    Double d_step6_target_z =Double.valueOf(((EditText) findViewById(R.id.step6_target_z_value)).getText().toString()).doubleValue();
                    Double d_step6_view_x = Double.valueOf(((EditText) findViewById(R.id.step6_view_x_value)).getText().toString()).doubleValue();
                    Double d_step6_velocity =Double.valueOf(((EditText) findViewById(R.id.step6_velocity_value)).getText().toString()).doubleValue();
                    Integer i_step6_acctime = Integer.valueOf(((EditText) findViewById(R.id.step6_acctime_value)).getText().toString()).intValue() ;
                    Integer i_step6_dectime = Integer.valueOf(((EditText) findViewById(R.id.step6_dectime_value)).getText().toString()).intValue() ;
                    Integer i_step6_scurve = Integer.valueOf(((EditText) findViewById(R.id.step6_scuve_value)).getText().toString()).intValue() ;
                    Integer i_step6_dwell = Integer.valueOf(((EditText) findViewById(R.id.step6_dwell_value)).getText().toString()).intValue() ;

                    // Argument order, as both this call and the Init defaults use it: target X, Y
                    // and Z, then the view value (read back by InitSetting through getTargetT).
                    // Next come three doubles with no field on this page, passed as 0.00, then
                    // velocity, acceleration time and deceleration time. After that are the
                    // S-curve byte, two bytes with no field, passed as 0, the dwell, and the
                    // enable byte. The (byte) cast keeps only the low 8 bits, so an S-curve entry
                    // of 200 becomes -56 and 300 becomes 44.
                    MainActivity.m_stepSetting[0].initData(d_step1_target_x,d_step1_target_y,d_step1_target_z,d_step1_view_x,0.00,0.00,0.00,
                            d_step1_velocity,i_step1_acctime, i_step1_dectime,(byte) i_step1_scurve.intValue(),(byte)0,(byte)0,i_step1_dwell,(byte)i_step1_enable);
                    MainActivity.m_stepSetting[1].initData(d_step2_target_x,d_step2_target_y,d_step2_target_z,d_step2_view_x,0.00,0.00,0.00,
                            d_step2_velocity,i_step2_acctime, i_step2_dectime,(byte) i_step2_scurve.intValue(),(byte)0,(byte)0,i_step2_dwell,(byte)i_step2_enable);
                    MainActivity.m_stepSetting[2].initData(d_step3_target_x,d_step3_target_y,d_step3_target_z,d_step3_view_x,0.00,0.00,0.00,
                            d_step3_velocity,i_step3_acctime, i_step3_dectime,(byte) i_step3_scurve.intValue(),(byte)0,(byte)0,i_step3_dwell,(byte)i_step3_enable);
                    MainActivity.m_stepSetting[3].initData(d_step4_target_x,d_step4_target_y,d_step4_target_z,d_step4_view_x,0.00,0.00,0.00,
                            d_step4_velocity,i_step4_acctime, i_step4_dectime,(byte) i_step4_scurve.intValue(),(byte)0,(byte)0,i_step4_dwell,(byte)i_step4_enable);
                    MainActivity.m_stepSetting[4].initData(d_step5_target_x,d_step5_target_y,d_step5_target_z,d_step5_view_x,0.00,0.00,0.00,
                            d_step5_velocity,i_step5_acctime, i_step5_dectime,(byte) i_step5_scurve.intValue(),(byte)0,(byte)0,i_step5_dwell,(byte)i_step5_enable);
                    MainActivity.m_stepSetting[5].initData(d_step6_target_x,d_step6_target_y,d_step6_target_z,d_step6_view_x,0.00,0.00,0.00,
                            d_step6_velocity,i_step6_acctime, i_step6_dectime,(byte) i_step6_scurve.intValue(),(byte)0,(byte)0,i_step6_dwell,(byte)i_step6_enable);

                    // Shown only when every field parsed, since any parse failure jumps to the catch
                    // before this line.
                    Toast.makeText(SettingActivity2.this, "Apply OK!!",Toast.LENGTH_SHORT).show();
                } catch (NumberFormatException e) {
                    // e.getMessage() carries the offending text, for example For input string:
                    // "abc" for letters typed into an integer field. It does not say which of the
                    // 54 fields failed, and nothing in m_stepSetting has changed at this point.
                    Toast.makeText(SettingActivity2.this, "Invalid value!!! " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Resets all six steps to fixed values and then refreshes the page. Unlike Apply, it
        // ignores whatever is typed in the fields, so any unapplied edits are discarded.
        findViewById(R.id.init).setOnClickListener(new View.OnClickListener(){
            public void onClick(View view)
            {
                // Every default step is enabled and has velocity 200, acceleration and
                // deceleration times of 100, S-curve 0 and dwell 1000. The byte after the S-curve
                // value is set to a non-zero value only here: 1 for steps 1 and 3, 2 for the rest.
                // Apply passes 0 in that position.
                MainActivity.m_stepSetting[0].initData( 400., 300., 100.,
                        0.00, 0., 0., 0., 200., 100, 100, (byte) 0, (byte) 1, (byte) 0,1000, (byte)1);
                // Step 2 is the only default with a non-zero view value, 180, which InitSetting
                // then shows in the step2 view X field.
                MainActivity.m_stepSetting[1].initData(-250., 300., 50.,
                        180., 0., 0., 0., 200., 100, 100, (byte) 0, (byte) 2, (byte) 0, 1000, (byte)1);
                MainActivity.m_stepSetting[2].initData(400., 500., 75.,
                        0., 0., 0., 0., 200., 100, 100, (byte) 0, (byte) 1, (byte) 0,1000, (byte)1);
                MainActivity.m_stepSetting[3].initData(400., -400., 0.,
                        0., 0., 0., 0., 200., 100, 100, (byte) 0, (byte) 2, (byte) 0, 1000, (byte)1);
                MainActivity.m_stepSetting[4].initData(-100., -100., 25.0,
                        0., 0., 0., 0., 200., 100, 100, (byte) 0, (byte) 2, (byte) 0,1000, (byte)1);
                MainActivity.m_stepSetting[5].initData( 350., 350., 0.,
                        0., 0., 0., 0., 200., 100, 100, (byte) 0, (byte) 2, (byte) 0, 1000, (byte)1);

                // Must come after the six initData calls so the fields display the new defaults.
                // Without it the page would keep the old text, and a following Apply would write
                // that text back over the defaults.
                InitSetting();

                Toast.makeText(SettingActivity2.this, "Default Setting OK!!",Toast.LENGTH_SHORT).show();
            }
        });

        // Close writes nothing. Edits not yet applied are lost when the activity finishes, while
        // values already written by Apply or Init stay in MainActivity.m_stepSetting.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener(){
            public void onClick(View view)
            {
                SettingActivity2.this.finish();
            }
        });
    }

    /**
     * Copies the stored state of all six steps into the page, step N from index N-1 of
     * m_stepSetting. It needs setContentView to have run first and is called both at startup and
     * after Init. Each value is converted with String.valueOf, and the result overwrites anything
     * typed but not yet applied, so unedited text is what Apply later reparses.
     */
    public void InitSetting()
    {
        ((EditText) findViewById(R.id.step1_target_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getTargetX()));
        ((EditText) findViewById(R.id.step1_target_y_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getTargetY()));
        ((EditText) findViewById(R.id.step1_target_z_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getTargetZ()));
        ((EditText) findViewById(R.id.step1_view_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getTargetT()));
        ((EditText) findViewById(R.id.step1_velocity_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getVel()));
        ((EditText) findViewById(R.id.step1_acctime_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getAccTime()));
        ((EditText) findViewById(R.id.step1_dectime_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getDecTime()));
        ((EditText) findViewById(R.id.step1_scuve_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getScurPer()));
        ((EditText) findViewById(R.id.step1_dwell_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getDWell()));
        // Only a stored enable value of exactly 1 checks the box. A 0 or any other value leaves it
        // unchecked, and a later Apply then stores it as 0.
        CheckBox cb = (CheckBox)findViewById(R.id.step1_enable_check);
        if (MainActivity.m_stepSetting[0].getEnable() == 1)
            cb.setChecked(true) ;
        else
            cb.setChecked(false) ;

        ((EditText) findViewById(R.id.step2_target_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getTargetX()));
        ((EditText) findViewById(R.id.step2_target_y_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getTargetY()));
        ((EditText) findViewById(R.id.step2_target_z_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getTargetZ()));
        ((EditText) findViewById(R.id.step2_view_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getTargetT()));
        ((EditText) findViewById(R.id.step2_velocity_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getVel()));
        ((EditText) findViewById(R.id.step2_acctime_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getAccTime()));
        ((EditText) findViewById(R.id.step2_dectime_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getDecTime()));
        ((EditText) findViewById(R.id.step2_scuve_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getScurPer()));
        ((EditText) findViewById(R.id.step2_dwell_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getDWell()));
        // Step 2 reads index 1. The same field pattern repeats for every step, always with the
        // index one lower than the step number.
        cb = (CheckBox)findViewById(R.id.step2_enable_check);
        if (MainActivity.m_stepSetting[1].getEnable() == 1)
            cb.setChecked(true) ;
        else
            cb.setChecked(false) ;

        ((EditText) findViewById(R.id.step3_target_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getTargetX()));
        ((EditText) findViewById(R.id.step3_target_y_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getTargetY()));
        ((EditText) findViewById(R.id.step3_target_z_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getTargetZ()));
        ((EditText) findViewById(R.id.step3_view_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getTargetT()));
        ((EditText) findViewById(R.id.step3_velocity_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getVel()));
        ((EditText) findViewById(R.id.step3_acctime_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getAccTime()));
        ((EditText) findViewById(R.id.step3_dectime_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getDecTime()));
        ((EditText) findViewById(R.id.step3_scuve_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getScurPer()));
        ((EditText) findViewById(R.id.step3_dwell_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getDWell()));
        // Step 3 reads index 2. Its checkbox follows the same rule, where only a stored value of 1
        // counts as enabled.
        cb = (CheckBox)findViewById(R.id.step3_enable_check);
        if (MainActivity.m_stepSetting[2].getEnable() == 1)
            cb.setChecked(true) ;
        else
            cb.setChecked(false) ;

        ((EditText) findViewById(R.id.step4_target_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getTargetX()));
        ((EditText) findViewById(R.id.step4_target_y_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getTargetY()));
        ((EditText) findViewById(R.id.step4_target_z_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getTargetZ()));
        ((EditText) findViewById(R.id.step4_view_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getTargetT()));
        ((EditText) findViewById(R.id.step4_velocity_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getVel()));
        ((EditText) findViewById(R.id.step4_acctime_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getAccTime()));
        ((EditText) findViewById(R.id.step4_dectime_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getDecTime()));
        ((EditText) findViewById(R.id.step4_scuve_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getScurPer()));
        ((EditText) findViewById(R.id.step4_dwell_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getDWell()));
        // Step 4 reads index 3, using the same getters in the same order as every other block.
        cb = (CheckBox)findViewById(R.id.step4_enable_check);
        if (MainActivity.m_stepSetting[3].getEnable() == 1)
            cb.setChecked(true) ;
        else
            cb.setChecked(false) ;

        ((EditText) findViewById(R.id.step5_target_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getTargetX()));
        ((EditText) findViewById(R.id.step5_target_y_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getTargetY()));
        ((EditText) findViewById(R.id.step5_target_z_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getTargetZ()));
        ((EditText) findViewById(R.id.step5_view_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getTargetT()));
        ((EditText) findViewById(R.id.step5_velocity_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getVel()));
        ((EditText) findViewById(R.id.step5_acctime_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getAccTime()));
        ((EditText) findViewById(R.id.step5_dectime_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getDecTime()));
        ((EditText) findViewById(R.id.step5_scuve_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getScurPer()));
        ((EditText) findViewById(R.id.step5_dwell_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getDWell()));
        // Step 5 reads index 4. Its ids follow the step5_ prefix pattern shared by the Apply
        // handler.
        cb = (CheckBox)findViewById(R.id.step5_enable_check);
        if (MainActivity.m_stepSetting[4].getEnable() == 1)
            cb.setChecked(true) ;
        else
            cb.setChecked(false) ;

        ((EditText) findViewById(R.id.step6_target_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getTargetX()));
        ((EditText) findViewById(R.id.step6_target_y_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getTargetY()));
        ((EditText) findViewById(R.id.step6_target_z_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getTargetZ()));
        ((EditText) findViewById(R.id.step6_view_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getTargetT()));
        ((EditText) findViewById(R.id.step6_velocity_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getVel()));
        ((EditText) findViewById(R.id.step6_acctime_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getAccTime()));
        ((EditText) findViewById(R.id.step6_dectime_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getDecTime()));
        ((EditText) findViewById(R.id.step6_scuve_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getScurPer()));
        ((EditText) findViewById(R.id.step6_dwell_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getDWell()));
        // Step 6 uses index 5, the highest index this page touches, which is why m_stepSetting
        // needs at least six entries.
        cb = (CheckBox)findViewById(R.id.step6_enable_check);
        if (MainActivity.m_stepSetting[5].getEnable() == 1)
            cb.setChecked(true) ;
        else
            cb.setChecked(false) ;
    }

}
