package com.welvora.robot.adapter;

/**
 * Marker for the classes that work with the robot library (MainActivity, STLRenderer).
 */
public interface RSApiDefine {
}
