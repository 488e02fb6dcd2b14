/*
 * Lets the user view and edit six motion steps held in the shared MainActivity.m_stepSetting
 * array, one tab per step. onCreate builds six tabs over pages already in the layout, styles their
 * titles, then calls InitSetting to copy each stored step into its text fields and enable check
 * box. Apply parses every field and, only if all of them parse, writes all six steps back with
 * initData. Init writes a fixed default set and refreshes the fields through InitSetting, and
 * Close finishes without writing. Step N on screen maps to array index N-1, so the array must hold
 * at least six non-null entries before this screen opens.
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
 * Keeps no fields of its own: edited values live in the views until Apply, and stored values live
 * in MainActivity.m_stepSetting.
 */
public class SettingActivity3 extends AppCompatActivity {


    /**
     * Order matters here: the layout is set first so every findViewById below finds its view, and
     * the tabs are built and styled before InitSetting fills the fields and the three buttons get
     * their listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the layout holding the toolbar, the tab host, all six step pages and the apply,
        // init and close buttons; every later findViewById depends on this call.
        setContentView(R.layout.setting_main2);

        // Installs the layout's toolbar as this activity's action bar.
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar1);
        setSupportActionBar(myToolbar);

        TabHost tabHost = (TabHost) findViewById(R.id.tab_host);
        // A TabHost found through findViewById needs setup() before the first addTab; it links the
        // host to its tab widget and content area.
        tabHost.setup();

        // Each spec pairs a tag, which is the tabId later passed to onTabChanged, with a label and
        // one page already in the layout. The tabs are added in order, so index 0 is STEP1 and
        // index 5 is STEP6.
        TabHost.TabSpec tSpecView1 = tabHost.newTabSpec("Tab1");

        tSpecView1.setIndicator("STEP1");
        tSpecView1.setContent(R.id.tab_view1);
        tabHost.addTab(tSpecView1);

        TabHost.TabSpec tSpecView2 = tabHost.newTabSpec("Tab2");
        tSpecView2.setIndicator("STEP2");
        tSpecView2.setContent(R.id.tab_view2);
        tabHost.addTab(tSpecView2);

        TabHost.TabSpec tSpecView3 = tabHost.newTabSpec("Tab3");
        tSpecView3.setIndicator("STEP3");
        tSpecView3.setContent(R.id.tab_view3);
        tabHost.addTab(tSpecView3);

        TabHost.TabSpec tSpecView4 = tabHost.newTabSpec("Tab4");
        tSpecView4.setIndicator("STEP4");
        tSpecView4.setContent(R.id.tab_view4);
        tabHost.addTab(tSpecView4);

        TabHost.TabSpec tSpecView5 = tabHost.newTabSpec("Tab5");
        tSpecView5.setIndicator("STEP5");
        tSpecView5.setContent(R.id.tab_view5);
        tabHost.addTab(tSpecView5);

        TabHost.TabSpec tSpecView6 = tabHost.newTabSpec("Tab6");
        tSpecView6.setIndicator("STEP6");
        tSpecView6.setContent(R.id.tab_view6);
        // Sixth and last tab; the styling loops below cover as many tabs as have been added here.
        tabHost.addTab(tSpecView6);




        // Runs on each switch between tabs. It first gives every title the unselected look, then
        // repaints the current one, so exactly one title is black at a time. The background is the
        // same grey in both cases, so only the text colour marks the selection.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {


            @Override
            public void onTabChanged(String tabId) {

                // getChildCount equals the number of tabs added, six here, and is read again on
                // every pass.
                for(int i=0;i < tabHost.getTabWidget().getChildCount() ; i++){
                    tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#999999"));
                    // android.R.id.title is the label view inside the default indicator that
                    // setIndicator(String) creates; the cast to TextView relies on that default
                    // indicator.
                    TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                    // setTextSize with a plain float uses scaled pixels, so 12 follows the user's
                    // font size setting.
                    tv.setTextSize(12);

                    // Centres the label both horizontally and vertically within its indicator.
                    tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

                }

                // By the time this listener runs, getCurrentTab already returns the index of the
                // tab just chosen.
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#999999"));
                TextView tv = (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
                // Black marks the selected title against the white text of all the others.
                tv.setTextColor(Color.parseColor("#000000"));
                tv.setTextSize(12);
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);


            }
        });


        //apply background for all tabs
        for(int i=0;i < tabHost.getTabWidget().getChildCount() ; i++){
            // Same unselected look the listener applies, given here so the tabs are styled when
            // the screen first appears, before any switch happens.
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#999999"));
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        }

        // style the currently selected tab
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#999999"));
        // Repeats the listener's selected styling for the tab current at start, index 0, since
        // STEP1 was added first.
        TextView tv = (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTextSize(12);
        tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);


        // Opens on STEP1, the same tab the styling above treated as current.
        tabHost.setCurrentTab(0);

        // Fills the fields once the tab pages exist; each call overwrites whatever text the fields
        // hold with the stored values.
        InitSetting();


        // Apply reads all six pages at once, whichever tab is showing, because every page's views
        // stay in the layout while hidden.
        findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A checked box becomes 1 and an unchecked one 0; these reads cannot throw
                // NumberFormatException, so they sit outside the try.
                int step1_enable = (((CheckBox) findViewById(R.id.step1_enable_check)).isChecked()) ? 1 : 0;
                int step2_enable = (((CheckBox) findViewById(R.id.step2_enable_check)).isChecked()) ? 1 : 0;
                int step3_enable = (((CheckBox) findViewById(R.id.step3_enable_check)).isChecked()) ? 1 : 0;
                int step4_enable = (((CheckBox) findViewById(R.id.step4_enable_check)).isChecked()) ? 1 : 0;
                int step5_enable = (((CheckBox) findViewById(R.id.step5_enable_check)).isChecked()) ? 1 : 0;
                int step6_enable = (((CheckBox) findViewById(R.id.step6_enable_check)).isChecked()) ? 1 : 0;


                // Every field of all six steps is parsed before any step is written. Empty or
                // non-numeric text makes valueOf throw NumberFormatException, which the catch below
                // reports, and none of the six steps changes. So the update is all or nothing.
                try {
                    // Double.valueOf accepts text such as 200, 200.0, -1e2 or a number with
                    // surrounding spaces, so the coordinate and velocity fields take any decimal
                    // text.
                    Double step1_x = Double.valueOf(((EditText) findViewById(R.id.step1_target_x_value)).getText().toString());
                    Double step1_y = Double.valueOf(((EditText) findViewById(R.id.step1_target_y_value)).getText().toString());
                    Double step1_z = Double.valueOf(((EditText) findViewById(R.id.step1_target_z_value)).getText().toString());
                    Double step1_vel = Double.valueOf(((EditText) findViewById(R.id.step1_velocity_value)).getText().toString());
                    // Integer.valueOf accepts only whole-number text: "100" parses, but "100.0" or
                    // " 100" throws, so the acctime, dectime, scuve and dwell fields reject
                    // decimals and spaces.
                    Integer step1_acctime = Integer.valueOf(((EditText) findViewById(R.id.step1_acctime_value)).getText().toString());
                    Integer step1_dectime = Integer.valueOf(((EditText) findViewById(R.id.step1_dectime_value)).getText().toString());
                    // scuve is parsed as an int here and narrowed to a byte when written below.
                    Integer step1_scuve = Integer.valueOf(((EditText) findViewById(R.id.step1_scuve_value)).getText().toString());
                    Integer step1_dwell = Integer.valueOf(((EditText) findViewById(R.id.step1_dwell_value)).getText().toString());

                    Double step2_x = Double.valueOf(((EditText) findViewById(R.id.step2_target_x_value)).getText().toString());
                    Double step2_y = Double.valueOf(((EditText) findViewById(R.id.step2_target_y_value)).getText().toString());
                    Double step2_z = Double.valueOf(((EditText) findViewById(R.id.step2_target_z_value)).getText().toString());
                    Double step2_vel = Double.valueOf(((EditText) findViewById(R.id.step2_velocity_value)).getText().toString());
                    Integer step2_acctime = Integer.valueOf(((EditText) findViewById(R.id.step2_acctime_value)).getText().toString());
                    Integer step2_dectime = Integer.valueOf(((EditText) findViewById(R.id.step2_dectime_value)).getText().toString());
                    Integer step2_scuve = Integer.valueOf(((EditText) findViewById(R.id.step2_scuve_value)).getText().toString());
                    Integer step2_dwell = Integer.valueOf(((EditText) findViewById(R.id.step2_dwell_value)).getText().toString());

                    Double step3_x = Double.valueOf(((EditText) findViewById(R.id.step3_target_x_value)).getText().toString());
                    Double step3_y = Double.valueOf(((EditText) findViewById(R.id.step3_target_y_value)).getText().toString());
                    Double step3_z = Double.valueOf(((EditText) findViewById(R.id.step3_target_z_value)).getText().toString());
                    Double step3_vel = Double.valueOf(((EditText) findViewById(R.id.step3_velocity_value)).getText().toString());
                    Integer step3_acctime = Integer.valueOf(((EditText) findViewById(R.id.step3_acctime_value)).getText().toString());
                    Integer step3_dectime = Integer.valueOf(((EditText) findViewById(R.id.step3_dectime_value)).getText().toString());
                    Integer step3_scuve = Integer.valueOf(((EditText) findViewById(R.id.step3_scuve_value)).getText().toString());
                    Integer step3_dwell = Integer.valueOf(((EditText) findViewById(R.id.step3_dwell_value)).getText().toString());

                    Double step4_x = Double.valueOf(((EditText) findViewById(R.id.step4_target_x_value)).getText().toString());
                    Double step4_y = Double.valueOf(((EditText) findViewById(R.id.step4_target_y_value)).getText().toString());
                    Double step4_z = Double.valueOf(((EditText) findViewById(R.id.step4_target_z_value)).getText().toString());
                    Double step4_vel = Double.valueOf(((EditText) findViewById(R.id.step4_velocity_value)).getText().toString());
                    Integer step4_acctime = Integer.valueOf(((EditText) findViewById(R.id.step4_acctime_value)).getText().toString());
                    Integer step4_dectime = Integer.valueOf(((EditText) findViewById(R.id.step4_dectime_value)).getText().toString());
                    Integer step4_scuve = Integer.valueOf(((EditText) findViewById(R.id.step4_scuve_value)).getText().toString());
                    Integer step4_dwell = Integer.valueOf(((EditText) findViewById(R.id.step4_dwell_value)).getText().toString());

                    Double step5_x = Double.valueOf(((EditText) findViewById(R.id.step5_target_x_value)).getText().toString());
                    Double step5_y = Double.valueOf(((EditText) findViewById(R.id.step5_target_y_value)).getText().toString());
                    Double step5_z = Double.valueOf(((EditText) findViewById(R.id.step5_target_z_value)).getText().toString());
                    Double step5_vel = Double.valueOf(((EditText) findViewById(R.id.step5_velocity_value)).getText().toString());
                    Integer step5_acctime = Integer.valueOf(((EditText) findViewById(R.id.step5_acctime_value)).getText().toString());
                    Integer step5_dectime = Integer.valueOf(((EditText) findViewById(R.id.step5_dectime_value)).getText().toString());
                    Integer step5_scuve = Integer.valueOf(((EditText) findViewById(R.id.step5_scuve_value)).getText().toString());
                    Integer step5_dwell = Integer.valueOf(((EditText) findViewById(R.id.step5_dwell_value)).getText().toString());

                    Double step6_x = Double.valueOf(((EditText) findViewById(R.id.step6_target_x_value)).getText().toString());
                    Double step6_y = Double.valueOf(((EditText) findViewById(R.id.step6_target_y_value)).getText().toString());
                    Double step6_z = Double.valueOf(((EditText) findViewById(R.id.step6_target_z_value)).getText().toString());
                    Double step6_vel = Double.valueOf(((EditText) findViewById(R.id.step6_velocity_value)).getText().toString());
                    Integer step6_acctime = Integer.valueOf(((EditText) findViewById(R.id.step6_acctime_value)).getText().toString());
                    Integer step6_dectime = Integer.valueOf(((EditText) findViewById(R.id.step6_dectime_value)).getText().toString());
                    Integer step6_scuve = Integer.valueOf(((EditText) findViewById(R.id.step6_scuve_value)).getText().toString());
                    Integer step6_dwell = Integer.valueOf(((EditText) findViewById(R.id.step6_dwell_value)).getText().toString());


                    // Arguments in order: target x, y and z, four zeros, velocity, acctime,
                    // dectime, scuve as a byte, two zero bytes, dwell, and the enable flag as a
                    // byte. byteValue keeps only the low eight bits, so an entered 300 is written
                    // as 44 and 200 as -56.
                    MainActivity.m_stepSetting[0].initData(step1_x, step1_y, step1_z, 0, 0, 0, 0, step1_vel, step1_acctime, step1_dectime, step1_scuve.byteValue(), (byte)0, (byte)(0), step1_dwell, (byte) step1_enable);
                    // Each row writes index N-1 from the fields of step N; here index 1 takes
                    // STEP2.
                    MainActivity.m_stepSetting[1].initData(step2_x, step2_y, step2_z, 0, 0, 0, 0, step2_vel, step2_acctime, step2_dectime, step2_scuve.byteValue(), (byte)0, (byte)(0), step2_dwell, (byte) step2_enable);
                    MainActivity.m_stepSetting[2].initData(step3_x, step3_y, step3_z, 0, 0, 0, 0, step3_vel, step3_acctime, step3_dectime, step3_scuve.byteValue(), (byte)0, (byte)(0), step3_dwell, (byte) step3_enable);
                    MainActivity.m_stepSetting[3].initData(step4_x, step4_y, step4_z, 0, 0, 0, 0, step4_vel, step4_acctime, step4_dectime, step4_scuve.byteValue(), (byte)0, (byte)(0), step4_dwell, (byte) step4_enable);
                    MainActivity.m_stepSetting[4].initData(step5_x, step5_y, step5_z, 0, 0, 0, 0, step5_vel, step5_acctime, step5_dectime, step5_scuve.byteValue(), (byte)0, (byte)(0), step5_dwell, (byte) step5_enable);
                    // Apply passes 0 as the twelfth argument for every step, while the Init button
                    // passes 1 or 2 there, so applying replaces any such value with 0.
                    MainActivity.m_stepSetting[5].initData(step6_x, step6_y, step6_z, 0, 0, 0, 0, step6_vel, step6_acctime, step6_dectime, step6_scuve.byteValue(), (byte)0, (byte)(0), step6_dwell, (byte) step6_enable);


                    // Shown only after all six initData calls return. If any field fails to parse, the
                    // catch shows the error instead.
                    Toast.makeText(SettingActivity3.this, "Apply OK!!", Toast.LENGTH_SHORT).show();
                } catch (NumberFormatException e) {
                    // e.getMessage() shows the text that failed, for example For input string:
                    // "abc" for a non-numeric integer field.
                    Toast.makeText(SettingActivity3.this, "Invalid value!!! " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        });



        // Init replaces all six stored steps with fixed defaults without asking, and discards any
        // unapplied edits in the fields.
        findViewById(R.id.init).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every default step shares velocity 200.0, acctime and dectime 100, scuve 0,
                // dwell 1000 and enable 1; only the target point and the twelfth argument, which
                // alternates 1 and 2 from step to step, differ.
                MainActivity.m_stepSetting[0].initData(100.0, 100.0, -250.0, 0, 0, 0, 0, 200.0, 100, 100, (byte)0, (byte)1, (byte)(0), 1000, (byte) 1);
                MainActivity.m_stepSetting[1].initData(-100.0, -100.0, -360.0, 0, 0, 0, 0, 200.0, 100, 100, (byte)0, (byte)2, (byte)(0), 1000, (byte) 1);
                MainActivity.m_stepSetting[2].initData(-50.0, 50.0, -300.0, 0, 0, 0, 0, 200.0, 100, 100, (byte)0, (byte)1, (byte)(0), 1000, (byte) 1);
                MainActivity.m_stepSetting[3].initData(50.0, -50.0, -300.0, 0, 0, 0, 0, 200.0, 100, 100, (byte)0, (byte)2, (byte)(0), 1000, (byte) 1);
                MainActivity.m_stepSetting[4].initData(-15.0, 35.0, -295.0, 0, 0, 0, 0, 200.0, 100, 100, (byte)0, (byte)1, (byte)(0), 1000, (byte) 1);
                MainActivity.m_stepSetting[5].initData(40.0, -40.0, -360.0, 0, 0, 0, 0, 200.0, 100, 100, (byte)0, (byte)2, (byte)(0), 1000, (byte) 1);

                // Refreshes the fields from the values just written, so the screen and the shared
                // array match again.
                InitSetting();


                // Shown only after all six defaults are stored and copied back into the fields.
                Toast.makeText(SettingActivity3.this, "Default Setting OK!!", Toast.LENGTH_SHORT).show();


            }
        });

        // Close leaves without applying: the shared steps keep whatever the last Apply or Init
        // wrote, and edits still in the fields are dropped with the activity.
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                finish();

            }
        });





    }



    /**
     * Copies every stored step into its tab, turning numbers into text through String.valueOf and
     * the enable flag into a check box state. It writes views only and never changes
     * m_stepSetting, so it may run any number of times, but only after setContentView so the views
     * exist. Text it writes is what Apply will later parse.
     */
    public void InitSetting(){

        ((EditText) findViewById(R.id.step1_target_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getTargetX()));
        ((EditText) findViewById(R.id.step1_target_y_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getTargetY()));
        ((EditText) findViewById(R.id.step1_target_z_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getTargetZ()));
        ((EditText) findViewById(R.id.step1_velocity_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getVel()));
        ((EditText) findViewById(R.id.step1_acctime_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getAccTime()));
        ((EditText) findViewById(R.id.step1_dectime_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getDecTime()));
        ((EditText) findViewById(R.id.step1_scuve_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getScurPer()));
        ((EditText) findViewById(R.id.step1_dwell_value)).setText(String.valueOf(MainActivity.m_stepSetting[0].getDWell()));

        // The box is checked only when the flag is exactly 1; any other stored value, such as 2,
        // shows as unchecked, and a later Apply would then write 0.
        CheckBox cb = (CheckBox)findViewById(R.id.step1_enable_check);
        if(MainActivity.m_stepSetting[0].getEnable()==1)
            cb.setChecked(true);
        else
            cb.setChecked(false);

        ((EditText) findViewById(R.id.step2_target_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getTargetX()));
        ((EditText) findViewById(R.id.step2_target_y_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getTargetY()));
        ((EditText) findViewById(R.id.step2_target_z_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getTargetZ()));
        ((EditText) findViewById(R.id.step2_velocity_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getVel()));
        ((EditText) findViewById(R.id.step2_acctime_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getAccTime()));
        ((EditText) findViewById(R.id.step2_dectime_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getDecTime()));
        ((EditText) findViewById(R.id.step2_scuve_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getScurPer()));
        ((EditText) findViewById(R.id.step2_dwell_value)).setText(String.valueOf(MainActivity.m_stepSetting[1].getDWell()));

        // Same pattern for STEP2 at index 1; each later block uses index N-1 for step N.
        cb = (CheckBox)findViewById(R.id.step2_enable_check);
        if(MainActivity.m_stepSetting[1].getEnable()==1)
            cb.setChecked(true);
        else
            cb.setChecked(false);

        ((EditText) findViewById(R.id.step3_target_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getTargetX()));
        ((EditText) findViewById(R.id.step3_target_y_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getTargetY()));
        ((EditText) findViewById(R.id.step3_target_z_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getTargetZ()));
        ((EditText) findViewById(R.id.step3_velocity_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getVel()));
        ((EditText) findViewById(R.id.step3_acctime_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getAccTime()));
        ((EditText) findViewById(R.id.step3_dectime_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getDecTime()));
        ((EditText) findViewById(R.id.step3_scuve_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getScurPer()));
        ((EditText) findViewById(R.id.step3_dwell_value)).setText(String.valueOf(MainActivity.m_stepSetting[2].getDWell()));

        // STEP3 reads index 2, the tab added third in onCreate.
        cb = (CheckBox)findViewById(R.id.step3_enable_check);
        if(MainActivity.m_stepSetting[2].getEnable()==1)
            cb.setChecked(true);
        else
            cb.setChecked(false);


        ((EditText) findViewById(R.id.step4_target_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getTargetX()));
        ((EditText) findViewById(R.id.step4_target_y_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getTargetY()));
        ((EditText) findViewById(R.id.step4_target_z_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getTargetZ()));
        ((EditText) findViewById(R.id.step4_velocity_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getVel()));
        ((EditText) findViewById(R.id.step4_acctime_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getAccTime()));
        ((EditText) findViewById(R.id.step4_dectime_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getDecTime()));
        ((EditText) findViewById(R.id.step4_scuve_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getScurPer()));
        ((EditText) findViewById(R.id.step4_dwell_value)).setText(String.valueOf(MainActivity.m_stepSetting[3].getDWell()));

        // STEP4 reads index 3.
        cb = (CheckBox)findViewById(R.id.step4_enable_check);
        if(MainActivity.m_stepSetting[3].getEnable()==1)
            cb.setChecked(true);
        else
            cb.setChecked(false);

        ((EditText) findViewById(R.id.step5_target_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getTargetX()));
        ((EditText) findViewById(R.id.step5_target_y_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getTargetY()));
        ((EditText) findViewById(R.id.step5_target_z_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getTargetZ()));
        ((EditText) findViewById(R.id.step5_velocity_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getVel()));
        ((EditText) findViewById(R.id.step5_acctime_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getAccTime()));
        ((EditText) findViewById(R.id.step5_dectime_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getDecTime()));
        ((EditText) findViewById(R.id.step5_scuve_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getScurPer()));
        ((EditText) findViewById(R.id.step5_dwell_value)).setText(String.valueOf(MainActivity.m_stepSetting[4].getDWell()));

        // STEP5 reads index 4.
        cb = (CheckBox)findViewById(R.id.step5_enable_check);
        if(MainActivity.m_stepSetting[4].getEnable()==1)
            cb.setChecked(true);
        else
            cb.setChecked(false);

        ((EditText) findViewById(R.id.step6_target_x_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getTargetX()));
        ((EditText) findViewById(R.id.step6_target_y_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getTargetY()));
        ((EditText) findViewById(R.id.step6_target_z_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getTargetZ()));
        ((EditText) findViewById(R.id.step6_velocity_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getVel()));
        ((EditText) findViewById(R.id.step6_acctime_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getAccTime()));
        ((EditText) findViewById(R.id.step6_dectime_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getDecTime()));
        ((EditText) findViewById(R.id.step6_scuve_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getScurPer()));
        ((EditText) findViewById(R.id.step6_dwell_value)).setText(String.valueOf(MainActivity.m_stepSetting[5].getDWell()));

        // Last of the six blocks; index 5 is the highest index this screen reads or writes,
        // matching the six tabs added in onCreate.
        cb = (CheckBox)findViewById(R.id.step6_enable_check);
        if(MainActivity.m_stepSetting[5].getEnable()==1)
            cb.setChecked(true);
        else
            cb.setChecked(false);


    }


}
