/*
 * Launches MainActivity under Robolectric and, if the robot system property asks for it, picks
 * that robot type through the app's own menu. After the main looper is idled, it prints the
 * toolbar title and every visible, non-empty text of the window and of any dialog still showing.
 * It then saves the window, and that dialog, as PNG files under target/.
 */
package com.welvora.robot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric (the host), as README says:
 * mvn test -Dtest=AppStart -Drobot=arm|scara|delta. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // An unset property gives "", which clicks no menu item and names the files screen-delta.
        String robot = System.getProperty("robot", "");
        // Any other value also maps to 0, so no item is clicked, but the files are still named
        // after the value as given.
        int item = robot.equals("arm") ? R.id.armrobot : robot.equals("scara") ? R.id.scararobot
                : robot.equals("delta") ? R.id.deltarobot : 0;
        if (item != 0) {
            // The app's own type menu; a new type recreates the activity.
            shadowOf(controller.get()).clickMenuItem(item);
        }
        // Idling runs the recreation and any other posted work; the controller is asked again
        // because a recreated activity is a new instance.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();

        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Open dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        String name = "target/screen-" + (robot.isEmpty() ? "delta" : robot);
        save(activity.getWindow().getDecorView(), name + ".png");
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), name + "-dialog.png");
        }
    }

    private static void printTexts(View view) {
        // Visibility is checked only on text views, so the children of a hidden layout are still
        // printed.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View view, String path) throws Exception {
        // Needs a laid-out view, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
