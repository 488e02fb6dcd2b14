/*
 * Holds one motion step in public fields: initData sets them all in one call, and the getters read
 * them back.
 */
package com.welvora.robot.object;

/**
 * One motion step of the six-step run. The target's fourth value (T) is also the first value of
 * the Arm's view direction; m_ScurPer is the S-curve percent.
 */
public class StepSetting {
    /**
     * X, Y, Z and T; initData always sets T to the view X it is given, so a step set up with view
     * (0, 900, 0) returns 0 from getTargetT.
     */
    public double[] m_TargetXYZT = new double[4];
    public double[] m_ViewXYZ = new double[3];
    public double m_ArmAngle;
    public double m_Vel;
    public int m_AccTime;
    public int m_DecTime;
    /**
     * A signed byte, so stored values from 128 to 255 read back negative.
     */
    public byte m_ScurPer;
    public int m_DWell;
    public byte m_Enable;

    /**
     * Sets every field from its arguments; ext1 and ext2 are accepted but stored nowhere.
     */
    public void initData(double targetX, double targetY, double targetZ,
                         double viewX, double viewY, double viewZ, double armAngle,
                         double vel, int accTime, int decTime,
                         byte scurPer, byte ext1, byte ext2, int dwell, byte enable) {
        m_TargetXYZT[0] = targetX;
        m_TargetXYZT[1] = targetY;
        m_TargetXYZT[2] = targetZ;
        m_TargetXYZT[3] = viewX;
        m_ViewXYZ[0] = viewX;
        m_ViewXYZ[1] = viewY;
        m_ViewXYZ[2] = viewZ;
        m_ArmAngle = armAngle;
        m_Vel = vel;
        m_AccTime = accTime;
        m_DecTime = decTime;
        m_ScurPer = scurPer;
        m_DWell = dwell;
        m_Enable = enable;
    }

    public double getTargetX() {
        return m_TargetXYZT[0];
    }

    public double getTargetY() {
        return m_TargetXYZT[1];
    }

    public double getTargetZ() {
        return m_TargetXYZT[2];
    }

    public double getTargetT() {
        return m_TargetXYZT[3];
    }

    public double getVel() {
        return m_Vel;
    }

    public int getAccTime() {
        return m_AccTime;
    }

    public int getDecTime() {
        return m_DecTime;
    }

    public byte getScurPer() {
        return m_ScurPer;
    }

    public int getDWell() {
        return m_DWell;
    }

    public byte getEnable() {
        return m_Enable;
    }
}
