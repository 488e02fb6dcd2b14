/*
 * Draws a robot model with OpenGL ES 1.x as a GLSurfaceView renderer. The constructor picks a
 * layout from the robot type: seven serial parts, four serial parts, or type 3, which draws four
 * meshes as eleven copies using offset and rotation tables. onSurfaceCreated sets up blending,
 * depth testing and one light, and onSurfaceChanged builds the perspective. onDrawFrame places the
 * camera from the public touch fields, may draw a floor grid and axes, then asks each non-null
 * part to draw itself with its table row. stlPart0's bounds are read without a null check on every
 * frame, resize and part swap, so it must stay non-null until delete.
 */
package com.welvora.robot.renderer;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.welvora.robot.adapter.RSApiDefine;
import com.welvora.robot.object.RbDeltaGetPara;
import com.welvora.robot.object.STLObject;
import com.welvora.robot.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 3D attitude rendering class
 */
public class STLRenderer implements GLSurfaceView.Renderer, RSApiDefine {

    // Model color
    public static float red;
    public static float green;
    public static float blue;
    public static float alpha;
    /**
     * These toggles are static, so switching one affects every renderer instance; onDrawFrame
     * reads them once per frame.
     */
    public static boolean displayGrids = true;
    public static boolean displayAxes = true;
    public static final int FRAME_BUFFER_COUNT = 1000;
    /**
     * Static and shared by all instances: every requestRedraw overload resets it to
     * FRAME_BUFFER_COUNT.
     */
    private static int bufferCounter = FRAME_BUFFER_COUNT;
    /**
     * Set by setTransLation_Z to minus twice the largest bounding-box extent of stlPart0.
     */
    public float translation_z;
    /**
     * onDrawFrame uses angleX as a rotation about the Y axis and angleY as a rotation about the X
     * axis.
     */
    public float angleX = 0f; // Rotate from touch screen
    public float angleY = 18f; // Rotate from touch screen
    /**
     * The camera's eye and target share these x and y values, so changing them pans the view
     * without tilting it.
     */
    public float positionX = 0, positionY = 200;
    /**
     * Added to part0's summed Z bounds and applied as a negative Z translation, which pushes the
     * model away from the camera.
     */
    public float distanceZ = 1000f; // Z distance from screen
    /**
     * Live pinch factor; each frame multiplies it by scale_now, and setScale folds the result into
     * scale_now.
     */
    public float scale = 0.6f; // magnification ratio
    private float scale_remember = 0.6f;
    private float scale_now = 0.6f;
    /**
     * 1 draws seven parts with revisionPos, 2 draws four parts with revisionPos, 3 draws the delta
     * layout, and any other value draws only the grid and axes.
     */
    private int RobotType;
    /**
     * One row per part; STLObject.draw receives the whole table plus the part's index, so the row
     * order must match the part order.
     */
    public float[][] revisionPos;
    /**
     * Its bounding box centres the view and sizes translation_z, which is why it cannot be null
     * while frames are drawn.
     */
    private STLObject stlPart0 = null;
    private STLObject stlPart1 = null;
    private STLObject stlPart2 = null;
    private STLObject stlPart3 = null;
    private STLObject stlPart4 = null;
    private STLObject stlPart5 = null;
    private STLObject stlPart6 = null;

    /**
     * Only allocated for type 3 in the four-part constructor; each of its 11 rows belongs to one
     * drawdelta call in onDrawFrame.
     */
    public float[][] delta_transXYZ;
    public float[][] delta_rotateXYZ;
    /**
     * One shared object passed to every drawdelta call in the same frame.
     */
    public RbDeltaGetPara delta_revision_info;

    /**
     * Keeps the default view (positionY 200, scale 0.6) and leaves the delta tables null, so type
     * 3 only works through the four-part constructor.
     */
    public STLRenderer(int type, STLObject part0, STLObject part1, STLObject part2, STLObject part3, STLObject part4, STLObject part5, STLObject part6) {

        RobotType = type;
        stlPart0 = part0;
        stlPart1 = part1;
        stlPart2 = part2;
        stlPart3 = part3;
        stlPart4 = part4;
        stlPart5 = part5;
        stlPart6 = part6;

        // Ten columns are allocated but only columns 0 to 6 are set here; the rest keep Java's
        // default of 0.
        revisionPos = new float[7][10];

        revisionPos[0][0] = 0;
        revisionPos[0][1] = 0;
        revisionPos[0][2] = 0;
        revisionPos[0][3] = 0;
        revisionPos[0][4] = 0;
        revisionPos[0][5] = 0;
        revisionPos[0][6] = 0;

        // In rows 1 to 6, column 3 is 0 and exactly one of columns 4, 5 and 6 is 1.
        revisionPos[1][0] = 0;
        revisionPos[1][1] = 0;
        revisionPos[1][2] = 145;
        revisionPos[1][3] = 0;
        revisionPos[1][4] = 0;
        revisionPos[1][5] = 1;
        revisionPos[1][6] = 0;

        revisionPos[2][0] = 0;
        revisionPos[2][1] = 150;
        revisionPos[2][2] = 475;
        revisionPos[2][3] = 0;
        revisionPos[2][4] = 0;
        revisionPos[2][5] = 0;
        revisionPos[2][6] = 1;

        revisionPos[3][0] = 0;
        revisionPos[3][1] = 150;
        revisionPos[3][2] = 825;
        revisionPos[3][3] = 0;
        revisionPos[3][4] = 0;
        revisionPos[3][5] = 0;
        revisionPos[3][6] = 1;

        revisionPos[4][0] = 0;
        revisionPos[4][1] = 300;
        revisionPos[4][2] = 925;
        revisionPos[4][3] = 0;
        revisionPos[4][4] = 1;
        revisionPos[4][5] = 0;
        revisionPos[4][6] = 0;

        revisionPos[5][0] = 0;
        revisionPos[5][1] = 500;
        revisionPos[5][2] = 925;
        revisionPos[5][3] = 0;
        revisionPos[5][4] = 0;
        revisionPos[5][5] = 0;
        revisionPos[5][6] = 1;

        revisionPos[6][0] = 0;
        revisionPos[6][1] = 585;
        revisionPos[6][2] = 925;
        revisionPos[6][3] = 0;
        revisionPos[6][4] = 1;
        revisionPos[6][5] = 0;
        revisionPos[6][6] = 0;
    }


    /**
     * Type 3 builds the delta tables and leaves revisionPos null; every other type gets a four-row
     * revisionPos and null delta tables.
     */
    public STLRenderer(int type, STLObject part0, STLObject part1, STLObject part2, STLObject part3) {

        RobotType = type;
        stlPart0 = part0;
        stlPart1 = part1;
        stlPart2 = part2;
        stlPart3 = part3;
        if (type == 3) {
            // The delta view moves the camera to (200, -150) and starts every scale value at 0.85,
            // so setScale commits from 0.85 rather than 0.6.
            positionX = 200;
            positionY = -150;
            scale = 0.85f;
            scale_remember = 0.85f;
            scale_now = 0.85f;

            delta_revision_info = new RbDeltaGetPara();

            // Rows 1 to 3 rotate part1's three copies by 0, 120 and 240 degrees about Y; rows 4 to
            // 9 turn the six part2 copies by -90 degrees.
            delta_rotateXYZ = new float[11][3];
            delta_rotateXYZ[0][0] = 0;
            delta_rotateXYZ[0][1] = 0;
            delta_rotateXYZ[0][2] = 0;
            delta_rotateXYZ[1][0] = 0;
            delta_rotateXYZ[1][1] = 0;
            delta_rotateXYZ[1][2] = 0;
            delta_rotateXYZ[2][0] = 0;
            delta_rotateXYZ[2][1] = 120;
            delta_rotateXYZ[2][2] = 0;
            delta_rotateXYZ[3][0] = 0;
            delta_rotateXYZ[3][1] = 240;
            delta_rotateXYZ[3][2] = 0;
            delta_rotateXYZ[4][0] = 0;
            delta_rotateXYZ[4][1] = -90;
            delta_rotateXYZ[4][2] = 0;
            delta_rotateXYZ[5][0] = 0;
            delta_rotateXYZ[5][1] = -90;
            delta_rotateXYZ[5][2] = 0;
            delta_rotateXYZ[6][0] = 0;
            delta_rotateXYZ[6][1] = -90;
            delta_rotateXYZ[6][2] = 0;
            delta_rotateXYZ[7][0] = 0;
            delta_rotateXYZ[7][1] = -90;
            delta_rotateXYZ[7][2] = 0;
            delta_rotateXYZ[8][0] = 0;
            delta_rotateXYZ[8][1] = -90;
            delta_rotateXYZ[8][2] = 0;
            delta_rotateXYZ[9][0] = 0;
            delta_rotateXYZ[9][1] = -90;
            delta_rotateXYZ[9][2] = 0;
            delta_rotateXYZ[10][0] = 0;
            delta_rotateXYZ[10][1] = 0;
            delta_rotateXYZ[10][2] = 0;

            // Rows 1 to 3 lift part1's copies by 65 on Z, and row 10 drops part3 by about 307.7 on
            // Y.
            delta_transXYZ = new float[11][3];
            delta_transXYZ[0][0] = 0;
            delta_transXYZ[0][1] = 0;
            delta_transXYZ[0][2] = 0;
            delta_transXYZ[1][0] = 0;
            delta_transXYZ[1][1] = 0;
            delta_transXYZ[1][2] = 65;
            delta_transXYZ[2][0] = 0;
            delta_transXYZ[2][1] = 0;
            delta_transXYZ[2][2] = 65;
            delta_transXYZ[3][0] = 0;
            delta_transXYZ[3][1] = 0;
            delta_transXYZ[3][2] = 65;
            // Rows 4-9 put their X/Z offsets about 44.07 from the Y axis. For example, 40² +
            // 18.5² = 1942.25, and 36.02147² + 25.391016² ≈ 1942.25.
            delta_transXYZ[4][0] = 40;
            delta_transXYZ[4][1] = 0;
            delta_transXYZ[4][2] = 18.5f;
            delta_transXYZ[5][0] = 40;
            delta_transXYZ[5][1] = 0;
            delta_transXYZ[5][2] = -18.5f;
            delta_transXYZ[6][0] = -3.97853f;
            delta_transXYZ[6][1] = 0;
            delta_transXYZ[6][2] = -43.891018f;
            delta_transXYZ[7][0] = -36.02147f;
            delta_transXYZ[7][1] = 0;
            delta_transXYZ[7][2] = -25.391016f;
            delta_transXYZ[8][0] = -36.02147f;
            delta_transXYZ[8][1] = 0;
            delta_transXYZ[8][2] = 25.391016f;
            delta_transXYZ[9][0] = -3.97853f;
            delta_transXYZ[9][1] = 0;
            delta_transXYZ[9][2] = 43.891018f;
            delta_transXYZ[10][0] = 0;
            delta_transXYZ[10][1] = -307.71902f;
            delta_transXYZ[10][2] = 0;

        } else {
            // Four rows, one for each of parts 0 to 3, which is all the RobotType 2 branch in
            // onDrawFrame indexes.
            revisionPos = new float[4][10];

            revisionPos[0][0] = 0.0f;
            revisionPos[0][1] = 0.0f;
            revisionPos[0][2] = 0.0f;
            revisionPos[0][3] = 0;
            revisionPos[0][4] = 0;
            revisionPos[0][5] = 0;
            revisionPos[0][6] = 0;
            revisionPos[0][7] = 0;
            revisionPos[0][8] = 0;
            revisionPos[0][9] = 0;

            revisionPos[1][0] = 0.0f;
            revisionPos[1][1] = 0.0f;
            revisionPos[1][2] = 145.0f;
            revisionPos[1][3] = 0;
            revisionPos[1][4] = 0;
            revisionPos[1][5] = 1;
            revisionPos[1][6] = 0;
            revisionPos[1][7] = 0;
            revisionPos[1][8] = 0;
            revisionPos[1][9] = 0;

            revisionPos[2][0] = 0.0f;
            revisionPos[2][1] = 275.0f;
            revisionPos[2][2] = 260.0f;
            revisionPos[2][3] = 0;
            revisionPos[2][4] = 0;
            revisionPos[2][5] = 1;
            revisionPos[2][6] = 0;
            revisionPos[2][7] = 0;
            revisionPos[2][8] = 0;
            revisionPos[2][9] = 0;

            revisionPos[3][0] = 0.0f;
            revisionPos[3][1] = 550.0f;
            revisionPos[3][2] = 300.0f;
            revisionPos[3][3] = 0;
            revisionPos[3][4] = 0;
            revisionPos[3][5] = 1;
            revisionPos[3][6] = 0;
            revisionPos[3][7] = 0;
            revisionPos[3][8] = 0;
            revisionPos[3][9] = 0;
        }
    }

    /**
     * Resets only the shared counter, with no change to the parts or to translation_z.
     */
    public static void requestRedraw() {
        bufferCounter = FRAME_BUFFER_COUNT;
    }

    /**
     * Replace the rendered parts and request a redraw.
     *
     * @param part0 Model part.
     * @param part1 Model part.
     * @param part2 Model part.
     * @param part3 Model part.
     * @param part4 Model part.
     * @param part5 Model part.
     * @param part6 Model part.
     */
    public void requestRedraw(STLObject part0, STLObject part1, STLObject part2, STLObject part3, STLObject part4, STLObject part5, STLObject part6) {

        // Installs the new parts, then recomputes translation_z from the new stlPart0, so part0
        // must be non-null here.
        stlPart0 = part0;
        stlPart1 = part1;
        stlPart2 = part2;
        stlPart3 = part3;
        stlPart4 = part4;
        stlPart5 = part5;
        stlPart6 = part6;

        setTransLation_Z();
        bufferCounter = FRAME_BUFFER_COUNT;
    }

    /**
     * Replace the rendered parts and request a redraw.
     *
     * @param part0 Model part.
     * @param part1 Model part.
     * @param part2 Model part.
     * @param part3 Model part.
     */
    public void requestRedraw(STLObject part0, STLObject part1, STLObject part2, STLObject part3) {

        stlPart0 = part0;
        stlPart1 = part1;
        stlPart2 = part2;
        stlPart3 = part3;

        setTransLation_Z();
        bufferCounter = FRAME_BUFFER_COUNT;
    }

    /**
     * Builds 41 lines along Z and 41 along X in the y = 0 plane, spaced 10 apart from -200 to 200.
     * That makes 164 vertices, or 492 floats, rebuilt on every frame.
     */
    private void drawGrids(GL10 gl) {
        List<Float> lines = new ArrayList<Float>();
        for (int i = -200; i <= 200; i += 10) {
            lines.add((float) i);
            lines.add(0.0f);
            lines.add(-200.0f);
            lines.add((float) i);
            lines.add(0.0f);
            lines.add(200.0f);
        }
        for (int i = -200; i <= 200; i += 10) {
            lines.add(-200.0f);
            lines.add(0.0f);
            lines.add((float) i);
            lines.add(200.0f);
            lines.add(0.0f);
            lines.add((float) i);
        }
        FloatBuffer lineBuffer = getFloatBufferFromList(lines);
        // Replaces the current vertex pointer; onDrawFrame enables GL_VERTEX_ARRAY before calling
        // this.
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, lineBuffer);
        gl.glLineWidth(1.0F);
        float[] gridColor = new float[]{0.5f, 0.5f, 0.5f, 1.0f};
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, gridColor, 0);
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, gridColor, 0);
        // Passes a vertex count, not a float count: 492 / 3 = 164.
        gl.glDrawArrays(GL10.GL_LINES, 0, lines.size() / 3);
    }

    @Override
    public void onDrawFrame(GL10 gl) {

        // Identity first, so each frame builds its modelview from scratch rather than stacking on
        // the previous frame's transforms.
        gl.glLoadIdentity();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        // The eye sits 10 units in front of its target with the same x and y, so it looks straight
        // down -Z.
        GLU.gluLookAt(gl, positionX, positionY, 10f, positionX, positionY, 0f, 0, 1, 0);
        // The X offset comes from part0's Y bounds and the Y offset from its X bounds. For Z, with
        // minZ 0, maxZ 100 and distanceZ 1000, the shift is -1100.
        gl.glTranslatef(-(stlPart0.maxY + stlPart0.minY) / 2, -(stlPart0.maxX + stlPart0.minX) / 2,
                -(stlPart0.maxZ + stlPart0.minZ) - distanceZ);
        gl.glRotatef(angleX, 0, 1, 0);
        gl.glRotatef(angleY, 1, 0, 0);
        // Effective scale for this frame: scale_now 0.6 with scale 1.5 gives 0.9, which setScale
        // later commits.
        scale_remember = scale_now * scale;
        gl.glScalef(scale_remember, scale_remember, scale_remember);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // The transforms above already went to the modelview, because onSurfaceChanged leaves that
        // matrix mode selected.
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        if (displayGrids) drawGrids(gl);
        if (displayAxes) {
            gl.glLineWidth(3.0F);
            // Six vertices drawn in pairs: 0 and 1 in red along X, 2 and 3 in blue along Y, 4 and
            // 5 in green along Z.
            FloatBuffer buffer = getFloatBufferFromArray(new float[]{-100.0f, 0.0f, 0.0f, 100.0f, 0.0f, 0.0f,   // X-axis
                    0.0f, -100.0f, 0.0f, 0.0f, 100.0f, 0.0f,   // Y-axis
                    0.0f, 0.0f, -100.0f, 0.0f, 0.0f, 100.0f}); // Z-axis
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, buffer);
            float[] colorLine = new float[]{1.0f, 0f, 0f, 0.75f};
            gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, colorLine, 0);
            float[] colorFill = new float[]{1.0f, 0f, 0f, 0.5f};
            gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, colorFill, 0);
            gl.glDrawArrays(GL10.GL_LINES, 0, 2);
            colorLine = new float[]{0.0f, 0f, 1f, 0.75f};
            gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, colorLine, 0);
            colorFill = new float[]{0.0f, 0f, 1f, 0.5f};
            gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, colorFill, 0);
            gl.glDrawArrays(GL10.GL_LINES, 2, 2);
            colorLine = new float[]{0.0f, 1f, 0f, 0.75f};
            gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, colorLine, 0);
            colorFill = new float[]{0.0f, 1f, 0f, 0.5f};
            gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, colorFill, 0);
            gl.glDrawArrays(GL10.GL_LINES, 4, 2);
        }

        // Resets the material to opaque grey so the axis colours do not carry over to the model.
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, new float[]{0.75f, 0.75f, 0.75f, 1.0f}, 0);
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, new float[]{0.75f, 0.75f, 0.75f, 1.0f}, 0);
        // With GL_COLOR_MATERIAL enabled, the glColor4f below sets the model's ambient and diffuse
        // colour from the static red, green and blue fields.
        gl.glEnable(GL10.GL_COLOR_MATERIAL);
        // The parts may change the matrix while drawing; glPopMatrix undoes that after the last
        // part.
        gl.glPushMatrix();
        gl.glColor4f(red, green, blue, 1f);

        if (RobotType == 1) {
            if (stlPart0 != null)
                stlPart0.draw(gl, revisionPos, 0);

            if (stlPart1 != null)
                stlPart1.draw(gl, revisionPos, 1);

            if (stlPart2 != null)
                stlPart2.draw(gl, revisionPos, 2);

            if (stlPart3 != null)
                stlPart3.draw(gl, revisionPos, 3);

            if (stlPart4 != null)
                stlPart4.draw(gl, revisionPos, 4);

            if (stlPart5 != null)
                stlPart5.draw(gl, revisionPos, 5);

            if (stlPart6 != null)
                stlPart6.draw(gl, revisionPos, 6);

        } else if (RobotType == 2) {

            if (stlPart0 != null)
                stlPart0.draw(gl, revisionPos, 0);

            if (stlPart1 != null)
                stlPart1.draw(gl, revisionPos, 1);

            if (stlPart2 != null)
                stlPart2.draw(gl, revisionPos, 2);

            if (stlPart3 != null)
                stlPart3.draw(gl, revisionPos, 3);

        } else if (RobotType == 3) {

            /*Load the Delta model.*/
            if (stlPart0 != null) {
                // part0 is drawn once as the base, part1 three times with rows 1 to 3, part2 six
                // times with rows 4 to 9, and part3 once with row 10: 11 draws in total.
                stlPart0.drawdelta(gl, delta_transXYZ[0], delta_rotateXYZ[0], delta_revision_info, 0);
            }

            if (stlPart1 != null) {
                stlPart1.drawdelta(gl, delta_transXYZ[1], delta_rotateXYZ[1], delta_revision_info, 1);
            }

            if (stlPart1 != null) {
                stlPart1.drawdelta(gl, delta_transXYZ[2], delta_rotateXYZ[2], delta_revision_info, 2);
            }

            if (stlPart1 != null) {
                stlPart1.drawdelta(gl, delta_transXYZ[3], delta_rotateXYZ[3], delta_revision_info, 3);
            }

            if (stlPart2 != null) {
                stlPart2.drawdelta(gl, delta_transXYZ[4], delta_rotateXYZ[4], delta_revision_info, 4);
            }

            if (stlPart2 != null) {
                // The last argument is shared by pairs of part2 copies (4, 4, 5, 5, 6, 6), while
                // each copy still gets its own offset and rotation row.
                stlPart2.drawdelta(gl, delta_transXYZ[5], delta_rotateXYZ[5], delta_revision_info, 4);
            }

            if (stlPart2 != null) {
                stlPart2.drawdelta(gl, delta_transXYZ[6], delta_rotateXYZ[6], delta_revision_info, 5);
            }

            if (stlPart2 != null) {
                stlPart2.drawdelta(gl, delta_transXYZ[7], delta_rotateXYZ[7], delta_revision_info, 5);
            }

            if (stlPart2 != null) {
                stlPart2.drawdelta(gl, delta_transXYZ[8], delta_rotateXYZ[8], delta_revision_info, 6);
            }

            if (stlPart2 != null) {
                stlPart2.drawdelta(gl, delta_transXYZ[9], delta_rotateXYZ[9], delta_revision_info, 6);
            }

            if (stlPart3 != null) {
                stlPart3.drawdelta(gl, delta_transXYZ[10], delta_rotateXYZ[10], delta_revision_info, 7);
            }
        }
        gl.glPopMatrix();
        gl.glDisable(GL10.GL_COLOR_MATERIAL);
    }

    private FloatBuffer getFloatBufferFromArray(float[] fb) {
        // A direct buffer in native byte order, 4 bytes per float, as the OpenGL pointer calls
        // need.
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(fb.length * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        FloatBuffer retval = byteBuf.asFloatBuffer();
        retval.put(fb);
        // Rewinds the buffer to position 0 so OpenGL reads from the first float rather than from
        // past the end.
        retval.position(0);
        return retval;
    }

    /**
     * Unboxes the list into a float array first, then copies it into the direct buffer as
     * getFloatBufferFromArray does.
     */
    private FloatBuffer getFloatBufferFromList(List<Float> fb) {
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(fb.size() * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        FloatBuffer retval = byteBuf.asFloatBuffer();
        float[] floatArray = new float[fb.size()];
        for (int i = 0; i < fb.size(); i++) floatArray[i] = fb.get(i).floatValue();
        retval.put(floatArray);
        retval.position(0);
        return retval;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // PROJECTION is selected first, so this identity and gluPerspective act on the projection
        // matrix on every resize, not only the first one after onSurfaceCreated.
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // Reads stlPart0 without a null check, so a resize after delete throws here.
        Log.i("maxX:" + stlPart0.maxX);
        Log.i("minX:" + stlPart0.minX);
        Log.i("maxY:" + stlPart0.maxY);
        Log.i("minY:" + stlPart0.minY);
        Log.i("maxZ:" + stlPart0.maxZ);
        Log.i("minZ:" + stlPart0.minZ);

        // The aspect ratio is computed in floats: 1080 by 1920 gives 0.5625, and a zero height
        // gives a non-finite ratio. Geometry nearer than 1 or farther than 5000 is clipped.
        GLU.gluPerspective(gl, 45.0f, (float) width / (float) height, 1.0f, 5000.0f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // onDrawFrame calls glLoadIdentity before its own gluLookAt, so this view only holds until
        // the first frame.
        GLU.gluLookAt(gl, 0, 0, 100, 0, 0, 0, 0f, 1f, 0f);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f); // This Will Clear The Background Color To Black
        gl.glEnable(GL10.GL_BLEND);
        // Standard alpha blending; this is what makes the axes, with alpha 0.75 and 0.5,
        // translucent.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_DEPTH_TEST); // Enables Depth Testing
        gl.glShadeModel(GL10.GL_SMOOTH); // Enables Smooth Color Shading

        gl.glMatrixMode(GL10.GL_PROJECTION); // Select Projection Matrix
        gl.glEnable(GL10.GL_LIGHTING);
        gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, getFloatBufferFromArray(new float[]{0.5f, 0.5f, 0.5f, 1}));
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, new float[]{0.3f, 0.3f, 0.3f, 1.0f}, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, new float[]{0.3f, 0.3f, 0.3f, 1.0f}, 0);
        // The light is positional (w = 1). glLightfv transforms the position by the modelview
        // current at this call, not by the projection selected above.
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, new float[]{0f, 0f, 1000f, 1f}, 0);
        gl.glEnable(GL10.GL_LIGHT0);
    }

    /**
     * Set Z distance.
     */
    private void setTransLation_Z() {
        Log.i("zwcmaxX:" + stlPart0.maxX);
        Log.i("zwcminX:" + stlPart0.minX);
        Log.i("zwcmaxY:" + stlPart0.maxY);
        Log.i("zwcminY:" + stlPart0.minY);
        Log.i("zwcmaxZ:" + stlPart0.maxZ);
        Log.i("zwcminZ:" + stlPart0.minZ);

        // Measures part0's bounding box on each axis. For example, extents 200, 300 and 150 give a
        // largest extent of 300, so translation_z becomes -600.
        float tran_z_x = stlPart0.maxX - stlPart0.minX;
        float tran_z_y = stlPart0.maxY - stlPart0.minY;
        float tran_z_z = stlPart0.maxZ - stlPart0.minZ;

        translation_z = tran_z_x;//If x is the maximum.
        if (translation_z < tran_z_y) {
            translation_z = tran_z_y;
        }//If y is the maximum.
        if (translation_z < tran_z_z) {
            translation_z = tran_z_z;
        }//If z is the maximum.
        translation_z = -2 * translation_z;
    }

    /**
     * Releases each part through STLObject.delete and nulls the field. Frames or resizes after
     * this throw on stlPart0.
     */
    public void delete() {
        if (stlPart0 != null) {
            stlPart0.delete();
            stlPart0 = null;
        }
        if (stlPart1 != null) {
            stlPart1.delete();
            stlPart1 = null;
        }
        if (stlPart2 != null) {
            stlPart2.delete();
            stlPart2 = null;
        }
        if (stlPart3 != null) {
            stlPart3.delete();
            stlPart3 = null;
        }
        if (stlPart4 != null) {
            stlPart4.delete();
            stlPart4 = null;
        }
        if (stlPart5 != null) {
            stlPart5.delete();
            stlPart5 = null;
        }
        if (stlPart6 != null) {
            stlPart6.delete();
            stlPart6 = null;
        }
    }

    /**
     * Commits the last effective scale into scale_now and resets the touch factor. For example,
     * scale_now 0.6 and scale 1.5 give 0.9, after which scale_now is 0.9 and scale is 1.
     */
    public void setScale() {
        scale_now = scale_remember;
        // Overwritten on the next frame by scale_now * scale, so this value only matters until
        // then.
        scale_remember = 0.6f;
        scale = 1f;
    }

}
