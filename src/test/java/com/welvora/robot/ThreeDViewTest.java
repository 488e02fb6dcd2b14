/*
 * Exercises the 3D view without a GL context. STL files are parsed from byte arrays, and renderer
 * calls go to a GL10 proxy that records each call as text so the tests can search the list. The
 * renderer comes from a new STLView per robot type, or from MainActivity's view in the touch test,
 * where motion events are built by hand and dispatched to the view. scaleOf reads the current zoom
 * back by drawing one frame.
 */
package com.welvora.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.welvora.robot.object.STLObject;
import com.welvora.robot.renderer.STLRenderer;
import com.welvora.robot.view.STLView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.microedition.khronos.opengles.GL10;

/** Job 10: the models, the drawing of the joints and the touch states of the 3D view. */
@RunWith(RobolectricTestRunner.class)
public class ThreeDViewTest {

    @After
    public void endThreads() {
        MainActivity.g_bEndThreads = true;
    }

    /**
     * Compares through Arrays.toString, so the values must match as printed floats, in the order
     * min X, max X, min Y, max Y, min Z, max Z.
     */
    private static void assertBounds(STLObject part, float... expected) {
        float[] actual = {part.minX, part.maxX, part.minY, part.maxY, part.minZ, part.maxZ};
        assertEquals(Arrays.toString(expected), Arrays.toString(actual));
    }

    @Test
    public void readsAsciiAndBinaryStl() {
        String ascii = "solid part\n facet normal 0 0 1\n  outer loop\n   vertex 0 0 0\n   vertex 10 0 0\n"
                + "   vertex 0 20 -5\n  endloop\n endfacet\nendsolid part\n";
        STLObject asciiPart = new STLObject(ascii.getBytes(StandardCharsets.US_ASCII));
        // Each triangle takes 9 floats (three vertices of X, Y, Z), so capacity / 9 counts
        // triangles.
        assertEquals(1, asciiPart.vertexBuffer.capacity() / 9);
        assertBounds(asciiPart, 0, 10, 0, 20, -5, 0);

        // A binary file whose header also starts with "solid".
        ByteBuffer binary = ByteBuffer.allocate(84 + 2 * 50).order(ByteOrder.LITTLE_ENDIAN);
        // Binary STL is little-endian: an 80-byte header, the triangle count at byte 80, then 50
        // bytes per triangle, giving 84 + 2 * 50 = 184 bytes.
        binary.put("solid binary".getBytes(StandardCharsets.US_ASCII)).position(80);
        binary.putInt(2);
        float[][] triangles = {{1, 2, 3, 4, 2, 3, 1, 7, 3}, {-1, 2, 3, 4, 2, 9, 1, 7, -3}};
        for (float[] triangle : triangles) {
            // Each record holds a 12-byte normal, then three 12-byte vertices, then a 2-byte
            // attribute count.
            binary.putFloat(0).putFloat(0).putFloat(1);
            for (float value : triangle) {
                binary.putFloat(value);
            }
            binary.putShort((short) 0);
        }
        STLObject binaryPart = new STLObject(binary.array());
        assertEquals(2, binaryPart.vertexBuffer.capacity() / 9);
        // Across both triangles, X runs from -1 to 4, Y from 2 to 7 and Z from -3 to 9.
        assertBounds(binaryPart, -1, 4, 2, 7, -3, 9);

        // A count of zero triangles leaves every bound at 0.
        STLObject empty = new STLObject(ByteBuffer.allocate(84).array());
        assertBounds(empty, 0, 0, 0, 0, 0, 0);
    }

    /** Draws one frame into a recording GL10. */
    private static List<String> drawFrame(STLRenderer renderer) {
        return glCalls(renderer::onDrawFrame);
    }

    /** Runs the drawing on a GL10 that records each call as "name arg, arg, ...". */
    private static List<String> glCalls(Consumer<GL10> drawing) {
        final List<String> calls = new ArrayList<>();
        // Each call is recorded as the method name plus its numeric arguments, with anything else
        // shown as "_"; for example, "glRotatef 37.0, 0.0, 0.0, 1.0". Returning null suits only
        // void or object results; calling a GL10 method with a primitive return type through this
        // proxy would throw.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    for (int i = 0; args != null && i < args.length; i++) {
                        call.append(i == 0 ? " " : ", ").append(args[i] instanceof Number ? args[i] : "_");
                    }
                    calls.add(call.toString());
                    return null;
                });
        drawing.accept(gl);
        return calls;
    }

    @Test
    public void everyResizeLoadsThePerspectiveIntoTheProjection() {
        STLRenderer renderer = new STLView(RuntimeEnvironment.getApplication(), 1).stlRenderer;
        List<String> calls = glCalls(gl -> {
            renderer.onSurfaceCreated(gl, null);
            renderer.onSurfaceChanged(gl, 800, 400);
            renderer.onSurfaceChanged(gl, 400, 800);
        });
        // Tracks the latest glMatrixMode call, so each glFrustumf can be checked to come while the
        // projection matrix is selected. Two resizes must give exactly two frustums, so creating
        // the surface adds none.
        String mode = "";
        int perspectives = 0;
        for (String call : calls) {
            if (call.startsWith("glMatrixMode")) {
                mode = call;
            } else if (call.startsWith("glFrustumf")) {
                assertEquals("glMatrixMode " + GL10.GL_PROJECTION, mode);
                perspectives++;
            }
        }
        assertEquals(2, perspectives);
    }

    @Test
    public void drawFrameTurnsEachPartByItsJointValue() {
        STLRenderer arm = new STLView(RuntimeEnvironment.getApplication(), 1).stlRenderer;
        // A joint value set before drawing must show up as that rotation, here 37 about Z. 4 is
        // GL_TRIANGLES, so the Arm must issue seven triangle draws and the Delta eleven.
        arm.revisionPos[3][0] = 37f;
        List<String> calls = drawFrame(arm);
        assertTrue(calls.contains("glRotatef 37.0, 0.0, 0.0, 1.0"));
        assertEquals(7, calls.stream().filter(c -> c.startsWith("glDrawArrays 4,")).count());

        STLRenderer scara = new STLView(RuntimeEnvironment.getApplication(), 2).stlRenderer;
        scara.revisionPos[2][0] = -20f;
        scara.revisionPos[1][8] = 50f;
        calls = drawFrame(scara);
        assertTrue(calls.contains("glRotatef -20.0, 0.0, 1.0, 0.0"));
        assertTrue(calls.contains("glTranslatef 0.0, 50.0, 0.0"));

        STLRenderer delta = new STLView(RuntimeEnvironment.getApplication(), 3).stlRenderer;
        delta.delta_revision_info.CurAngle[1] = 12f;
        calls = drawFrame(delta);
        assertTrue(calls.contains("glRotatef 12.0, 1.0, 0.0, 0.0"));
        assertEquals(11, calls.stream().filter(c -> c.startsWith("glDrawArrays 4,")).count());
    }

    /**
     * Builds one event with pointer ids 0 onward at the given points and dispatches it straight to
     * the view.
     */
    private static void touch(STLView view, int action, float[]... points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points.length, properties, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void drag(STLView view, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, new float[]{100, 100});
        touch(view, MotionEvent.ACTION_MOVE, new float[]{100 + dx, 100 + dy});
        touch(view, MotionEvent.ACTION_UP, new float[]{100 + dx, 100 + dy});
    }

    @Test
    public void dragRotatesOrPansAsTheMoveButtonSaysAndPinchZooms() {
        // The first drag must change the angle and leave the position, so the view starts in
        // rotation state.
        MainActivity.m_robot_type = 3;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        STLRenderer renderer = activity.stlView.stlRenderer;

        float angleX = renderer.angleX;
        float positionX = renderer.positionX;
        drag(activity.stlView, 80, 0);
        assertNotEquals(angleX, renderer.angleX, 0f);
        assertEquals(positionX, renderer.positionX, 0f);

        // The move button toggles the state and names it in a toast. In move state, a drag pans
        // and leaves the angle alone.
        activity.findViewById(R.id.move).performClick();
        assertEquals("Move State", ShadowToast.getTextOfLatestToast());
        angleX = renderer.angleX;
        drag(activity.stlView, 80, 0);
        assertNotEquals(positionX, renderer.positionX, 0f);
        assertEquals(angleX, renderer.angleX, 0f);

        activity.findViewById(R.id.move).performClick();
        assertEquals("Rotation State", ShadowToast.getTextOfLatestToast());

        // Twice the finger distance zooms twice as far, and the zoom stays as the pinch left it.
        for (int pinch = 0; pinch < 2; pinch++) {
            float before = scaleOf(renderer);
            touch(activity.stlView, MotionEvent.ACTION_DOWN, new float[]{100, 100});
            // The second finger goes down 100 away and then moves to 200 away, so the scale must
            // double. It must stay doubled after both fingers lift, and the second pass doubles
            // again from there.
            touch(activity.stlView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                    new float[]{100, 100}, new float[]{200, 100});
            touch(activity.stlView, MotionEvent.ACTION_MOVE, new float[]{100, 100}, new float[]{300, 100});
            assertEquals(2 * before, scaleOf(renderer), 1e-4f);
            touch(activity.stlView, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                    new float[]{100, 100}, new float[]{300, 100});
            touch(activity.stlView, MotionEvent.ACTION_UP, new float[]{100, 100});
            assertEquals(2 * before, scaleOf(renderer), 1e-4f);
        }
    }

    private static float scaleOf(STLRenderer renderer) {
        // Reads only the first argument of the first glScalef call in a frame; get() throws if a
        // frame has none.
        String call = drawFrame(renderer).stream().filter(c -> c.startsWith("glScalef")).findFirst().get();
        return Float.parseFloat(call.substring("glScalef ".length(), call.indexOf(',')));
    }
}
