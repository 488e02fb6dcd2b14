package com.welvora.robot.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.welvora.robot.object.STLObject;
import com.welvora.robot.renderer.STLRenderer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 3D view of the robot: loads the robot's parts from the assets and turns, pans and zooms the
 * model by touch.
 */
public class STLView extends GLSurfaceView {

    // Degrees of model rotation per pixel dragged.
    private static final float ROTATE_FACTOR = 0.5f;
    // View units of pan per pixel dragged.
    private static final float MOVE_FACTOR = 1.0f;

    public STLRenderer stlRenderer;

    private boolean isRotate = true;
    private float lastX, lastY;
    // Finger distance when the pinch started, 0 when there is no pinch.
    private float pinchStartDistance = 0;
    // The renderer's zoom factor when the pinch started.
    private float pinchStartScale = 1;

    /**
     * @param robotType 1 Arm, 2 Scara, 3 Delta.
     */
    public STLView(Context context, int robotType) {
        super(context);

        // Orange shows on the black background.
        STLRenderer.red = 1.0f;
        STLRenderer.green = 0.6f;
        STLRenderer.blue = 0.2f;
        STLRenderer.alpha = 1.0f;

        if (robotType == 1) {
            stlRenderer = new STLRenderer(1,
                    loadPart(context, "arm_0.stl"), loadPart(context, "arm_1.stl"),
                    loadPart(context, "arm_2.stl"), loadPart(context, "arm_3.stl"),
                    loadPart(context, "arm_4.stl"), loadPart(context, "arm_5.stl"),
                    loadPart(context, "arm_6.stl"));
        } else if (robotType == 2) {
            stlRenderer = new STLRenderer(2,
                    loadPart(context, "scara_0.stl"), loadPart(context, "scara_1.stl"),
                    loadPart(context, "scara_2.stl"), loadPart(context, "scara_3.stl"));
        } else {
            // Delta: the renderer draws the upper arm three times and the rod six times.
            stlRenderer = new STLRenderer(3,
                    loadPart(context, "delta_base.stl"), loadPart(context, "delta_arm.stl"),
                    loadPart(context, "delta_rod.stl"), loadPart(context, "delta_platform.stl"));
        }
        setRenderer(stlRenderer);
    }

    /**
     * @param rotate true: a drag turns the model, false: a drag moves it.
     */
    public void setRotate(boolean rotate) {
        isRotate = rotate;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    pinchStartDistance = fingerDistance(event, 0, 1);
                    pinchStartScale = stlRenderer.scale;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // Zoom factor for this pinch, from the factor it started at; the renderer
                    // multiplies it with its scale.
                    if (pinchStartDistance > 0) {
                        stlRenderer.scale = pinchStartScale * fingerDistance(event, 0, 1) / pinchStartDistance;
                    }
                } else {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    if (isRotate) {
                        stlRenderer.angleX += dx * ROTATE_FACTOR;
                        stlRenderer.angleY += dy * ROTATE_FACTOR;
                    } else {
                        stlRenderer.positionX -= dx * MOVE_FACTOR;
                        stlRenderer.positionY += dy * MOVE_FACTOR;
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if (pinchStartDistance > 0) {
                    stlRenderer.setScale();
                    pinchStartDistance = 0;
                }
                // Go on from a finger that stays down, so the drag does not jump.
                int stay = (event.getActionIndex() == 0) ? 1 : 0;
                lastX = event.getX(stay);
                lastY = event.getY(stay);
                break;

        }
        return true;
    }

    private static float fingerDistance(MotionEvent event, int first, int second) {
        float dx = event.getX(first) - event.getX(second);
        float dy = event.getY(first) - event.getY(second);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Reads one part from the assets.
     */
    private static STLObject loadPart(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new STLObject(out.toByteArray());
        } catch (IOException e) {
            throw new RuntimeException("Cannot load " + fileName, e);
        }
    }
}
