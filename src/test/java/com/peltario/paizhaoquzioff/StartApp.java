package com.peltario.paizhaoquzioff;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltario.paizhaoquzioff.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): starts the stand-in server, then the launcher activity under Robolectric (the host),
 * lets the splash run, prints what the screen shows and writes a PNG of it to target/launch/; with "camera" it then
 * taps the guide's start button, as a user would, and does the same for the camera screen once the user is back on it
 * after the server's launch config arrived (its mode bar follows the server's offline switch).
 */
public class StartApp {

    public static void main(String[] args) {
        // The server starts inside Robolectric (CameraSteps.launch), as in the tests, so its https runs on the host's
        // TLS provider, which takes the app's host names as they are.
        Class<?> run = args.length > 0 && "camera".equals(args[0]) ? ToCamera.class : Launch.class;
        Result result = JUnitCore.runClasses(run);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            show(CameraSteps.launch().get(), "main");
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class ToCamera {
        @Test
        public void toCamera() throws Exception {
            Activity loading = CameraSteps.launch().get();
            show(loading, "main");
            CameraSteps.phone();
            CameraSteps.tap(CameraSteps.lastGuidePage(loading).findViewById(R.id.tv_start));
            ActivityController<? extends Activity> camera = CameraSteps.start(loading);
            // The camera shows the mode bar of the server's offline switch once the user is back on it.
            CameraSteps.waitFor("the launch config", () -> SPUtils.contains(App.mContext, "APP_OFFLINE_MODE"));
            camera.pause().resume();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            show(camera.get(), "camera");
        }
    }

    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(root, "");
        Steps.layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/launch");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + png.getAbsolutePath());
    }

    static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0
                ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
