package com.welvora.robot.util;

/**
 * App log: hands every message on to android.util.Log under one tag.
 */
public class Log {

    public static final String TAG = "WelvoraRobot";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
