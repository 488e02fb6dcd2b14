/*
 * Plain-Java stand-in for the robot library's Java face (the real one is native). It computes its
 * own kinematic models for the Arm, Scara and Delta robots and plans their moves in 10 ms periods.
 */
package com.welvora.rsapi;

/**
 * Robot API used by MainActivity. Each robot keeps its joint values; every Set...Motion call plans
 * one move from the current pose (or returns an error code and changes nothing), and every
 * Get...NPos call advances that move by one 10 ms period and refreshes the public fields.
 * Robot frame: X forward, Y left, Z up; angles in degrees, lengths in mm.
 */
public class JniRSApi {

    private static final double PERIOD = 0.01;     // s advanced by each Get...NPos call
    private static final double AXIS_RAMP = 0.1;   // s, acc and dec of axis and homing moves
    private static final double HOME_VEL = 120;    // deg/s (mm/s for the Scara Z stroke)
    private static final double[] ORIGIN = {0, 0, 0};

    // Error codes (see MainActivity.errorMsg). An axis number the robot lacks gives the x01 code.
    // Unreachable target: the pos code of the coordinate farthest from the robot's home end point.
    private static final int ARM_ERR_VALUE = 6201;
    private static final int ARM_ERR_APPROACH = 6205;
    private static final int ARM_ERR_AXIS = 6208;  // + axis
    private static final int ARM_ERR_POS = 6214;   // + 0/1/2 for x/y/z
    private static final int SCARA_ERR_VALUE = 6301;
    private static final int SCARA_ERR_AXIS = 6308;
    private static final int SCARA_ERR_POS = 6314;
    private static final int DELTA_ERR_VALUE = 6401;
    private static final int DELTA_ERR_ZMAX = 6409;
    private static final int DELTA_ERR_ZMIN = 6410;
    private static final int DELTA_ERR_AXIS = 6415;
    private static final int DELTA_ERR_POS = 6418;

    // Arm: joint j turns about ARM_AXIS[j] through ARM_PIVOT[j] (home pose), joint 0 outermost.
    private static final double[][] ARM_AXIS = {{0, 0, 1}, {0, -1, 0}, {0, -1, 0},
            {1, 0, 0}, {0, -1, 0}, {1, 0, 0}};
    private static final double[][] ARM_PIVOT = {{0, 0, 145}, {150, 0, 475}, {150, 0, 825},
            {300, 0, 925}, {500, 0, 925}, {585, 0, 925}};
    private static final double[] ARM_FLANGE = {585, 0, 925};   // tool approach +X at home
    private static final double ARM_WRIST = 85;                 // flange to wrist centre
    private static final double ARM_SHOULDER_R = 150, ARM_SHOULDER_Z = 475;
    private static final double ARM_UPPER = 350;
    private static final double ARM_FORE = Math.hypot(350, 100);
    private static final double ARM_FORE_OFS = Math.toDegrees(Math.atan2(100, 350));
    private static final double[][] ARM_RANGE = {{-170, 170}, {-100, 100}, {-160, 160},
            {-180, 180}, {-125, 125}, {-360, 360}};

    // Scara: two arms about +Z, tool rotation, then the Z stroke (mm).
    private static final double SCARA_L1 = 325, SCARA_L2 = 325;
    private static final double[][] SCARA_RANGE = {{-170, 170}, {-160, 160}, {-360, 360}, {0, 200}};

    // Delta: arm k at azimuth -90 + 120k; angles positive with the arm down.
    private static final double DELTA_F = 65, DELTA_RF = 200, DELTA_E = 40;
    private static final double DELTA_HOME_Z = -307.71902;
    private static final double DELTA_RE = Math.hypot(DELTA_F + DELTA_RF - DELTA_E, DELTA_HOME_Z);
    private static final double[] DELTA_YAW = {-90, 30, 150};
    private static final double[] DELTA_RANGE = {-60, 95};
    private static final double DELTA_Z_MAX = -220, DELTA_Z_MIN = -420;

    // Arm state
    public volatile double Arm_CurAngle_0, Arm_CurAngle_1, Arm_CurAngle_2;
    public volatile double Arm_CurAngle_3, Arm_CurAngle_4, Arm_CurAngle_5;
    public volatile double Arm_CurPos_X, Arm_CurPos_Y, Arm_CurPos_Z;
    public volatile boolean Arm_Inpos = true;
    private final double[] armQ = new double[6];
    private Move armMove;

    // Scara state
    public volatile double Scara_CurPos_0, Scara_CurPos_1, Scara_CurPos_2, Scara_CurPos_3;
    public volatile double Scara_CurCdPos_X, Scara_CurCdPos_Y, Scara_CurCdPos_Z, Scara_CurCdPos_T;
    public volatile boolean Scara_Inpos = true;
    private final double[] scaraQ = new double[4];
    private Move scaraMove;

    // Delta state
    public volatile double Delta_Cur_Angle_0, Delta_Cur_Angle_1, Delta_Cur_Angle_2;
    public volatile double Delta_CurCdPos_X, Delta_CurCdPos_Y, Delta_CurCdPos_Z;
    public volatile double Delta_Pos_0_X, Delta_Pos_0_Y, Delta_Pos_0_Z;
    public volatile double Delta_Pos_1_X, Delta_Pos_1_Y, Delta_Pos_1_Z;
    public volatile double Delta_Pos_2_X, Delta_Pos_2_Y, Delta_Pos_2_Z;
    public volatile double Delta_Cur_Pitch_0, Delta_Cur_Pitch_1, Delta_Cur_Pitch_2;
    public volatile double Delta_Cur_Roll_0, Delta_Cur_Roll_1, Delta_Cur_Roll_2;
    public volatile double Delta_Cur_Yaw_0, Delta_Cur_Yaw_1, Delta_Cur_Yaw_2;
    public volatile boolean Delta_Inpos = true;
    private final double[] deltaQ = new double[3];
    private double[] deltaP = {0, 0, DELTA_HOME_Z};
    private Move deltaMove;

    public JniRSApi() {
        ArmInitPara();
        ScaraInitPara();
        DeltaInitPara();
    }

    /********************************************************************************/
    /* Arm */
    /********************************************************************************/
    public synchronized int ArmInitPara() {
        java.util.Arrays.fill(armQ, 0);
        armMove = null;
        armPublish(true);
        return 0;
    }

    public synchronized int ArmSetHome() {
        armMove = homeMove(armQ);
        Arm_Inpos = false;
        return 0;
    }

    public synchronized int ArmGetHomeNPos() {
        return armPoll();
    }

    public synchronized int ArmSetAxisMotion(char axis, double vel, double target) {
        if (axis >= armQ.length) return ARM_ERR_VALUE;
        if (!inRange(target, ARM_RANGE[axis])) return ARM_ERR_AXIS + axis;
        armMove = axisMove(armQ, axis, target, vel);
        Arm_Inpos = false;
        return 0;
    }

    public synchronized int ArmGetAxisMotionNPos() {
        return armPoll();
    }

    /** Flange to (x, y, z) with the tool approach along (viewX, viewY, viewZ). */
    public synchronized int ArmSetStepMotion(double x, double y, double z, double viewX, double viewY,
                                             double viewZ, int accTime, int decTime, double vel,
                                             byte scurPer) {
        double n = Math.sqrt(viewX * viewX + viewY * viewY + viewZ * viewZ);
        if (!(n > 1e-9) || Double.isInfinite(n)) return ARM_ERR_APPROACH;
        double[] target = new double[6];
        int err = armIk(new double[] {x, y, z}, new double[] {viewX / n, viewY / n, viewZ / n},
                armQ, target);
        if (err != 0) return err;
        double len = dist(x, y, z, Arm_CurPos_X, Arm_CurPos_Y, Arm_CurPos_Z);
        armMove = new Move(armQ, target, len, vel, accTime / 1000.0, decTime / 1000.0);
        Arm_Inpos = false;
        return 0;
    }

    public synchronized int ArmGetStepMotionNPos() {
        return armPoll();
    }

    public synchronized int ArmSetStopMotion() {
        armMove = null;
        Arm_Inpos = true;
        return 0;
    }

    private int armPoll() {
        if (armMove != null) {
            if (armMove.advance(armQ)) armMove = null;
            armPublish(armMove == null);
        }
        return 0;
    }

    private void armPublish(boolean inpos) {
        double[] fk = armFk(armQ);
        Arm_CurAngle_0 = armQ[0];
        Arm_CurAngle_1 = armQ[1];
        Arm_CurAngle_2 = armQ[2];
        Arm_CurAngle_3 = armQ[3];
        Arm_CurAngle_4 = armQ[4];
        Arm_CurAngle_5 = armQ[5];
        Arm_CurPos_X = fk[0];
        Arm_CurPos_Y = fk[1];
        Arm_CurPos_Z = fk[2];
        Arm_Inpos = inpos;
    }

    /** Flange point and tool approach {x, y, z, ax, ay, az} for joints q. */
    private static double[] armFk(double[] q) {
        double[] p = ARM_FLANGE;
        double[] a = {1, 0, 0};
        for (int j = 5; j >= 0; j--) {
            p = rotate(p, ARM_PIVOT[j], ARM_AXIS[j], q[j]);
            a = rotate(a, ORIGIN, ARM_AXIS[j], q[j]);
        }
        return new double[] {p[0], p[1], p[2], a[0], a[1], a[2]};
    }

    /**
     * Joints putting the flange at p with unit approach a, elbow up as at home, wrist solution
     * closest to cur. Joint 5 spins about the approach and keeps its value. Returns 0 or a code.
     */
    private static int armIk(double[] p, double[] a, double[] cur, double[] out) {
        double wx = p[0] - ARM_WRIST * a[0], wy = p[1] - ARM_WRIST * a[1], wz = p[2] - ARM_WRIST * a[2];
        double q0 = Math.hypot(wx, wy) < 1e-9 ? cur[0] : Math.toDegrees(Math.atan2(wy, wx));
        double r = wx * Math.cos(Math.toRadians(q0)) + wy * Math.sin(Math.toRadians(q0));
        // Planar two-link problem from the shoulder to the wrist centre
        double dr = r - ARM_SHOULDER_R, dz = wz - ARM_SHOULDER_Z;
        double c = (dr * dr + dz * dz - ARM_UPPER * ARM_UPPER - ARM_FORE * ARM_FORE)
                / (2 * ARM_UPPER * ARM_FORE);
        if (!(Math.abs(c) <= 1)) {
            return posError(ARM_ERR_POS, p[0] - ARM_FLANGE[0], p[1] - ARM_FLANGE[1], p[2] - ARM_FLANGE[2]);
        }
        double rel = -Math.acos(c);   // forearm turned down against the upper arm
        double upper = Math.atan2(dz, dr)
                - Math.atan2(ARM_FORE * Math.sin(rel), ARM_UPPER + ARM_FORE * Math.cos(rel));
        double q1 = wrap(Math.toDegrees(upper) - 90);
        double q2 = Math.toDegrees(rel) + 90 - ARM_FORE_OFS;
        // Approach seen from the forearm frame is (cos q4, -sin q4 sin q3, sin q4 cos q3)
        double[] al = rotate(rotate(a, ORIGIN, ARM_AXIS[0], -q0), ORIGIN, ARM_AXIS[1], -(q1 + q2));
        double[][] cands;
        if (Math.hypot(al[1], al[2]) < 1e-9) {
            // Wrist singularity: joint 3 keeps its value
            double q4 = Math.toDegrees(Math.atan2(0, al[0]));
            cands = new double[][] {{q0, q1, q2, cur[3], q4, cur[5]}};
        } else {
            double q3 = Math.toDegrees(Math.atan2(-al[1], al[2]));
            double q4 = Math.toDegrees(Math.atan2(Math.hypot(al[1], al[2]), al[0]));
            cands = new double[][] {{q0, q1, q2, q3, q4, cur[5]}, {q0, q1, q2, wrap(q3 + 180), -q4, cur[5]}};
        }
        return pick(cands, cur, ARM_RANGE, ARM_ERR_AXIS, out);
    }

    /********************************************************************************/
    /* Scara */
    /********************************************************************************/
    public synchronized int ScaraInitPara() {
        java.util.Arrays.fill(scaraQ, 0);
        scaraMove = null;
        scaraPublish(true);
        return 0;
    }

    public synchronized int ScaraSetHome() {
        scaraMove = homeMove(scaraQ);
        Scara_Inpos = false;
        return 0;
    }

    public synchronized int ScaraGetHomeNPos() {
        return scaraPoll();
    }

    /** Axes 0..2 in degrees, axis 3 (Z stroke) in mm; vel in deg/s or mm/s. */
    public synchronized int ScaraSetAxisMotion(char axis, double vel, double target) {
        if (axis >= scaraQ.length) return SCARA_ERR_VALUE;
        if (!inRange(target, SCARA_RANGE[axis])) return SCARA_ERR_AXIS + axis;
        scaraMove = axisMove(scaraQ, axis, target, vel);
        Scara_Inpos = false;
        return 0;
    }

    public synchronized int ScaraGetAxisMotionNPos() {
        return scaraPoll();
    }

    /** End to (x, y, z) with tool angle t; armAngle and scurPer are not used by this model. */
    public synchronized int ScaraSetStepMotion(double x, double y, double z, double t, double armAngle,
                                               int accTime, int decTime, double vel, byte scurPer) {
        if (!inRange(z, SCARA_RANGE[3])) return SCARA_ERR_POS + 2;
        double c = (x * x + y * y - SCARA_L1 * SCARA_L1 - SCARA_L2 * SCARA_L2) / (2 * SCARA_L1 * SCARA_L2);
        if (!(Math.abs(c) <= 1)) return posError(SCARA_ERR_POS, x - SCARA_L1 - SCARA_L2, y, 0);
        // Both elbow solutions; joint 2 makes up the tool angle
        double[][] cands = new double[2][];
        for (int i = 0; i < 2; i++) {
            double q1 = i == 0 ? Math.acos(c) : -Math.acos(c);
            double q0 = Math.atan2(y, x)
                    - Math.atan2(SCARA_L2 * Math.sin(q1), SCARA_L1 + SCARA_L2 * Math.cos(q1));
            double d0 = wrap(Math.toDegrees(q0)), d1 = Math.toDegrees(q1);
            cands[i] = new double[] {d0, d1, t - d0 - d1, z};
        }
        double[] target = new double[4];
        int err = pick(cands, scaraQ, SCARA_RANGE, SCARA_ERR_AXIS, target);
        if (err != 0) return err;
        double len = dist(x, y, z, Scara_CurCdPos_X, Scara_CurCdPos_Y, Scara_CurCdPos_Z);
        scaraMove = new Move(scaraQ, target, len, vel, accTime / 1000.0, decTime / 1000.0);
        Scara_Inpos = false;
        return 0;
    }

    public synchronized int ScaraGetStepMotionNPos() {
        return scaraPoll();
    }

    public synchronized int ScaraSetStopMotion() {
        scaraMove = null;
        Scara_Inpos = true;
        return 0;
    }

    private int scaraPoll() {
        if (scaraMove != null) {
            if (scaraMove.advance(scaraQ)) scaraMove = null;
            scaraPublish(scaraMove == null);
        }
        return 0;
    }

    private void scaraPublish(boolean inpos) {
        double a0 = Math.toRadians(scaraQ[0]), a01 = Math.toRadians(scaraQ[0] + scaraQ[1]);
        Scara_CurPos_0 = scaraQ[0];
        Scara_CurPos_1 = scaraQ[1];
        Scara_CurPos_2 = scaraQ[2];
        Scara_CurPos_3 = scaraQ[3];
        Scara_CurCdPos_X = SCARA_L1 * Math.cos(a0) + SCARA_L2 * Math.cos(a01);
        Scara_CurCdPos_Y = SCARA_L1 * Math.sin(a0) + SCARA_L2 * Math.sin(a01);
        Scara_CurCdPos_Z = scaraQ[3];
        Scara_CurCdPos_T = scaraQ[0] + scaraQ[1] + scaraQ[2];
        Scara_Inpos = inpos;
    }

    /********************************************************************************/
    /* Delta */
    /********************************************************************************/
    public synchronized int DeltaInitPara() {
        java.util.Arrays.fill(deltaQ, 0);
        deltaMove = null;
        deltaPublish(true);
        return 0;
    }

    public synchronized int DeltaSetHome() {
        deltaMove = homeMove(deltaQ);
        Delta_Inpos = false;
        return 0;
    }

    public synchronized int DeltaGetHomeNPos() {
        return deltaPoll();
    }

    public synchronized int DeltaSetAxisMotion(char axis, double vel, double target) {
        if (axis >= deltaQ.length) return DELTA_ERR_VALUE;
        double[] q = deltaQ.clone();
        q[axis] = target;
        // The platform must still hang from the three arms at the target
        if (!inRange(target, DELTA_RANGE) || deltaFk(q) == null) return DELTA_ERR_AXIS + axis;
        deltaMove = axisMove(deltaQ, axis, target, vel);
        Delta_Inpos = false;
        return 0;
    }

    public synchronized int DeltaGetAxisMotionNPos() {
        return deltaPoll();
    }

    /** Platform centre to (x, y, z); t, armAngle and scurPer are not used by this model. */
    public synchronized int DeltaSetStepMotion(double x, double y, double z, double t, double armAngle,
                                               int accTime, int decTime, double vel, byte scurPer) {
        if (z > DELTA_Z_MAX) return DELTA_ERR_ZMAX;
        if (z < DELTA_Z_MIN) return DELTA_ERR_ZMIN;
        double[] target = new double[3];
        for (int k = 0; k < 3; k++) {
            // Arm k's vertical plane: A = platform joint's radial offset from the hinge
            double phi = Math.toRadians(DELTA_YAW[k]);
            double pr = x * Math.cos(phi) + y * Math.sin(phi), pt = -x * Math.sin(phi) + y * Math.cos(phi);
            double A = pr + DELTA_E - DELTA_F, B = z;
            double K = (DELTA_RE * DELTA_RE - pt * pt - DELTA_RF * DELTA_RF - A * A - B * B) / (2 * DELTA_RF);
            double R = Math.hypot(A, B);
            if (!(Math.abs(K) <= R)) return posError(DELTA_ERR_POS, x, y, z - DELTA_HOME_Z);
            // B sin(th) - A cos(th) = K, elbow outward
            target[k] = wrap(Math.toDegrees(Math.atan2(A, B) + Math.PI - Math.asin(K / R)));
            if (!inRange(target[k], DELTA_RANGE)) return DELTA_ERR_AXIS + k;
        }
        double len = dist(x, y, z, deltaP[0], deltaP[1], deltaP[2]);
        deltaMove = new Move(deltaQ, target, len, vel, accTime / 1000.0, decTime / 1000.0);
        Delta_Inpos = false;
        return 0;
    }

    public synchronized int DeltaGetStepMotionNPos() {
        return deltaPoll();
    }

    public synchronized int DeltaSetStopMotion() {
        deltaMove = null;
        Delta_Inpos = true;
        return 0;
    }

    private int deltaPoll() {
        if (deltaMove != null) {
            if (deltaMove.advance(deltaQ)) deltaMove = null;
            deltaPublish(deltaMove == null);
        }
        return 0;
    }

    private static double[] deltaElbow(int k, double angle) {
        double phi = Math.toRadians(DELTA_YAW[k]), th = Math.toRadians(angle);
        double rad = DELTA_F + DELTA_RF * Math.cos(th);
        return new double[] {rad * Math.cos(phi), rad * Math.sin(phi), -DELTA_RF * Math.sin(th)};
    }

    /** Platform centre for arm angles q (lower of the two solutions), or null if none. */
    private static double[] deltaFk(double[] q) {
        // Sphere k: centre elbow_k - e u_k, radius re; trilateration in the frame of the centres
        double[][] c = new double[3][];
        for (int k = 0; k < 3; k++) {
            double[] el = deltaElbow(k, q[k]);
            double phi = Math.toRadians(DELTA_YAW[k]);
            c[k] = new double[] {el[0] - DELTA_E * Math.cos(phi), el[1] - DELTA_E * Math.sin(phi), el[2]};
        }
        double[] v12 = sub(c[1], c[0]), v13 = sub(c[2], c[0]);
        double d = norm(v12);
        double[] ex = scale(v12, 1 / d);
        double i = dot(ex, v13);
        double[] ey = sub(v13, scale(ex, i));
        double j = norm(ey);
        ey = scale(ey, 1 / j);
        double[] ez = cross(ex, ey);
        double px = d / 2, py = (i * i + j * j - 2 * i * px) / (2 * j);
        double pz2 = DELTA_RE * DELTA_RE - px * px - py * py;
        if (!(pz2 >= 0)) return null;
        double pz = ez[2] > 0 ? -Math.sqrt(pz2) : Math.sqrt(pz2);
        double[] p = new double[3];
        for (int m = 0; m < 3; m++) p[m] = c[0][m] + px * ex[m] + py * ey[m] + pz * ez[m];
        return p;
    }

    private void deltaPublish(boolean inpos) {
        double[] p = deltaFk(deltaQ);
        if (p != null) deltaP = p;   // keeps the last platform position if the arms cannot close
        double[][] el = new double[3][];
        double[] pitch = new double[3], roll = new double[3];
        for (int k = 0; k < 3; k++) {
            // Lower arm d from the platform joint to the elbow, in arm k's frame (r, t, z)
            double phi = Math.toRadians(DELTA_YAW[k]), cs = Math.cos(phi), sn = Math.sin(phi);
            el[k] = deltaElbow(k, deltaQ[k]);
            double dx = el[k][0] - deltaP[0] - DELTA_E * cs;
            double dy = el[k][1] - deltaP[1] - DELTA_E * sn;
            double dz = el[k][2] - deltaP[2];
            pitch[k] = Math.toDegrees(Math.atan2(dx * cs + dy * sn, dz));
            roll[k] = Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, (-dx * sn + dy * cs) / DELTA_RE))));
        }
        Delta_Cur_Angle_0 = deltaQ[0];
        Delta_Cur_Angle_1 = deltaQ[1];
        Delta_Cur_Angle_2 = deltaQ[2];
        Delta_CurCdPos_X = deltaP[0];
        Delta_CurCdPos_Y = deltaP[1];
        Delta_CurCdPos_Z = deltaP[2];
        Delta_Pos_0_X = el[0][0];
        Delta_Pos_0_Y = el[0][1];
        Delta_Pos_0_Z = el[0][2];
        Delta_Pos_1_X = el[1][0];
        Delta_Pos_1_Y = el[1][1];
        Delta_Pos_1_Z = el[1][2];
        Delta_Pos_2_X = el[2][0];
        Delta_Pos_2_Y = el[2][1];
        Delta_Pos_2_Z = el[2][2];
        Delta_Cur_Pitch_0 = pitch[0];
        Delta_Cur_Pitch_1 = pitch[1];
        Delta_Cur_Pitch_2 = pitch[2];
        Delta_Cur_Roll_0 = roll[0];
        Delta_Cur_Roll_1 = roll[1];
        Delta_Cur_Roll_2 = roll[2];
        Delta_Cur_Yaw_0 = DELTA_YAW[0];
        Delta_Cur_Yaw_1 = DELTA_YAW[1];
        Delta_Cur_Yaw_2 = DELTA_YAW[2];
        Delta_Inpos = inpos;
    }

    /********************************************************************************/
    /* Shared motion and math helpers */
    /********************************************************************************/

    /**
     * One planned move: a trapezoidal speed profile over a path of length len (mm or deg), mapped
     * linearly onto the joints from 'from' to 'to'. Too short a path gets a triangular profile.
     */
    private static final class Move {
        private final double[] from, to;
        private final double len, vel, acc, dec, total;
        private final int periods;
        private int tick;

        Move(double[] from, double[] to, double len, double vel, double acc, double dec) {
            this.from = from.clone();
            this.to = to.clone();
            this.len = len;
            double v = vel >= 1e-3 ? Math.min(vel, 1e6) : 1e-3;   // zero, negative or NaN: crawl
            double a = Math.max(acc, 0), d = Math.max(dec, 0);
            double ramps = v * (a + d) / 2;                         // path used by both ramps
            if (len < ramps) {
                double k = Math.sqrt(len / ramps);
                v *= k;
                a *= k;
                d *= k;
            }
            this.vel = v;
            this.acc = a;
            this.dec = d;
            total = len > 0 ? a + d + (len - v * (a + d) / 2) / v : 0;
            periods = Math.max(1, (int) Math.ceil(total / PERIOD - 1e-9));
        }

        /** Advances one period and writes the joints into q; true once the target is reached. */
        boolean advance(double[] q) {
            tick++;
            if (tick >= periods) {
                System.arraycopy(to, 0, q, 0, q.length);
                return true;
            }
            double f = pathAt(tick * PERIOD) / len;
            for (int i = 0; i < q.length; i++) q[i] = from[i] + f * (to[i] - from[i]);
            return false;
        }

        private double pathAt(double t) {
            if (t < acc) return vel * t * t / (2 * acc);
            if (t <= total - dec) return vel * (t - acc / 2);
            double r = total - t;
            return len - vel * r * r / (2 * dec);
        }
    }

    /** Homing: all joints to 0 at HOME_VEL, paced by the joint with the longest way. */
    private static Move homeMove(double[] q) {
        double len = 0;
        for (double v : q) len = Math.max(len, Math.abs(v));
        return new Move(q, new double[q.length], len, HOME_VEL, AXIS_RAMP, AXIS_RAMP);
    }

    private static Move axisMove(double[] q, int axis, double target, double vel) {
        double[] to = q.clone();
        to[axis] = target;
        return new Move(q, to, Math.abs(target - q[axis]), vel, AXIS_RAMP, AXIS_RAMP);
    }

    /**
     * Copies into out the in-range candidate closest to cur and returns 0; if none is in range,
     * returns axisErr plus the first out-of-range joint of the closest candidate.
     */
    private static int pick(double[][] cands, double[] cur, double[][] range, int axisErr, double[] out) {
        int best = -1, closest = 0;
        for (int i = 0; i < cands.length; i++) {
            double d = jointDist(cands[i], cur);
            if (d < jointDist(cands[closest], cur)) closest = i;
            if (badJoint(cands[i], range) < 0 && (best < 0 || d < jointDist(cands[best], cur))) best = i;
        }
        if (best < 0) return axisErr + badJoint(cands[closest], range);
        System.arraycopy(cands[best], 0, out, 0, out.length);
        return 0;
    }

    private static int badJoint(double[] q, double[][] range) {
        for (int i = 0; i < q.length; i++) {
            if (!inRange(q[i], range[i])) return i;
        }
        return -1;
    }

    /** Unreachable target: pos code (base + 0/1/2) of the largest offset from the home end point. */
    private static int posError(int base, double dx, double dy, double dz) {
        double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
        if (ax >= ay && ax >= az) return base;
        return ay >= az ? base + 1 : base + 2;
    }

    private static boolean inRange(double v, double[] range) {
        return v >= range[0] && v <= range[1];   // false for NaN
    }

    private static double jointDist(double[] a, double[] b) {
        double s = 0;
        for (int i = 0; i < a.length; i++) s += (a[i] - b[i]) * (a[i] - b[i]);
        return s;
    }

    /** Angle in degrees wrapped to (-180, 180]. */
    private static double wrap(double deg) {
        double w = deg % 360;
        if (w > 180) w -= 360;
        if (w <= -180) w += 360;
        return w;
    }

    /** Rotates v by deg degrees about the unit axis k through point c (right-hand rule). */
    private static double[] rotate(double[] v, double[] c, double[] k, double deg) {
        double th = Math.toRadians(deg), cs = Math.cos(th), sn = Math.sin(th);
        double[] r = sub(v, c);
        double[] kxr = cross(k, r);
        double kr = dot(k, r) * (1 - cs);
        double[] out = new double[3];
        for (int i = 0; i < 3; i++) out[i] = c[i] + r[i] * cs + kxr[i] * sn + k[i] * kr;
        return out;
    }

    private static double dist(double x, double y, double z, double x0, double y0, double z0) {
        return Math.sqrt((x - x0) * (x - x0) + (y - y0) * (y - y0) + (z - z0) * (z - z0));
    }

    private static double[] sub(double[] a, double[] b) {
        return new double[] {a[0] - b[0], a[1] - b[1], a[2] - b[2]};
    }

    private static double[] scale(double[] a, double s) {
        return new double[] {a[0] * s, a[1] * s, a[2] * s};
    }

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    private static double norm(double[] a) {
        return Math.sqrt(dot(a, a));
    }

    private static double[] cross(double[] a, double[] b) {
        return new double[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }
}
