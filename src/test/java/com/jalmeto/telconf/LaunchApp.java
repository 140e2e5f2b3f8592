/*
 * Runs the app for a person to try by hand. It resets the server, launches the manifest's launcher
 * activity and follows each activity started after it, then plays the -Dclick ids one by one,
 * typing any -Dtype text first. At the end it prints the visible view tree and saves a screenshot:
 * NATIVE graphics make draw produce real pixels, and the qualifiers give 360x640 dp at xhdpi, so
 * 720x1280 px.
 */
package com.jalmeto.telconf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app for a person to try it: the stand-in server, then the manifest's launcher
 * activity, following each activity the app starts. Plain `mvn test` does not run it.
 *
 *   mvn -q test -Dtest=LaunchApp [-Dtype.et_username=user -Dtype.et_pwd=user123] [-Dclick=btn_login,btn_login]
 *
 * Before each click, -Dtype.ID=TEXT goes into the view with that id once it is on screen. It prints
 * what the last screen shows and writes target/screenshots/ActivityName.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Host.serve();
        Activity activity = Host.launch(
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        activity = followAll(activity);

        List<String> types = new ArrayList<String>();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("type.")) {
                // substring(5) drops the "type." prefix, so type.et_pwd becomes the id name
                // et_pwd.
                types.add(key.substring(5));
            }
        }
        // With no -Dclick the default "" splits into one empty id, which is skipped.
        for (String id : System.getProperty("click", "").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            // Loops over a copy because matches are removed inside the loop; each text is typed
            // once, on the first screen that has a TextView with that id, and waits otherwise.
            for (String typed : new ArrayList<String>(types)) {
                View view = activity.findViewById(id(activity, typed));
                if (view instanceof TextView) {
                    ((TextView) view).setText(System.getProperty("type." + typed));
                    types.remove(typed);
                }
            }
            View view = activity.findViewById(id(activity, id.trim()));
            // A name that is no id (getIdentifier gives 0), or a view this screen lacks, stops the
            // run and names the screen.
            if (view == null) {
                throw new IllegalArgumentException("no view " + id + " on " + activity.getLocalClassName());
            }
            view.performClick();
            activity = followAll(activity);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        dump(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    /** Runs the app's clock and answers, and brings up each activity it starts. */
    private static Activity followAll(Activity activity) throws Exception {
        while (true) {
            Host.idleFor(1000);
            Host.settle();
            Activity next = Host.follow();
            if (next == null) {
                return activity;
            }
            activity = next;
        }
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void dump(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only ids above 0x7f000000, the app's own resource range, get a name; framework and
        // generated ids, for which getResourceEntryName would throw, print without one.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
