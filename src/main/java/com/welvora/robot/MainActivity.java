/*
 * Drives an on-screen simulation of an arm, SCARA or delta robot, picked by the static
 * m_robot_type; the menu changes it and rebuilds the activity. Buttons and menu dialogs post
 * numbered messages to mHandler, which adds 100, 200 or 300 for the robot type and starts a daemon
 * worker thread for homing, single-axis motion or the step table. Each worker calls the JNI robot
 * API in a poll loop, copies joint values into the STL renderer's shared fields and posts a
 * display message so the UI thread refreshes the text labels. Errors and finished step runs come
 * back through the same handler, which shows a toast where there is one and sends the robot home.
 * A notice popup is shown when the activity is created, and an interstitial ad is loaded for the
 * settings menu.
 */
package com.welvora.robot;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welvora.robot.adapter.RSApiDefine;
import com.welvora.robot.object.StepSetting;
import com.welvora.robot.renderer.STLRenderer;
import com.welvora.robot.util.Log;
import com.welvora.robot.view.STLView;
import com.welvora.rsapi.JniRSApi;

/**
 * State is split between statics and instance fields. The robot type, the axis request values, the
 * step table and the label views are static, so they keep their values when recreate() builds a
 * new instance. The API object, the 3D view, the buttons and the running flag are created again in
 * each onCreate. Worker classes are inner classes, so they reach these fields through the
 * enclosing activity instance.
 */
public class MainActivity extends AppCompatActivity implements RSApiDefine {

    /**
     * Passed as the request code to startActivityForResult when settings open: 32 for the arm
     * screen, 33 for the SCARA screen and 34 for the delta screen, chosen from m_robot_type in
     * onOptionsItemSelected.
     */
    public static final int CONFIG_RESULT_CODE = 32;
    public static final int CONFIG_RESULT_CODE1 = 33;
    public static final int CONFIG_RESULT_CODE2 = 34;

    // 1 : Arm, 2 : Scara, 3 : Delta
    public static int m_robot_type = 3;

    String[] m_strTheta = new String[7];
    String[] m_strEndXYZT = new String[4];

    /**
     * Axis request shared between the axis-motion dialog and the handler. The dialog's Run button
     * fills m_Vel and m_Angle from whole-number text, the spinner fills m_Axis, and handler cases
     * 101, 201 and 301 read all three when they start the axis thread. They are static, so a value
     * left from an earlier dialog stays until it is overwritten.
     */
    public static double m_Vel;
    public static double m_Angle;
    public static int m_Axis;

    /**
     * Label views bound by the setUpViews* method for the current type and written only by the
     * handler's display cases on the UI thread. The arm setup binds theta0 to theta5 and endX to
     * endZ, the SCARA setup binds theta0 to theta3 and endX to endT, and the delta setup binds
     * only theta0 to theta2 and endX to endZ, which matches what cases 103, 203 and 303 write.
     */
    static TextView theta0;
    static TextView theta1;
    static TextView theta2;
    static TextView theta3;

    static TextView theta4;
    static TextView theta5;
    static TextView theta6;
    static TextView endX;
    static TextView endY;
    static TextView endZ;
    static TextView endT;
    /**
     * When true the step threads repeat the whole table in a do-while; each initStepSetting* sets
     * it to false, so in the shown code a step run makes one pass over the enabled steps and then
     * asks for homing.
     */
    boolean m_bStepRotation = false;

    /**
     * JNI robot API object, created in onCreate before initStepSetting because that method calls
     * its native init for the chosen type. After each poll call the worker threads and the
     * handler's display cases read its public Arm_*, Scara_* and Delta_* result fields, so those
     * fields hold the latest polled state.
     */
    JniRSApi RSApi_obj;

    /**
     * 3D view created by setUpViews*; the worker threads write joint and position values straight
     * into stlView.stlRenderer, so it has to exist before any motion message is handled, which the
     * order of calls in onCreate provides.
     */
    public STLView stlView = null;
    /**
     * Tracks the move button's mode. The listener passes the old value to setRotate and then flips
     * it, so the first press calls setRotate(false) and shows "Move State".
     */
    boolean isChecked = false;

    // Checked by the motion threads to end early
    public static boolean g_bEndThreads = true;

    /**
     * Play/pause button for the step run. Its icon and the homing button's visibility are set back
     * to the play state by the homing button, by ToHomming and by DeltaInit.
     */
    FloatingActionButton fab;
    FloatingActionButton move;
    FloatingActionButton homeing;
    /**
     * True while a step run has been started from the play button. The play button toggles it, the
     * homing button and ToHomming clear it, and the menu checks it to refuse a robot-type switch
     * while it is set.
     */
    boolean m_running = false;

    /**
     * Step table of six entries read by every step thread. The initStepSetting* methods fill all
     * six with new objects, so a step thread can index 0 to 5 without a null check once onCreate
     * has run.
     */
    public  static StepSetting[] 	m_stepSetting = new StepSetting[6];

    /**
     * Dispatch table for all robot work. Created as a field of the activity, it is bound to the UI
     * thread's looper, so worker threads post here and every toast, button and label change
     * happens on the UI thread. Codes: 0 error, 1 go home, then per type a base of 100, 200 or 300
     * plus 0 homing, 1 axis move, 2 step run and 3 label refresh.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch(msg.what){
                // ERROR SELECT
                case 0:
                    // arg1 carries the native error code, turned into text by errorMsg; for
                    // example 6409 shows "ERR_DELTA_ZMAX!!!". ToHomming then resets the play
                    // button and posts the homing message for the current type.
                    Toast.makeText(MainActivity.this, errorMsg(msg.arg1), Toast.LENGTH_SHORT).show();
                    ToHomming();
                    break;
                // HOMING SELECT
                case 1:
                    // Type-independent "go home", posted by the step threads when a run ends
                    // without an error.
                    ToHomming();
                    break;
                // ARMROBOT
                case 100:
                    Toast.makeText(MainActivity.this, "Arm Robot Homing...",Toast.LENGTH_SHORT).show();
                    ArmHomingStartThreadFun();
                    break;
                case 101:
                    Toast.makeText(MainActivity.this, "Arm Robot Axis Running...",Toast.LENGTH_SHORT).show();
                    // The spinner number is cast to char by code, so axis 2 reaches the thread as
                    // the character with code 2, not the digit '2'.
                    ArmAxisStartThreadFun((char)m_Axis, m_Vel, m_Angle);
                    break;
                case 102:
                    Toast.makeText(MainActivity.this, "Arm Robot Step Running...",Toast.LENGTH_SHORT).show();
                    ArmStepStartThreadFun();
                    break;
                case 103:
                    // Rows 1 to 6, column 0 of revisionPos are the six arm joint values the arm
                    // threads wrote before posting 103. Each value is formatted with %-10f, six
                    // decimals left-aligned in at least ten characters, so 90.5 shows as
                    // "90.500000 ".
                    theta0.setText("θ0 : " + String.format("%-10f",stlView.stlRenderer.revisionPos[1][0]));
                    theta1.setText("θ1 : " + String.format("%-10f",stlView.stlRenderer.revisionPos[2][0]));
                    theta2.setText("θ2 : " + String.format("%-10f",stlView.stlRenderer.revisionPos[3][0]));
                    theta3.setText("θ3 : " + String.format("%-10f",stlView.stlRenderer.revisionPos[4][0]));
                    theta4.setText("θ4 : " + String.format("%-10f",stlView.stlRenderer.revisionPos[5][0]));
                    theta5.setText("θ5 : " + String.format("%-10f",stlView.stlRenderer.revisionPos[6][0]));
                    endX.setText("End X : " + String.format("%-10f",RSApi_obj.Arm_CurPos_X));
                    endY.setText("End Y : " + String.format("%-10f",RSApi_obj.Arm_CurPos_Y));
                    endZ.setText("End Z : " + String.format("%-10f",RSApi_obj.Arm_CurPos_Z));
                    break;
                // SCARAROBOT
                case 200:
                    Toast.makeText(MainActivity.this, "Scara Robot Homing...",Toast.LENGTH_SHORT).show();
                    ScaraHomingStartThreadFun();
                    break;
                case 201:
                    Toast.makeText(MainActivity.this, "Scara Robot Axis Running...",Toast.LENGTH_SHORT).show();
                    ScaraAxisStartThreadFun((char)m_Axis,m_Vel,m_Angle);
                    break;
                case 202:
                    Toast.makeText(MainActivity.this, "Scara Robot Step Running...",Toast.LENGTH_SHORT).show();
                    ScaraStepStartThreadFun();
                    break;
                case 203:
                    theta0.setText("θ0 : " + String.format("%-10f",stlView.stlRenderer.revisionPos[1][0]));
                    theta1.setText("θ1 : " + String.format("%-10f",stlView.stlRenderer.revisionPos[2][0]));
                    theta2.setText("θ2 : " + String.format("%-10f",stlView.stlRenderer.revisionPos[3][0]));
                    // The SCARA fourth joint is stored at revisionPos[1][8] by the SCARA threads
                    // and labeled "Z" here, matching the label text set in setUpViewsScara.
                    theta3.setText("  Z : " + String.format("%-10f",stlView.stlRenderer.revisionPos[1][8]));
                    endX.setText("End X : " + String.format("%-10f",RSApi_obj.Scara_CurCdPos_X));
                    endY.setText("End Y : " + String.format("%-10f",RSApi_obj.Scara_CurCdPos_Y));
                    endZ.setText("End Z : " + String.format("%-10f",RSApi_obj.Scara_CurCdPos_Z));
                    endT.setText("End T : " + String.format("%-10f",RSApi_obj.Scara_CurCdPos_T));
                    break;
                // DELTAROBOT
                case 300:
                    Toast.makeText(MainActivity.this, "Delta Robot Homing...",Toast.LENGTH_SHORT).show();
                    DeltaHomingStartThreadFun();
                    break;
                case 301:
                    Toast.makeText(MainActivity.this, "Delta Robot Axis Running...",Toast.LENGTH_SHORT).show();
                    DeltaAxisStartThreadFun((char)m_Axis,m_Vel,m_Angle);
                    break;
                case 302:
                    Toast.makeText(MainActivity.this, "Delta Robot Step Running...",Toast.LENGTH_SHORT).show();
                    DeltaStepStartThreadFun();
                    break;
                case 303:
                    // Delta angles come from the renderer's delta_revision_info, while the end
                    // position comes from the API fields; the label shows Y as the API reports it,
                    // not the sign-flipped value the threads give the renderer.
                    theta0.setText("θ0 : " + String.format("%-10f",stlView.stlRenderer.delta_revision_info.CurAngle[0]));
                    theta1.setText("θ1 : " + String.format("%-10f",stlView.stlRenderer.delta_revision_info.CurAngle[1]));
                    theta2.setText("θ2 : " + String.format("%-10f",stlView.stlRenderer.delta_revision_info.CurAngle[2]));
                    endX.setText("End X : " + String.format("%-10f",RSApi_obj.Delta_CurCdPos_X));
                    endY.setText("End Y : " + String.format("%-10f",RSApi_obj.Delta_CurCdPos_Y));
                    endZ.setText("End Z : " + String.format("%-10f",RSApi_obj.Delta_CurCdPos_Z));
                    break;

            } 
         }
   };
    /**
     * Called from worker threads when a set or poll call returns non-zero; obtaining and sending a
     * message only queues it, so the toast and homing run later on the UI thread.
     */
    public void sendMessageRSApiError(int errorCode){
        Message message = mHandler.obtainMessage();
        message.what = 0;
        message.arg1 = errorCode;
        mHandler.sendMessage(message);
    }
    /**
     * Posted by a step thread after it finishes its pass without an error; case 1 does not depend
     * on the robot type, and ToHomming adds the type base itself.
     */
    public void sendMessageRSApiHoming(){
        Message message = mHandler.obtainMessage();
        message.what = 1;
        mHandler.sendMessage(message);
    }
    /**
     * Maps a type-independent request onto a handler code: 0 homing, 1 axis move, 2 step run. For
     * example the play button on a delta robot posts 2 + 300 = 302, which starts
     * DeltaStepStartThreadFun.
     */
    public void sendMessageRSApiRun(int msgNum){
        Message message = mHandler.obtainMessage();
        if (m_robot_type == 1) {
            message.what = msgNum + 100;
        } else if (m_robot_type == 2) {
            message.what = msgNum + 200;
        } else if (m_robot_type == 3) {
            message.what = msgNum + 300;
        }
        mHandler.sendMessage(message);
    }
    /**
     * Interrupts the current type's step thread. A thread blocked in sleep gets an
     * InterruptedException; a thread inside a native call keeps its interrupt flag and throws at
     * its next sleep. In both cases the catch only logs, so the thread ends without posting the
     * go-home message.
     */
    public void stopStepMessageRSApiRun(){
        if (m_robot_type == 1) {
            ArmStepStopThreadFunc();
        } else if (m_robot_type == 2) {
            ScaraStepStopThreadFunc();
        } else if (m_robot_type == 3) {
            DeltaStepStopThreadFun();
        }
    }
    /**
     * Drops queued messages with the type-adjusted code, e.g. msgNum 2 on SCARA removes pending
     * 202 messages; a message already being handled is not affected.
     */
    public void removeMessageRSApiRun(int msgNum){
        int nMsgNum = 0;
        if (m_robot_type == 1) {
            nMsgNum = msgNum + 100;
        } else if (m_robot_type == 2) {
            nMsgNum = msgNum + 200;
        } else if (m_robot_type == 3) {
            nMsgNum = msgNum + 300;
        }
        mHandler.removeMessages(nMsgNum);
    }
    public void stopRSApirun(){
        if (m_robot_type == 1) {

        } else if (m_robot_type == 2) {

        } else if (m_robot_type == 3) {

        }
    }

    /**
     * Additional functions
     % ----------------------------------------------------------------------------------------------------
     */
    public void initStepSetting(){

        // Fills the step table for the current type and then runs that type's native parameter
        // init; both happen in onCreate, before any run message can be posted.
        if (m_robot_type == 1){
            initStepSettingArm();
            // InitParaFile.ini, ConfigFile.ini
            RSApi_obj.ArmInitPara();
        }
        else if (m_robot_type == 2) {
            initStepSettingScara();
            // InitParaFile.ini, ConfigFile.ini
            RSApi_obj.ScaraInitPara();
        }
        else if (m_robot_type == 3) {
            initStepSettingDelta();
            // InitParaFile.ini, ConfigFile.ini
            RSApi_obj.DeltaInitPara();

        }
    }
    /**
     * Builds six new StepSetting objects and fills them with fixed sample targets, all with the
     * last initData value set to 1, which the step threads test as m_Enable; none of the six are
     * skipped.
     */
    public void initStepSettingArm(){
        m_bStepRotation = false;
        /**    API SAMPLE DATA    */
        for(int i=0;i<6;i++)
        {
            m_stepSetting[i] = new StepSetting();
        }
        // Arguments follow the order in the trailing comments: target, three view values,
        // ArmAngle, velocity, acceleration and deceleration times, three extra bytes, dwell and
        // enable. The 1000 dwell is passed to sleep after the step reaches position, a one-second
        // pause.
        m_stepSetting[0].initData(
                300.0f, 0.0f, 925.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  900.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                925.0f, 600.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)0, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        m_stepSetting[1].initData(
                595.0f, 0.0f, 725.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  900.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                725.0f, 600.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)0, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        m_stepSetting[2].initData(
                650.0f, 0.0f, 525.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  900.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                525.0f, 600.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)0, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        m_stepSetting[3].initData(
                800.0f, 0.0f, 450.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  900.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                450.0f, 600.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)0, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        // This is the only arm step with a non-zero Y target (600) and with view values that
        // differ from 0, 900, 0.
        m_stepSetting[4].initData(
                500.0f, 600.0f, 700.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  500.0f, 700.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                700.0f, 600.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)0, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        m_stepSetting[5].initData(
                595.0f, 0.0f, 425.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  900.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                425.0f, 600.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)0, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

    }
    /**
     * SCARA sample steps use velocity 200 instead of the arm's 600 and ArmAngle 0. The step thread
     * sends TargetXYZT[3] and m_ArmAngle for these steps instead of the view values used by the
     * arm.
     */
    public void initStepSettingScara(){
        m_bStepRotation = false;
        /**    API SAMPLE DATA    */
        for(int i=0;i<6;i++)
        {
            m_stepSetting[i] = new StepSetting();
        }
        m_stepSetting[0].initData(
                400.0f, 300.0f, 100.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  0.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                0.0f, 200.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)1, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        // The only SCARA step whose fourth initData value is 180 rather than 0.
        m_stepSetting[1].initData(
                -250.0f, 300.0f, 50.0f, 		/**  Target X,  Target Y,  Target Z*/
                180.0f,  0.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                0.0f, 200.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)2, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        m_stepSetting[2].initData(
                400.0f, 500.0f, 75.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  0.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                0.0f, 200.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)1, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        m_stepSetting[3].initData(
                400.0f, -400.0f, 0.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  0.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                0.0f, 200.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)2, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        m_stepSetting[4].initData(
                -100.0f, -100.0f, 25.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  0.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                0.0f, 200.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)2, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        m_stepSetting[5].initData(
                350.0f, 350.0f, 0.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  0.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                0.0f, 200.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)2, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

    }
    /**
     * Delta sample targets all have negative Z, between -250 and -360, with X and Y within 100 of
     * zero; the middle group of values is zero for every step.
     */
    public void initStepSettingDelta(){
        m_bStepRotation = false;
        /**    API SAMPLE DATA    */
        for(int i=0;i<6;i++)
        {
            m_stepSetting[i] = new StepSetting();
        }
        m_stepSetting[0].initData(
                100.0f, 100.0f, -250.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  0.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                0.0f, 200.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)1, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        m_stepSetting[1].initData(
                -100.0f, -100.0f, -360.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  0.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                0.0f, 200.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)2, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        m_stepSetting[2].initData(
                -50.0f, 50.0f, -300.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  0.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                0.0f, 200.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)1, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        m_stepSetting[3].initData(
                50.0f, -50.0f, -300.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  0.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                0.0f, 200.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)2, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        m_stepSetting[4].initData(
                -15.0f, 35.0f, -295.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  0.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                0.0f, 200.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)1, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

        m_stepSetting[5].initData(
                40.0f, -40.0f, -360.0f, 		/**  Target X,  Target Y,  Target Z*/
                0.0f,  0.0f, 0.0f, 		/**  View Dir[0],  View Dir[1],  View Dir[2];*/
                0.0f, 200.0f, 100, 100,	/**  ArmAngle, Vel,  AccTime, DecTime;*/
                (byte)0, (byte)2, (byte)0,  1000,  (byte)1);//  Ext0,Ext1,Ext2, DWell,  Enable;

    }


    /********************************************************************************/
    /**
     --------------------------------------------------------------------------------
     * \Brief		onCreate
     * \param		bundle : savedInstanceState
     * \note	    Called when the activity is first created. Sets up the toolbar, the
     *              buttons, the robot API and the views for the selected robot type.
     --------------------------------------------------------------------------------
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before findViewById, the buttons must be
        // found before their listeners can touch them, and RSApi_obj must exist before
        // initStepSetting and the views that the threads write into.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Starts the interstitial load early so it may be ready by the time the settings menu item
        // checks isLoaded.
        loadInterstitialAd();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the notice popup on every creation, including the recreate() that a robot-type
        // switch triggers.
        eventDialog();

        // The title follows the static robot type, which survives recreate(), so after a menu
        // switch the new instance titles itself from the value set just before.
        if (m_robot_type == 1) {
            setTitle("Arm Robot");
        }else if (m_robot_type == 2){
            setTitle("Scara Robot");
        }else if (m_robot_type == 3){
            setTitle("Delta Robot");
        }else{
            setTitle("Robot");
        }

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing shows the homing button and interrupts the running step thread without
                // touching native motion; starting hides the homing button and posts step code 2
                // for the current type. The flag is flipped after either branch.
                if(m_running == true) {
                    fab.setImageResource(android.R.drawable.ic_media_play);
                    homeing.setVisibility(View.VISIBLE);
                    stopStepMessageRSApiRun();
                }
                else {
                    fab.setImageResource(android.R.drawable.ic_media_pause);
                    homeing.setVisibility(View.GONE);
                    sendMessageRSApiRun(2);
                }
                m_running = !m_running;
            }
        });

        move = (FloatingActionButton) findViewById(R.id.move);
        // Does nothing until the 3D view exists. Each press passes the current isChecked to
        // setRotate before flipping it and sets the icon and toast from the new value.
        move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(stlView != null) {
                    stlView.setRotate(isChecked);
                    isChecked = !isChecked;

                    if(isChecked ) {
                        Toast.makeText(MainActivity.this, "Move State", Toast.LENGTH_SHORT).show();
                        move.setImageResource(android.R.drawable.stat_notify_sync_noanim);
                    }
                    else {
                        Toast.makeText(MainActivity.this, "Rotation State", Toast.LENGTH_SHORT).show();
                        move.setImageResource(android.R.drawable.ic_menu_share);
                    }
                }
            }
        });

        homeing = (FloatingActionButton) findViewById(R.id.homing);
        // Homing resets the play button and running flag first, so a paused run cannot resume,
        // then posts code 0 for the current type to start the homing thread.
        homeing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.setImageResource(android.R.drawable.ic_media_play);
                m_running = false;
                sendMessageRSApiRun(0);
            }
        });

        // The native API object must be created before initStepSetting, because that method calls
        // its InitPara for the chosen type.
        RSApi_obj = new JniRSApi();
        initStepSetting();
        setUpViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // stlView is null only before setUpViews has run; a redraw is requested before the view
        // resumes so the scene is drawn again after returning.
        if(stlView != null) {
            Log.i("onResume");
            STLRenderer.requestRedraw();
            stlView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(stlView != null){
            Log.i("onPause");
            stlView.onPause();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Robot items switch the type, the settings item opens the matching settings screen, and
        // the axis item builds a dialog for the current type; other items go to the superclass.
        int id = item.getItemId();

        if (id == R.id.armrobot) {
            // A type change is refused while a step run is flagged as running; otherwise the
            // static type is changed before recreate() so the new instance rebuilds title, step
            // table, native init and views for it. Choosing the current type only shows a toast.
            if (m_robot_type != 1) {
                if (m_running){
                    Toast.makeText(MainActivity.this, "Robot is running... ", Toast.LENGTH_SHORT).show();
                }
                else{
                    m_robot_type = 1;
                    recreate();
                }
            }else{
                Toast.makeText(MainActivity.this, "Current Arm Robot", Toast.LENGTH_SHORT).show();
            }
            return true;
        }else if (id == R.id.scararobot){
            if (m_robot_type != 2) {
                if (m_running){
                    Toast.makeText(MainActivity.this, "Robot is running... ", Toast.LENGTH_SHORT).show();
                }
                else{
                    m_robot_type = 2;
                    recreate();
                }
            }else{
                Toast.makeText(MainActivity.this, "Current Scara Robot", Toast.LENGTH_SHORT).show();
            }
            return true;
        }else if (id == R.id.deltarobot){
            if (m_robot_type != 3) {
                if (m_running){
                    Toast.makeText(MainActivity.this, "Robot is running... ", Toast.LENGTH_SHORT).show();
                }
                else{
                    m_robot_type = 3;
                    recreate();
                }
            }else{
                Toast.makeText(MainActivity.this, "Current Delta Robot", Toast.LENGTH_SHORT).show();
            }
            return true;
        }else if(id == R.id.action_settings) {
            // The ad is shown only if it has finished loading, and the settings screen is started
            // either way with the request code for the type.
            if (m_robot_type == 1) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                Intent intent = new Intent(getApplicationContext(), SettingActivity1.class);
                startActivityForResult(intent, CONFIG_RESULT_CODE);
                return true;
            }else if (m_robot_type == 2){
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                Intent intent = new Intent(getApplicationContext(), SettingActivity2.class);
                startActivityForResult(intent, CONFIG_RESULT_CODE1);
                return true;
            }else if (m_robot_type == 3){
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                Intent intent = new Intent(getApplicationContext(), SettingActivity3.class);
                startActivityForResult(intent, CONFIG_RESULT_CODE2);
                return true;
            }
            // Reached only if m_robot_type is outside 1 to 3; the item is still reported as
            // handled.
            return true;
        }else if(id == R.id.action_axis_motion){
            if (m_robot_type == 1){
                // Dialog flow for a single-axis arm move: the spinner sets m_Axis, Run parses
                // speed and angle, then posts code 1, which becomes 101 and starts
                // ArmAxisStartThreadFun with the three values.
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_arm_axismotion, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                final AlertDialog dialog;

                builder.setTitle("Arm Axis Motion"); //Alert 메시지 상단 제목
                builder.setIcon(android.R.drawable.ic_menu_rotate); //Alert 메시지 상단 아이콘
                builder.setView(dialogView);
                builder.setPositiveButton("Run", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The field text must be a whole number. An empty field, a decimal
                            // point or a sign-only entry is refused with a toast and runs nothing.
                            // A valid value widens to double, e.g. "600" becomes 600.0.
                            try {
                                m_Vel = Integer.valueOf(((EditText) dialogView.findViewById(R.id.dialog_arm_vel)).getText().toString());
                                m_Angle = Integer.valueOf(((EditText) dialogView.findViewById(R.id.dialog_arm_angle)).getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(MainActivity.this, "Invalid value!!! " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            sendMessageRSApiRun(1);

                        }
                    }
                );

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }
                );

                dialog = builder.create();
                // Keeps the dialog open on stray touches; only Run or Cancel close it.
                dialog.setCanceledOnTouchOutside(false);
                Spinner spinner = (Spinner)dialogView.findViewById(R.id.dialog_arm_spinnerAxis);
                // Create an ArrayAdapter using the string array and a default spinner layout
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                        R.array.axis_arm, android.R.layout.simple_spinner_item);
                // Specify the layout to use when the list of choices appears

                adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_align);
                // Apply the adapter to the spinner
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The spinner entry text is parsed as a whole number, e.g. an entry "3"
                        // sets m_Axis to 3; this runs on each selection.
                        m_Axis = Integer.valueOf(parent.getItemAtPosition(position).toString());
                        Log.i("m_ArmAxis:"+ m_Axis);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Another interface callback
                    }
                });

                ((EditText)dialogView.findViewById(R.id.dialog_arm_vel)).setText("600");
                ((EditText)dialogView.findViewById(R.id.dialog_arm_angle)).setText("90");
                dialog.show();

                return true;

            }else if (m_robot_type == 2){
                // Same flow as the arm dialog with the SCARA layout and axis list; Run posts 201
                // through sendMessageRSApiRun(1).
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_scara_axismotion, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                final AlertDialog dialog;

                builder.setTitle("Scara Axis Motion"); //Alert 메시지 상단 제목
                builder.setIcon(android.R.drawable.ic_menu_rotate); //Alert 메시지 상단 아이콘
                builder.setView(dialogView);
                builder.setPositiveButton("Run", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // As in the arm dialog, both fields must hold whole numbers; an empty
                            // or decimal entry shows a toast and nothing is posted.
                            m_Vel = Integer.valueOf(((EditText) dialogView.findViewById(R.id.dialog_scara_vel)).getText().toString());
                            m_Angle = Integer.valueOf(((EditText) dialogView.findViewById(R.id.dialog_scara_position)).getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(MainActivity.this, "Invalid value!!! " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        sendMessageRSApiRun(1);
                    }
                }
                );

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }
                );

                dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                Spinner spinner = (Spinner)dialogView.findViewById(R.id.dialog_scara_spinnerAxis);
                // Create an ArrayAdapter using the string array and a default spinner layout
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                        R.array.axis_scara, android.R.layout.simple_spinner_item);
                // Specify the layout to use when the list of choices appears

                adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_align);
                // Apply the adapter to the spinner
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        m_Axis = Integer.valueOf(parent.getItemAtPosition(position).toString());
                        Log.i("m_Axis:"+ m_Axis);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Another interface callback
                    }
                });
                ((EditText)dialogView.findViewById(R.id.dialog_scara_vel)).setText("200");
                ((EditText)dialogView.findViewById(R.id.dialog_scara_position)).setText("90");
                dialog.show();
                return true;

            }else if (m_robot_type == 3){
                // Same flow with the delta layout and axis list; Run ends in handler case 301.
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_delta_axismotion, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                final AlertDialog dialog;

                builder.setTitle("Delta Axis Motion"); //Alert 메시지 상단 제목
                builder.setIcon(android.R.drawable.ic_menu_rotate); //Alert 메시지 상단 아이콘
                builder.setView(dialogView);
                builder.setPositiveButton("Run", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // Both delta fields must parse as whole numbers; on failure the toast
                            // shows and no message is posted.
                            m_Vel = Integer.valueOf(((EditText) dialogView.findViewById(R.id.dialog_delta_vel)).getText().toString());
                            m_Angle = Integer.valueOf(((EditText) dialogView.findViewById(R.id.dialog_delta_position)).getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(MainActivity.this, "Invalid value!!! " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        sendMessageRSApiRun(1);
                    }
                }
                );

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }
                );

                dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                Spinner spinner = (Spinner)dialogView.findViewById(R.id.dialog_delta_spinnerAxis);
                // Create an ArrayAdapter using the string array and a default spinner layout
                ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                        R.array.axis_delta, android.R.layout.simple_spinner_item);
                // Specify the layout to use when the list of choices appears

                adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_align);
                // Apply the adapter to the spinner
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        m_Axis = Integer.valueOf(parent.getItemAtPosition(position).toString());
                        Log.d("m_Axis:"+ m_Axis);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        // Another interface callback
                    }
                });
                ((EditText)dialogView.findViewById(R.id.dialog_delta_vel)).setText("200");
                ((EditText)dialogView.findViewById(R.id.dialog_delta_position)).setText("10");
                dialog.show();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);

    }
    /**
     * Picks the label set and 3D view for the current type; an unknown type sets up no views and
     * leaves stlView null.
     */
    public void setUpViews() {
        if (m_robot_type == 1){
            setUpViewsArm();
        }else if (m_robot_type == 2){
            setUpViewsScara();
        }else if (m_robot_type == 3){
            setUpViewsDelta();
        }
    }

    /**
     * Binds the labels that case 103 writes, starts them at 0, then adds a new STLView for the
     * type into the frame; the threads write into that view's renderer.
     */
    private void setUpViewsArm() {
        theta0 = (TextView)findViewById(R.id.theta_0);
        theta0.setTextColor(Color.WHITE);
        theta0.setText("θ0 : " + String.format("%-10f", 0.0f));

        theta1 = (TextView)findViewById(R.id.theta_1);
        theta1.setTextColor(Color.WHITE);
        theta1.setText("θ1 : " + String.format("%-10f", 0.0f));

        theta2 = (TextView)findViewById(R.id.theta_2);
        theta2.setTextColor(Color.WHITE);
        theta2.setText("θ2 : " + String.format("%-10f", 0.0f));

        theta3 = (TextView)findViewById(R.id.theta_3);
        theta3.setTextColor(Color.WHITE);
        theta3.setText("θ3 : " + String.format("%-10f", 0.0f));

        theta4 = (TextView)findViewById(R.id.theta_4);
        theta4.setTextColor(Color.WHITE);
        theta4.setText("θ4 : " + String.format("%-10f", 0.0f));

        theta5 = (TextView)findViewById(R.id.theta_5);
        theta5.setTextColor(Color.WHITE);
        theta5.setText("θ5 : " + String.format("%-10f", 0.0f));

        endX = (TextView)findViewById(R.id.end_x);
        endX.setTextColor(Color.WHITE);
        endX.setText("End X : " + String.format("%-10f", 0.0f));

        endY = (TextView)findViewById(R.id.end_y);
        endY.setTextColor(Color.WHITE);
        endY.setText("End Y : " + String.format("%-10f", 0.0f));

        endZ = (TextView)findViewById(R.id.end_z);
        endZ.setTextColor(Color.WHITE);
        endZ.setText("End Z : " + String.format("%-10f", 0.0f));

        FrameLayout layout = (FrameLayout)findViewById(R.id.stlFrameLayout);
        // The view is built with the robot type so its renderer matches the fields the worker
        // threads fill for that type.
        stlView = new STLView(this,m_robot_type);
        layout.addView(stlView);
        stlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
    private void setUpViewsScara() {
        theta0 = (TextView)findViewById(R.id.theta_0);
        theta0.setTextColor(Color.WHITE);
        theta0.setText("θ0 : " + String.format("%-10f", 0.0f));

        theta1 = (TextView)findViewById(R.id.theta_1);
        theta1.setTextColor(Color.WHITE);
        theta1.setText("θ1 : " + String.format("%-10f", 0.0f));

        theta2 = (TextView)findViewById(R.id.theta_2);
        theta2.setTextColor(Color.WHITE);
        theta2.setText("θ2 : " + String.format("%-10f", 0.0f));

        theta3 = (TextView)findViewById(R.id.theta_3);
        theta3.setTextColor(Color.WHITE);
        // The SCARA fourth label shows Z, matching handler case 203.
        theta3.setText("  Z : " + String.format("%-10f", 0.0f));

        endX = (TextView)findViewById(R.id.end_x);
        endX.setTextColor(Color.WHITE);
        endX.setText("End X : " + String.format("%-10f", 0.0f));

        endY = (TextView)findViewById(R.id.end_y);
        endY.setTextColor(Color.WHITE);
        endY.setText("End Y : " + String.format("%-10f", 0.0f));

        endZ = (TextView)findViewById(R.id.end_z);
        endZ.setTextColor(Color.WHITE);
        endZ.setText("End Z : " + String.format("%-10f", 0.0f));

        endT = (TextView)findViewById(R.id.end_t);
        endT.setTextColor(Color.WHITE);
        endT.setText("End T : " + String.format("%-10f", 0.0f));

        FrameLayout layout = (FrameLayout)findViewById(R.id.stlFrameLayout);
        stlView = new STLView(this,m_robot_type);
        layout.addView(stlView);
        stlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
    /**
     * Delta binds only three angle labels and three end labels because case 303 writes only those.
     */
    private void setUpViewsDelta() {
        theta0 = (TextView)findViewById(R.id.theta_0);
        theta0.setTextColor(Color.WHITE);
        theta0.setText("θ0 : " + String.format("%-10f", 0.0f));

        theta1 = (TextView)findViewById(R.id.theta_1);
        theta1.setTextColor(Color.WHITE);
        theta1.setText("θ1 : " + String.format("%-10f", 0.0f));

        theta2 = (TextView)findViewById(R.id.theta_2);
        theta2.setTextColor(Color.WHITE);
        theta2.setText("θ2 : " + String.format("%-10f", 0.0f));

        endX = (TextView)findViewById(R.id.end_x);
        endX.setTextColor(Color.WHITE);
        endX.setText("End X : " + String.format("%-10f", 0.0f));

        endY = (TextView)findViewById(R.id.end_y);
        endY.setTextColor(Color.WHITE);
        endY.setText("End Y : " + String.format("%-10f", 0.0f));

        endZ = (TextView)findViewById(R.id.end_z);
        endZ.setTextColor(Color.WHITE);
        endZ.setText("End Z : " + String.format("%-10f", 0.0f));

        FrameLayout layout = (FrameLayout)findViewById(R.id.stlFrameLayout);
        stlView = new STLView(this,m_robot_type);
        layout.addView(stlView);
        stlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Maps native error codes to toast text: 6201 to 6216 and 6401 to 6420 are listed. Any other
     * code, including 6417, which has no entry, falls through to "Error Code : " plus the number,
     * e.g. "Error Code : 6417".
     */
    public String errorMsg(int msgNum){
        String message = "";
        if (msgNum == 6201) 					                message = "Invalid init value!!!";
        else if (msgNum == 6202)			                    message = "ERR_ARM_INIT_SETORG!!!";
        else if (msgNum == 6203)				                message = "ERR_ARM_INIT_GETPOS!!!";
        else if (msgNum == 6204)				                message = "ERR_ARM_INIT_GETCOORD!!!";
        else if (msgNum == 6205)			                    message = "Invalid approach value!!!";
        else if (msgNum == 6206)			                    message = "Invalid fold value!!!";
        else if (msgNum == 6207)			                    message = "Invalid scale value!!!";
        else if (msgNum == 6208)	                            message = "Invalid axis0 value!!!";
        else if (msgNum == 6209)	                            message = "Invalid axis1 value!!!";
        else if (msgNum == 6210)	                            message = "Invalid axis2 value!!!";
        else if (msgNum == 6211)	                            message = "Invalid axis3 value!!!";
        else if (msgNum == 6212)	                            message = "Invalid axis4 value!!!";
        else if (msgNum == 6213)	                            message = "Invalid axis5 value!!!";
        else if (msgNum == 6214)	                            message = "Invalid pos x value!!!";
        else if (msgNum == 6215)	                            message = "Invalid pos y value!!!";
        else if (msgNum == 6216)	                            message = "Invalid pos z value!!!";
        else if (msgNum == 6401)                  	            message = "ERR_DELTA_INIT!!!";
        else if (msgNum == 6402)             	                message = "ERR_DELTA_INIT_SETORG!!!";
        else if (msgNum == 6403)				                message = "ERR_DELTA_INIT_GETPOS!!!";
        else if (msgNum == 6404)				                message = "ERR_DELTA_INIT_GETCOORD!!!";
        else if (msgNum == 6405)				                message = "ERR_DELTA_CALC_APPROACH!!!";
        else if (msgNum == 6406)					            message = "ERR_DELTA_CALC_FOLD!!!";
        else if (msgNum == 6407)				                message = "ERR_DELTA_CALC_SCALE!!!";
        else if (msgNum == 6408)						        message = "ERR_DELTA_CALC!!!";
        else if (msgNum == 6409)						        message = "ERR_DELTA_ZMAX!!!";
        else if (msgNum == 6410)						        message = "ERR_DELTA_ZMIN!!!";
        else if (msgNum == 6411)						        message = "ERR_DELTA_RUMAX!!!";
        else if (msgNum == 6412)						        message = "ERR_DELTA_RLMAX!!!";
        else if (msgNum == 6413)					            message = "ERR_DELTA_RUMAXZMAX!!!";
        else if (msgNum == 6414)					            message = "ERR_DELTA_RLMAXZMIN!!!";
        else if (msgNum == 6415)				                message = "ERR_DELTA_LIMIT_AXIS0!!!";
        else if (msgNum == 6416)				                message = "ERR_DELTA_LIMIT_AXIS1!!!";
        else if (msgNum == 6418)			                    message = "ERR_DELTA_LIMIT_POS_X!!!";
        else if (msgNum == 6419)			                    message = "ERR_DELTA_LIMIT_POS_Y!!!";
        else if (msgNum == 6420)			                    message = "ERR_DELTA_LIMIT_POS_Z!!!";
        else                                                    message = "Error Code : " + msgNum;

        return  message;
    }

    /********************************************************************************/
    /* ArmRobot */
    /********************************************************************************/
    class ArmHomingThreadFun extends Thread {
        /**
         * Homing loop: send the home command, then poll, copy the six joint values into the
         * renderer, post 103 for the labels and sleep 10 ms until the API reports in-position. A
         * non-zero result or a set g_bEndThreads ends it; this thread posts no error message.
         */
        public void run() {
            super.run();
            int eErrType = 0;
            double[] CurCdPos = new double[3];
            try {

                eErrType = RSApi_obj.ArmSetHome();
                do{
                    // Checked at the top of each pass, so a failed ArmSetHome result ends the
                    // thread before any poll.
                    if (eErrType != 0 || g_bEndThreads)
                        break;

                    eErrType = RSApi_obj.ArmGetHomeNPos();
                    if (eErrType != 0) break;

                    // The renderer reads these rows when it draws, and case 103 reads the same
                    // rows for the labels; float casts drop the double precision.
                    stlView.stlRenderer.revisionPos[1][0] = (float)RSApi_obj.Arm_CurAngle_0;
                    stlView.stlRenderer.revisionPos[2][0] = (float)RSApi_obj.Arm_CurAngle_1;
                    stlView.stlRenderer.revisionPos[3][0] = (float)RSApi_obj.Arm_CurAngle_2;
                    stlView.stlRenderer.revisionPos[4][0] = (float)RSApi_obj.Arm_CurAngle_3;
                    stlView.stlRenderer.revisionPos[5][0] = (float)RSApi_obj.Arm_CurAngle_4;
                    stlView.stlRenderer.revisionPos[6][0] = (float)RSApi_obj.Arm_CurAngle_5;

                    CurCdPos[0] = RSApi_obj.Arm_CurPos_X;
                    CurCdPos[1] = RSApi_obj.Arm_CurPos_Y;
                    CurCdPos[2] = RSApi_obj.Arm_CurPos_Z;

                    mHandler.sendEmptyMessage(103);
                    // The 10 ms pause sets the poll and label rate to at most about 100 updates
                    // per second and is where an interrupt would be seen.
                    sleep(10);

                }while(!RSApi_obj.Arm_Inpos);
            } catch (Exception e) {
                Log.d("Exception : " + e.toString());
            }
        }
    }
    /**
     --------------------------------------------------------------------------------
     * \Brief		Home start thread call
     * \param		none
     * \return		none
     * \note	    none
     --------------------------------------------------------------------------------
     */
    public void ArmHomingStartThreadFun() {
        // The flag is cleared before the thread starts so the new loop's first check does not end
        // it at once. Daemon threads do not keep the process alive on their own.
        g_bEndThreads = false;
        ArmHomingThreadFun thr = new ArmHomingThreadFun();
        thr.setDaemon(true);
        thr.start();
    }

    /**
     --------------------------------------------------------------------------------
     * \Brief		Set Stop motion
     * \param		none
     * \return		none
     * \note	    none
     --------------------------------------------------------------------------------
     */
    public void ArmSetStopMotion() {
        // Forwards to the native stop for the arm; the step stop path interrupts the thread
        // instead of calling this.
        RSApi_obj.ArmSetStopMotion();
    }

    /**
     * One thread per axis request; setAxisValues must be called before start, because run reads
     * the three fields once.
     */
    class ArmAxisThreadFun extends Thread {
        public char AxisNo;
        public double Vel;
        public double TargetPos;
        public void setAxisValues(char axis, double vel, double pos){
            AxisNo = axis;
            Vel = vel;
            TargetPos = pos;
        }

        public void run() {
            super.run();
            int eErrType = 0;
            double[] CurCdPos = new double[3];
            try {
                // The axis command is sent 500 ms after the thread starts, and a new thread is
                // built for each request. An error from the set or poll call ends the loop and is
                // posted as an error message, whose handler case ends in ToHomming.
                sleep(500);
                eErrType = RSApi_obj.ArmSetAxisMotion(AxisNo,Vel,TargetPos);

                Log.d("AxisNo : " + AxisNo);
                Log.d("Vel : " + Vel);
                Log.d("targetPos : " + TargetPos);

                int rotate = 0;
                // Polls while calls succeed. The in-position check comes after the label update
                // and sleep, so the final position is posted before the loop ends.
                while (eErrType == 0) {
                    Log.d("rotate count : " + rotate++);
                    if (g_bEndThreads) {
                        break;
                    }

                    eErrType = RSApi_obj.ArmGetAxisMotionNPos();

                    Log.d("eErrType : " + eErrType);

                    if (eErrType != 0) {
                        break;
                    }

                    stlView.stlRenderer.revisionPos[1][0] = (float) RSApi_obj.Arm_CurAngle_0;
                    stlView.stlRenderer.revisionPos[2][0] = (float) RSApi_obj.Arm_CurAngle_1;
                    stlView.stlRenderer.revisionPos[3][0] = (float) RSApi_obj.Arm_CurAngle_2;
                    stlView.stlRenderer.revisionPos[4][0] = (float) RSApi_obj.Arm_CurAngle_3;
                    stlView.stlRenderer.revisionPos[5][0] = (float) RSApi_obj.Arm_CurAngle_4;
                    stlView.stlRenderer.revisionPos[6][0] = (float) RSApi_obj.Arm_CurAngle_5;

                    CurCdPos[0] = RSApi_obj.Arm_CurPos_X;
                    CurCdPos[1] = RSApi_obj.Arm_CurPos_Y;
                    CurCdPos[2] = RSApi_obj.Arm_CurPos_Z;

                    mHandler.sendEmptyMessage(103);
                    sleep(10);
                    if (RSApi_obj.Arm_Inpos) break;

                }
                // Only a non-zero result reports; ending through g_bEndThreads or in-position
                // posts nothing, so the robot is not sent home after a normal axis move.
                if (eErrType != 0) {
                    sendMessageRSApiError(eErrType);
                }
            } catch (Exception e) {
                Log.d("Exception : " + e.toString());
            }
        }
    }

    /**
     --------------------------------------------------------------------------------
     * \Brief		Start Axis Running
     * \param		char
     *              double
     *              double
     * \return		none
     * \note	    none
     --------------------------------------------------------------------------------
     */
    public void ArmAxisStartThreadFun(char axisNo, double vel, double targetPos) {
        g_bEndThreads = false;
        ArmAxisThreadFun thr = new ArmAxisThreadFun();
        thr.setAxisValues(axisNo, vel, targetPos);
        thr.setDaemon(true);
        thr.start();
    }

    /**
     * Step runner: for each enabled table entry it sends one step command, polls until in
     * position, then waits that step's dwell; after the pass it asks for homing.
     */
    class ArmStepThreadFun extends Thread {
        public void run() {
            super.run();
            int eErrType = 0;
            double[] CurCdPos = new double[3];
            int rotate = 0;

            try {
                do {
                    for (int i = 0; i < 6; i++) {
                        // Entries whose enable value is not 1 are skipped without a command or a
                        // dwell.
                        if (m_stepSetting[i].m_Enable != 1) {
                            continue;
                        }

                        // The arm step takes the target X, Y, Z, the three view values, the times,
                        // velocity and m_ScurPer in this order; the argument order must match the
                        // native signature.
                        eErrType = RSApi_obj.ArmSetStepMotion(m_stepSetting[i].m_TargetXYZT[0], m_stepSetting[i].m_TargetXYZT[1],
                                m_stepSetting[i].m_TargetXYZT[2], m_stepSetting[i].m_ViewXYZ[0],
                                m_stepSetting[i].m_ViewXYZ[1], m_stepSetting[i].m_ViewXYZ[2],
                                m_stepSetting[i].m_AccTime, m_stepSetting[i].m_DecTime,
                                m_stepSetting[i].m_Vel, m_stepSetting[i].m_ScurPer);

                        while (eErrType == 0) {
                            Log.d("rotate count : " + rotate++);
                            // With g_bEndThreads set, the inner loop ends with eErrType 0, so the
                            // thread still dwells and moves to the next step.
                            if (g_bEndThreads) {
                                break;
                            }

                            eErrType = RSApi_obj.ArmGetStepMotionNPos();
                            Log.d("eErrType : " + eErrType);

                            // A poll error leaves the loop. The error branch below posts the error
                            // message, and its handler case ends in ToHomming.
                            if (eErrType != 0) {
                                break;
                            }

                            stlView.stlRenderer.revisionPos[1][0] = (float) RSApi_obj.Arm_CurAngle_0;
                            stlView.stlRenderer.revisionPos[2][0] = (float) RSApi_obj.Arm_CurAngle_1;
                            stlView.stlRenderer.revisionPos[3][0] = (float) RSApi_obj.Arm_CurAngle_2;
                            stlView.stlRenderer.revisionPos[4][0] = (float) RSApi_obj.Arm_CurAngle_3;
                            stlView.stlRenderer.revisionPos[5][0] = (float) RSApi_obj.Arm_CurAngle_4;
                            stlView.stlRenderer.revisionPos[6][0] = (float) RSApi_obj.Arm_CurAngle_5;

                            CurCdPos[0] = RSApi_obj.Arm_CurPos_X;
                            CurCdPos[1] = RSApi_obj.Arm_CurPos_Y;
                            CurCdPos[2] = RSApi_obj.Arm_CurPos_Z;

                            mHandler.sendEmptyMessage(103);
                            sleep(10);
                            if (RSApi_obj.Arm_Inpos) break;

                        }

                        // Throwing leaves both the step loop and the repeat loop, so the go-home
                        // message below is skipped; the error message already posted homes through
                        // case 0 instead.
                        if (eErrType != 0) {
                            sendMessageRSApiError(eErrType);
                            throw new Exception(String.valueOf(eErrType));
                        }
                        // With the sample tables this is 1000 ms after each step.
                        sleep(m_stepSetting[i].m_DWell);
                    }

                } while (m_bStepRotation);

                // Reached only after a full pass with no error and no interrupt; case 1 then runs
                // ToHomming, which resets the play button and starts homing.
                sendMessageRSApiHoming();
            }catch (Exception e){
                Log.d("Exception : " + e.toString());
            }
        }
    }

    /**
     * Keeps the reference so the play button can interrupt this thread through
     * stopStepMessageRSApiRun.
     */
    public void ArmStepStartThreadFun() {
        g_bEndThreads = false;
        ArmStepthr = new ArmStepThreadFun();
        ArmStepthr.setDaemon(true);
        ArmStepthr.start();
    }

    public ArmStepThreadFun ArmStepthr = null;
    /**
     * Interrupts the thread and drops the reference; a second call does nothing because of the
     * null check.
     */
    public void ArmStepStopThreadFunc() {
        if (ArmStepthr != null){
            ArmStepthr.interrupt();
            ArmStepthr = null;
        }

    }

    /********************************************************************************/
    /* ScaraRobot */
    /********************************************************************************/
    class ScaraHomingThreadFun extends Thread {
        /**
         * Same homing loop as the arm, for four SCARA values, with the fourth stored at
         * revisionPos[1][8] and 203 posted for the labels.
         */
        public void run() {
            super.run();
            int eErrType = 0;
            double[] CurCdPos = new double[4];
            try {

                eErrType = RSApi_obj.ScaraSetHome();
                do{
                    if (eErrType != 0 || g_bEndThreads)
                        break;

                    eErrType = RSApi_obj.ScaraGetHomeNPos();
                    if (eErrType != 0) break;

                    stlView.stlRenderer.revisionPos[1][0] = (float)RSApi_obj.Scara_CurPos_0;
                    stlView.stlRenderer.revisionPos[2][0] = (float)RSApi_obj.Scara_CurPos_1;
                    stlView.stlRenderer.revisionPos[3][0] = (float)RSApi_obj.Scara_CurPos_2;
                    stlView.stlRenderer.revisionPos[1][8] = (float)RSApi_obj.Scara_CurPos_3;

                    CurCdPos[0] = RSApi_obj.Scara_CurCdPos_X;
                    CurCdPos[1] = RSApi_obj.Scara_CurCdPos_Y;
                    CurCdPos[2] = RSApi_obj.Scara_CurCdPos_Z;
                    CurCdPos[3] = RSApi_obj.Scara_CurCdPos_T;

                    mHandler.sendEmptyMessage(203);
                    sleep(10);

                }while(!RSApi_obj.Scara_Inpos);
            } catch (Exception e) {
                Log.d("Exception : " + e.toString());
            }
        }
    }

    /**
     --------------------------------------------------------------------------------
     * \Brief		Home start thread call
     * \param		none
     * \return		none
     * \note	    none
     --------------------------------------------------------------------------------
     */
    public void ScaraHomingStartThreadFun() {
        // Clears the shared end flag and starts a daemon homing thread for SCARA.
        g_bEndThreads = false;
        ScaraHomingThreadFun thr = new ScaraHomingThreadFun();
        thr.setDaemon(true);
        thr.start();
    }

    /**
     --------------------------------------------------------------------------------
     * \Brief		Set Stop motion
     * \param		none
     * \return		none
     * \note	    none
     --------------------------------------------------------------------------------
     */
    public void ScaraSetStopMotion() {
        // Forwards to the native SCARA stop; not called by the step stop path.
        RSApi_obj.ScaraSetStopMotion();
    }

    /**
     * Same flow as ArmAxisThreadFun, with the Scara calls. The 500 ms delay and the error message
     * on an error are the same.
     */
    class ScaraAxisThreadFun extends Thread {
        public char AxisNo;
        public double Vel;
        public double TargetPos;
        public void setAxisValues(char axis, double vel, double pos){
            AxisNo = axis;
            Vel = vel;
            TargetPos = pos;
        }

        public void run() {
            super.run();
            int eErrType = 0;
            double[] CurCdPos = new double[4];
            try {
                // Delay before the axis command, as in the arm thread; the thread reads AxisNo,
                // Vel and TargetPos set by setAxisValues before start.
                sleep(500);
                eErrType = RSApi_obj.ScaraSetAxisMotion(AxisNo,Vel,TargetPos);

                Log.d("AxisNo : " + AxisNo);
                Log.d("Vel : " + Vel);
                Log.d("targetPos : " + TargetPos);

                int rotate = 0;
                while (eErrType == 0) {
                    Log.d("rotate count : " + rotate++);
                    if (g_bEndThreads) {
                        break;
                    }

                    eErrType = RSApi_obj.ScaraGetAxisMotionNPos();

                    Log.d("eErrType : " + eErrType);

                    if (eErrType != 0) {
                        break;
                    }

                    // Same field mapping as SCARA homing, so case 203 shows the values just
                    // copied.
                    stlView.stlRenderer.revisionPos[1][0] = (float)RSApi_obj.Scara_CurPos_0;
                    stlView.stlRenderer.revisionPos[2][0] = (float)RSApi_obj.Scara_CurPos_1;
                    stlView.stlRenderer.revisionPos[3][0] = (float)RSApi_obj.Scara_CurPos_2;
                    stlView.stlRenderer.revisionPos[1][8] = (float)RSApi_obj.Scara_CurPos_3;

                    CurCdPos[0] = RSApi_obj.Scara_CurCdPos_X;
                    CurCdPos[1] = RSApi_obj.Scara_CurCdPos_Y;
                    CurCdPos[2] = RSApi_obj.Scara_CurCdPos_Z;
                    CurCdPos[3] = RSApi_obj.Scara_CurCdPos_T;

                    mHandler.sendEmptyMessage(203);
                    sleep(10);
                    if (RSApi_obj.Scara_Inpos) break;

                }
                if (eErrType != 0) {
                    sendMessageRSApiError(eErrType);
                }
            } catch (Exception e) {
                Log.d("Exception : " + e.toString());
            }
        }
    }

    /**
     --------------------------------------------------------------------------------
     * \Brief		Start Axis Running
     * \param		char
     *              double
     *              double
     * \return		none
     * \note	    none
     --------------------------------------------------------------------------------
     */
    public void ScaraAxisStartThreadFun(char axisNo, double vel, double targetPos) {
        // Clears the end flag, loads the request into a new thread and starts it as a daemon.
        g_bEndThreads = false;
        ScaraAxisThreadFun thr = new ScaraAxisThreadFun();
        thr.setAxisValues(axisNo, vel, targetPos);
        thr.setDaemon(true);
        thr.start();
    }

    /**
     * Same step runner as the arm, but each step sends four target values and m_ArmAngle to the
     * SCARA call and posts 203 for the labels.
     */
    class ScaraStepThreadFun extends Thread {
        public void run() {
            super.run();
            int eErrType = 0;
            double[] CurCdPos = new double[4];
            int rotate = 0;

            try {
                do {
                    for (int i = 0; i < 6; i++) {
                        if (m_stepSetting[i].m_Enable != 1) {
                            continue;
                        }

                        // Argument order here differs from the arm call: target X, Y, Z, fourth
                        // target value, arm angle, then times, velocity and m_ScurPer.
                        eErrType = RSApi_obj.ScaraSetStepMotion(m_stepSetting[i].m_TargetXYZT[0], m_stepSetting[i].m_TargetXYZT[1],
                                m_stepSetting[i].m_TargetXYZT[2], m_stepSetting[i].m_TargetXYZT[3],
                                m_stepSetting[i].m_ArmAngle, m_stepSetting[i].m_AccTime,
                                m_stepSetting[i].m_DecTime, m_stepSetting[i].m_Vel,
                                m_stepSetting[i].m_ScurPer);

                        while (eErrType == 0) {
                            Log.d("rotate count : " + rotate++);
                            if (g_bEndThreads) {
                                break;
                            }

                            eErrType = RSApi_obj.ScaraGetStepMotionNPos();
                            Log.d("eErrType : " + eErrType);

                            if (eErrType != 0) {
                                break;
                            }
                            stlView.stlRenderer.revisionPos[1][0] = (float)RSApi_obj.Scara_CurPos_0;
                            stlView.stlRenderer.revisionPos[2][0] = (float)RSApi_obj.Scara_CurPos_1;
                            stlView.stlRenderer.revisionPos[3][0] = (float)RSApi_obj.Scara_CurPos_2;
                            stlView.stlRenderer.revisionPos[1][8] = (float)RSApi_obj.Scara_CurPos_3;

                            CurCdPos[0] = RSApi_obj.Scara_CurCdPos_X;
                            CurCdPos[1] = RSApi_obj.Scara_CurCdPos_Y;
                            CurCdPos[2] = RSApi_obj.Scara_CurCdPos_Z;
                            CurCdPos[3] = RSApi_obj.Scara_CurCdPos_T;

                            mHandler.sendEmptyMessage(203);
                            sleep(10);
                            if (RSApi_obj.Scara_Inpos) break;

                        }

                        // An error posts the error message and throws, ending the run without the
                        // go-home message; case 0 homes instead.
                        if (eErrType != 0) {
                            sendMessageRSApiError(eErrType);
                            throw new Exception(String.valueOf(eErrType));
                        }
                        sleep(m_stepSetting[i].m_DWell);
                    }

                } while (m_bStepRotation);

                // Posted only after a clean pass, which leads through case 1 to SCARA homing.
                sendMessageRSApiHoming();
            }catch (Exception e){
                Log.d("Exception : " + e.toString());
            }
        }
    }

    /**
     --------------------------------------------------------------------------------
     * \Brief		Start Step Running
     * \param 		none
     * \return 	    none
     * \note	    none
     --------------------------------------------------------------------------------
     */
    public void ScaraStepStartThreadFun() {
        // Keeps the reference for ScaraStepStopThreadFunc.
        g_bEndThreads = false;
        ScaraStepThr = new ScaraStepThreadFun();
        ScaraStepThr.setDaemon(true);
        ScaraStepThr.start();
    }

    public ScaraStepThreadFun ScaraStepThr = null;
    public void ScaraStepStopThreadFunc() {
        // Null check means a stop with no run started does nothing.
        if (ScaraStepThr != null) {
            ScaraStepThr.interrupt();
            ScaraStepThr = null;
        }

    }

    /********************************************************************************/
    /* DeltaRobot */
    /********************************************************************************/
    class DeltaHomingThreadFun extends Thread {
        /**
         * Delta homing loop: each poll copies the end position, the three arm positions and the
         * angle, pitch, roll and yaw triples into delta_revision_info, then posts 303.
         */
        public void run() {
            super.run();
            int eErrType = 0;
            double[] CurCdPos = new double[3];
            try {

                eErrType = RSApi_obj.DeltaSetHome();
                do {
                    if (eErrType != 0 || g_bEndThreads)
                        break;

                    eErrType = RSApi_obj.DeltaGetHomeNPos();
                    if (eErrType != 0) break;

                    // Y reaches the renderer with its sign flipped, so a reported Y of -100 is
                    // drawn as 100; the labels and CurCdPos keep the unflipped value.
                    stlView.stlRenderer.delta_revision_info.CurPos_X = (float) RSApi_obj.Delta_CurCdPos_X;
                    stlView.stlRenderer.delta_revision_info.CurPos_Y = (float) (RSApi_obj.Delta_CurCdPos_Y * -1.);
                    stlView.stlRenderer.delta_revision_info.CurPos_Z = (float) RSApi_obj.Delta_CurCdPos_Z;

                    stlView.stlRenderer.delta_revision_info.CurPosA_X[0] = (float) RSApi_obj.Delta_Pos_0_X;
                    stlView.stlRenderer.delta_revision_info.CurPosA_Y[0] = (float) RSApi_obj.Delta_Pos_0_Y;
                    stlView.stlRenderer.delta_revision_info.CurPosA_Z[0] = (float) RSApi_obj.Delta_Pos_0_Z;
                    stlView.stlRenderer.delta_revision_info.CurPosA_X[1] = (float) RSApi_obj.Delta_Pos_1_X;
                    stlView.stlRenderer.delta_revision_info.CurPosA_Y[1] = (float) RSApi_obj.Delta_Pos_1_Y;
                    stlView.stlRenderer.delta_revision_info.CurPosA_Z[1] = (float) RSApi_obj.Delta_Pos_1_Z;
                    stlView.stlRenderer.delta_revision_info.CurPosA_X[2] = (float) RSApi_obj.Delta_Pos_2_X;
                    stlView.stlRenderer.delta_revision_info.CurPosA_Y[2] = (float) RSApi_obj.Delta_Pos_2_Y;
                    stlView.stlRenderer.delta_revision_info.CurPosA_Z[2] = (float) RSApi_obj.Delta_Pos_2_Z;

                    stlView.stlRenderer.delta_revision_info.CurAngle[0] = (float) RSApi_obj.Delta_Cur_Angle_0;
                    stlView.stlRenderer.delta_revision_info.CurAngle[1] = (float) RSApi_obj.Delta_Cur_Angle_1;
                    stlView.stlRenderer.delta_revision_info.CurAngle[2] = (float) RSApi_obj.Delta_Cur_Angle_2;

                    stlView.stlRenderer.delta_revision_info.CurPitch[0] = (float) RSApi_obj.Delta_Cur_Pitch_0;
                    stlView.stlRenderer.delta_revision_info.CurPitch[1] = (float) RSApi_obj.Delta_Cur_Pitch_1;
                    stlView.stlRenderer.delta_revision_info.CurPitch[2] = (float) RSApi_obj.Delta_Cur_Pitch_2;

                    stlView.stlRenderer.delta_revision_info.CurRoll[0] = (float) RSApi_obj.Delta_Cur_Roll_0;
                    stlView.stlRenderer.delta_revision_info.CurRoll[1] = (float) RSApi_obj.Delta_Cur_Roll_1;
                    stlView.stlRenderer.delta_revision_info.CurRoll[2] = (float) RSApi_obj.Delta_Cur_Roll_2;

                    stlView.stlRenderer.delta_revision_info.CurYaw[0] = (float) RSApi_obj.Delta_Cur_Yaw_0;
                    stlView.stlRenderer.delta_revision_info.CurYaw[1] = (float) RSApi_obj.Delta_Cur_Yaw_1;
                    stlView.stlRenderer.delta_revision_info.CurYaw[2] = (float) RSApi_obj.Delta_Cur_Yaw_2;

                    CurCdPos[0] = RSApi_obj.Delta_CurCdPos_X;
                    CurCdPos[1] = RSApi_obj.Delta_CurCdPos_Y;
                    CurCdPos[2] = RSApi_obj.Delta_CurCdPos_Z;

                    mHandler.sendEmptyMessage(303);
                    sleep(10);

                } while (!RSApi_obj.Delta_Inpos);

            } catch (Exception e) {
                Log.d("Exception : " + e.toString());
            }
        }
    }
    /**
     --------------------------------------------------------------------------------
     * \Brief		Home start thread call
     * \param		none
     * \return		none
     * \note	    none
     --------------------------------------------------------------------------------
     */
    public void DeltaHomingStartThreadFun() {
        // Clears the end flag and starts a daemon homing thread for the delta robot.
        g_bEndThreads = false;
        DeltaHomingThreadFun thr = new DeltaHomingThreadFun();
        thr.setDaemon(true);
        thr.start();
    }

    /**
     --------------------------------------------------------------------------------
     * \Brief		Delta Set Stop motion
     * \param		none
     * \return		none
     * \note	    none
     --------------------------------------------------------------------------------
     */
    public void DeltaSetStopMotion() {
        // Forwards to the native delta stop.
        RSApi_obj.DeltaSetStopMotion();
    }

    class DeltaAxisThreadFun extends Thread {
        public char AxisNo;
        public double Vel;
        public double TargetPos;
        public void setAxisValues(char axis, double vel, double pos){
            AxisNo = axis;
            Vel = vel;
            TargetPos = pos;
        }

        public void run() {
            super.run();
            int eErrType = 0;
            double[] CurCdPos = new double[3];
            try {
                // Same 500 ms delay and single command as the other axis threads, then the delta
                // poll loop.
                sleep(500);

                eErrType = RSApi_obj.DeltaSetAxisMotion(AxisNo,Vel,TargetPos);

                Log.d("AxisNo : " + AxisNo);
                Log.d("Vel : " + Vel);
                Log.d("targetPos : " + TargetPos);

                int rotate = 0;
                while (eErrType == 0) {
                    Log.d("rotate count : " + rotate++);
                    if (g_bEndThreads) {
                        break;
                    }

                    eErrType = RSApi_obj.DeltaGetAxisMotionNPos();

                    Log.d("eErrType : " + eErrType);

                    if (eErrType != 0) {
                        break;
                    }

                    // Same copy as delta homing, including the flipped Y, so the renderer and case
                    // 303 see one consistent state per poll.
                    stlView.stlRenderer.delta_revision_info.CurPos_X = (float) RSApi_obj.Delta_CurCdPos_X;
                    stlView.stlRenderer.delta_revision_info.CurPos_Y = (float) (RSApi_obj.Delta_CurCdPos_Y * -1.);
                    stlView.stlRenderer.delta_revision_info.CurPos_Z = (float) RSApi_obj.Delta_CurCdPos_Z;

                    stlView.stlRenderer.delta_revision_info.CurPosA_X[0] = (float) RSApi_obj.Delta_Pos_0_X;
                    stlView.stlRenderer.delta_revision_info.CurPosA_Y[0] = (float) RSApi_obj.Delta_Pos_0_Y;
                    stlView.stlRenderer.delta_revision_info.CurPosA_Z[0] = (float) RSApi_obj.Delta_Pos_0_Z;
                    stlView.stlRenderer.delta_revision_info.CurPosA_X[1] = (float) RSApi_obj.Delta_Pos_1_X;
                    stlView.stlRenderer.delta_revision_info.CurPosA_Y[1] = (float) RSApi_obj.Delta_Pos_1_Y;
                    stlView.stlRenderer.delta_revision_info.CurPosA_Z[1] = (float) RSApi_obj.Delta_Pos_1_Z;
                    stlView.stlRenderer.delta_revision_info.CurPosA_X[2] = (float) RSApi_obj.Delta_Pos_2_X;
                    stlView.stlRenderer.delta_revision_info.CurPosA_Y[2] = (float) RSApi_obj.Delta_Pos_2_Y;
                    stlView.stlRenderer.delta_revision_info.CurPosA_Z[2] = (float) RSApi_obj.Delta_Pos_2_Z;

                    stlView.stlRenderer.delta_revision_info.CurAngle[0] = (float) RSApi_obj.Delta_Cur_Angle_0;
                    stlView.stlRenderer.delta_revision_info.CurAngle[1] = (float) RSApi_obj.Delta_Cur_Angle_1;
                    stlView.stlRenderer.delta_revision_info.CurAngle[2] = (float) RSApi_obj.Delta_Cur_Angle_2;

                    stlView.stlRenderer.delta_revision_info.CurPitch[0] = (float) RSApi_obj.Delta_Cur_Pitch_0;
                    stlView.stlRenderer.delta_revision_info.CurPitch[1] = (float) RSApi_obj.Delta_Cur_Pitch_1;
                    stlView.stlRenderer.delta_revision_info.CurPitch[2] = (float) RSApi_obj.Delta_Cur_Pitch_2;

                    stlView.stlRenderer.delta_revision_info.CurRoll[0] = (float) RSApi_obj.Delta_Cur_Roll_0;
                    stlView.stlRenderer.delta_revision_info.CurRoll[1] = (float) RSApi_obj.Delta_Cur_Roll_1;
                    stlView.stlRenderer.delta_revision_info.CurRoll[2] = (float) RSApi_obj.Delta_Cur_Roll_2;

                    stlView.stlRenderer.delta_revision_info.CurYaw[0] = (float) RSApi_obj.Delta_Cur_Yaw_0;
                    stlView.stlRenderer.delta_revision_info.CurYaw[1] = (float) RSApi_obj.Delta_Cur_Yaw_1;
                    stlView.stlRenderer.delta_revision_info.CurYaw[2] = (float) RSApi_obj.Delta_Cur_Yaw_2;

                    CurCdPos[0] = RSApi_obj.Delta_CurCdPos_X;
                    CurCdPos[1] = RSApi_obj.Delta_CurCdPos_Y;
                    CurCdPos[2] = RSApi_obj.Delta_CurCdPos_Z;

                    mHandler.sendEmptyMessage(303);
                    sleep(10);
                    if (RSApi_obj.Delta_Inpos) break;

                }
                // Only a non-zero result posts an error, which ends in delta homing through case
                // 0.
                if (eErrType != 0) {
                    sendMessageRSApiError(eErrType);
                }
            } catch (Exception e) {
                Log.d("Exception : " + e.toString());
            }
        }
    }
    /**
     --------------------------------------------------------------------------------
     * \Brief		Start Axis Running
     * \param		char
     *              double
     *              double
     * \return		none
     * \note	    none
     --------------------------------------------------------------------------------
     */
    public void DeltaAxisStartThreadFun(char axisNo, double vel, double targetPos) {
        // Starts a fresh axis thread for each request with the values from the dialog.
        g_bEndThreads = false;
        DeltaAxisThreadFun thr = new DeltaAxisThreadFun();
        thr.setAxisValues(axisNo, vel, targetPos);
        thr.setDaemon(true);
        thr.start();
    }

    /**
     * Delta step runner; it sends the same argument layout as the SCARA call and fills
     * delta_revision_info after each poll.
     */
    class DeltaStepThreadFun extends Thread {
        public void run() {
            super.run();
            int eErrType = 0;
            double[] CurCdPos = new double[3];
            int rotate = 0;

            try {
                do {
                    for (int i = 0; i < 6; i++) {
                        if (m_stepSetting[i].m_Enable != 1) {
                            continue;
                        }

                        eErrType = RSApi_obj.DeltaSetStepMotion(m_stepSetting[i].m_TargetXYZT[0], m_stepSetting[i].m_TargetXYZT[1],
                                m_stepSetting[i].m_TargetXYZT[2], m_stepSetting[i].m_TargetXYZT[3],
                                m_stepSetting[i].m_ArmAngle, m_stepSetting[i].m_AccTime,
                                m_stepSetting[i].m_DecTime, m_stepSetting[i].m_Vel,
                                m_stepSetting[i].m_ScurPer);

                        while (eErrType == 0) {
                            Log.d("rotate count : " + rotate++);
                            if (g_bEndThreads) {
                                break;
                            }

                            eErrType = RSApi_obj.DeltaGetStepMotionNPos();
                            Log.d("eErrType : " + eErrType);

                            if (eErrType != 0) {
                                break;
                            }
                            stlView.stlRenderer.delta_revision_info.CurPos_X = (float) RSApi_obj.Delta_CurCdPos_X;
                            // Sign flip of Y for the renderer, as in the other delta threads.
                            stlView.stlRenderer.delta_revision_info.CurPos_Y = (float) (RSApi_obj.Delta_CurCdPos_Y * -1.);
                            stlView.stlRenderer.delta_revision_info.CurPos_Z = (float) RSApi_obj.Delta_CurCdPos_Z;

                            stlView.stlRenderer.delta_revision_info.CurPosA_X[0] = (float) RSApi_obj.Delta_Pos_0_X;
                            stlView.stlRenderer.delta_revision_info.CurPosA_Y[0] = (float) RSApi_obj.Delta_Pos_0_Y;
                            stlView.stlRenderer.delta_revision_info.CurPosA_Z[0] = (float) RSApi_obj.Delta_Pos_0_Z;
                            stlView.stlRenderer.delta_revision_info.CurPosA_X[1] = (float) RSApi_obj.Delta_Pos_1_X;
                            stlView.stlRenderer.delta_revision_info.CurPosA_Y[1] = (float) RSApi_obj.Delta_Pos_1_Y;
                            stlView.stlRenderer.delta_revision_info.CurPosA_Z[1] = (float) RSApi_obj.Delta_Pos_1_Z;
                            stlView.stlRenderer.delta_revision_info.CurPosA_X[2] = (float) RSApi_obj.Delta_Pos_2_X;
                            stlView.stlRenderer.delta_revision_info.CurPosA_Y[2] = (float) RSApi_obj.Delta_Pos_2_Y;
                            stlView.stlRenderer.delta_revision_info.CurPosA_Z[2] = (float) RSApi_obj.Delta_Pos_2_Z;

                            stlView.stlRenderer.delta_revision_info.CurAngle[0] = (float) RSApi_obj.Delta_Cur_Angle_0;
                            stlView.stlRenderer.delta_revision_info.CurAngle[1] = (float) RSApi_obj.Delta_Cur_Angle_1;
                            stlView.stlRenderer.delta_revision_info.CurAngle[2] = (float) RSApi_obj.Delta_Cur_Angle_2;

                            stlView.stlRenderer.delta_revision_info.CurPitch[0] = (float) RSApi_obj.Delta_Cur_Pitch_0;
                            stlView.stlRenderer.delta_revision_info.CurPitch[1] = (float) RSApi_obj.Delta_Cur_Pitch_1;
                            stlView.stlRenderer.delta_revision_info.CurPitch[2] = (float) RSApi_obj.Delta_Cur_Pitch_2;

                            stlView.stlRenderer.delta_revision_info.CurRoll[0] = (float) RSApi_obj.Delta_Cur_Roll_0;
                            stlView.stlRenderer.delta_revision_info.CurRoll[1] = (float) RSApi_obj.Delta_Cur_Roll_1;
                            stlView.stlRenderer.delta_revision_info.CurRoll[2] = (float) RSApi_obj.Delta_Cur_Roll_2;

                            stlView.stlRenderer.delta_revision_info.CurYaw[0] = (float) RSApi_obj.Delta_Cur_Yaw_0;
                            stlView.stlRenderer.delta_revision_info.CurYaw[1] = (float) RSApi_obj.Delta_Cur_Yaw_1;
                            stlView.stlRenderer.delta_revision_info.CurYaw[2] = (float) RSApi_obj.Delta_Cur_Yaw_2;

                            CurCdPos[0] = RSApi_obj.Delta_CurCdPos_X;
                            CurCdPos[1] = RSApi_obj.Delta_CurCdPos_Y;
                            CurCdPos[2] = RSApi_obj.Delta_CurCdPos_Z;

                            mHandler.sendEmptyMessage(303);
                            sleep(10);
                            if (RSApi_obj.Delta_Inpos) break;

                        }

                        // The throw skips the rest of the table and the go-home message; the error
                        // message handles homing.
                        if (eErrType != 0) {
                            sendMessageRSApiError(eErrType);
                            throw new Exception(String.valueOf(eErrType));
                        }
                        sleep(m_stepSetting[i].m_DWell);
                    }

                } while (m_bStepRotation);

                // Reached after a clean pass; leads through case 1 to ToHomming and the delta
                // homing thread.
                sendMessageRSApiHoming();
            }catch (Exception e){
                Log.d("Exception : " + e.toString());
            }
        }
    }
    /**
     --------------------------------------------------------------------------------
     * \Brief		Start Step Running
     * \param 		none
     * \return 	    none
     * \note	    none
     --------------------------------------------------------------------------------
     */
    public void DeltaStepStartThreadFun() {
        // Stores the reference so DeltaStepStopThreadFun can interrupt it.
        g_bEndThreads = false;
        DeltaStepThr = new DeltaStepThreadFun();
        DeltaStepThr.setDaemon(true);
        DeltaStepThr.start();
    }
    public DeltaStepThreadFun DeltaStepThr = null;
    public void DeltaStepStopThreadFun() {
        // Interrupts the delta step thread and drops the reference; reached from the play button
        // through stopStepMessageRSApiRun.
        DeltaStepThr.interrupt();
        DeltaStepThr = null;
    }
    public void DeltaInit() {
        // Puts the play button and homing button back in their idle state without posting any
        // message.
        fab.setImageResource(android.R.drawable.ic_media_play);
        homeing.setVisibility(View.VISIBLE);
    }
    /**
     * Used after an error and after a finished step run: resets the play button, shows homing,
     * clears the running flag, then posts code 0, which starts the homing thread for the current
     * type.
     */
    public void ToHomming() {
        fab.setImageResource(android.R.drawable.ic_media_play);
        homeing.setVisibility(View.VISIBLE);
        m_running = false;
        sendMessageRSApiRun(0);
    }

    /**
     * Each popup is kept in a field so its button listeners can dismiss it.
     */
    private Dialog eventDialog = null;
    private Dialog eventDialog1 = null;
    /**
     * Builds the startup notice: the close button only dismisses it, while the image and download
     * button dismiss it and open a store page. It cannot be closed with back or an outside touch.
     */
    public void eventDialog(){
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mView = mInflater.inflate(R.layout.activity_evnet_popup, null);

        TextView tvTitle = (TextView)mView.findViewById(R.id.title_popup);
        tvTitle.setText("Notice");

        ImageButton ibCancel = (ImageButton)mView.findViewById(R.id.title_close);
        ibCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventDialog.dismiss();
            }
        });
        ImageView ivImage = (ImageView)mView.findViewById(R.id.eventimg);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventDialog.dismiss();
                // Opens the store page through an ACTION_VIEW intent right after dismissing the
                // popup.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.promo"));
                startActivity(intent);
            }
        });
        Button gotoMain = (Button)mView.findViewById(R.id.download_button);
        gotoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventDialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.promo"));
                startActivity(intent);
            }
        });
        eventDialog = new Dialog(this, R.style.CustomDialog);
        eventDialog.setContentView(mView);
        eventDialog.setCancelable(false);
        eventDialog.setCanceledOnTouchOutside(false);

        // Width comes from setDialogAttribute; the flags are then replaced with FLAG_DIM_BEHIND
        // alone and the background is dimmed by 0.75.
        final WindowManager.LayoutParams params = setDialogAttribute(eventDialog);
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.75f;
        eventDialog.getWindow().setAttributes(params);

        eventDialog.show();
    }
    /**
     * Same popup built from a second layout with its own store link and its own field.
     */
    public void event1Dialog(){
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mView = mInflater.inflate(R.layout.activity_evnet1_popup, null);

        TextView tvTitle = (TextView)mView.findViewById(R.id.title_popup);
        tvTitle.setText("Notice");

        ImageButton ibCancel = (ImageButton)mView.findViewById(R.id.title_close);
        ibCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventDialog1.dismiss();
            }
        });

        ImageView ivImage = (ImageView)mView.findViewById(R.id.eventimg);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventDialog1.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.promotwo"));
                startActivity(intent);
            }
        });
        Button gotoMain = (Button)mView.findViewById(R.id.download_button);
        gotoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventDialog1.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.promotwo"));
                startActivity(intent);
            }
        });
        eventDialog1 = new Dialog(this, R.style.CustomDialog);
        eventDialog1.setContentView(mView);
        eventDialog1.setCancelable(false);
        eventDialog1.setCanceledOnTouchOutside(false);
        final WindowManager.LayoutParams params = setDialogAttribute(eventDialog1);
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.75f;
        eventDialog1.getWindow().setAttributes(params);

        eventDialog1.show();
    }

    /**
     * Computes popup window attributes: full screen width minus 70 dp, height wrapping content.
     * For 1080 px width at density 3 that is 1080 - 210 = 870 px.
     */
    private WindowManager.LayoutParams setDialogAttribute(Dialog dialog){
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels - (int)(70* dm.density);
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying first keeps the dialog's other window settings; only width and height are
        // changed.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = width;
        params.height = height;
        // This sets the activity's own window background to transparent, not the dialog's.
        this.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT) );

        return params;
    }
    private InterstitialAd mInterstitialAd;

    /**
     * Creates the interstitial, sets its unit id and listener, then requests the first ad;
     * isLoaded in the settings item tells whether one is ready to show.
     */
    private void  loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Code to be executed when an ad request fails.
                AdRequest adRequest = new AdRequest.Builder().build();
                // A failed load starts a new request right away, with no delay or retry limit.
                mInterstitialAd.loadAd(adRequest);
            }

        });

        // The listener is set before this first request so a failure here is retried.
        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Native method provided by the app's native library.
     */
    public native String stringFromJNI();
}
