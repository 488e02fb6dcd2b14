package com.welvora.robot.object;

/**
 * Delta pose for the 3D view: written by MainActivity's Delta threads, read by STLRenderer.
 * CurPos_* is the moving platform (Y already negated for the view), CurPosA_* the elbow of each
 * arm, CurAngle the upper-arm angles and CurPitch/CurRoll/CurYaw the lower-arm orientations.
 */
public class RbDeltaGetPara {
    public float CurPos_X;
    public float CurPos_Y;
    public float CurPos_Z;

    public float[] CurPosA_X = new float[3];
    public float[] CurPosA_Y = new float[3];
    public float[] CurPosA_Z = new float[3];

    public float[] CurAngle = new float[3];
    public float[] CurPitch = new float[3];
    public float[] CurRoll = new float[3];
    public float[] CurYaw = new float[3];
}
