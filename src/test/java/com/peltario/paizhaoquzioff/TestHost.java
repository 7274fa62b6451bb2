package com.peltario.paizhaoquzioff;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the host (the phone, its system and the app's servers) hands the app in tests: the stand-in server, granted
 * permissions, and real pictures with text on them, drawn at test time (needs @GraphicsMode(NATIVE)).
 */
public final class TestHost {

    private TestHost() {
    }

    /** Starts stubs/server once per JVM, outside Robolectric's class loader. */
    public static void startServer() {
        call("startOnce");
    }

    /** The code the server "sent" to a phone number or e-mail address (it writes it to its log). */
    public static String sentCode(String to) {
        return (String) call("lastCode", to);
    }

    private static Object call(String method, Object... args) {
        try {
            Class<?> main = ClassLoader.getSystemClassLoader().loadClass("stubserver.Main");
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = args[i].getClass();
            }
            return main.getMethod(method, types).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void grant(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(permissions);
    }

    /** A white picture with the lines written on it in black. */
    public static Bitmap textBitmap(String... lines) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48);
        int width = 80;
        for (String line : lines) {
            width = Math.max(width, (int) paint.measureText(line) + 80);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, 80 * lines.length + 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 40, 90 + 80 * i, paint);
        }
        return bitmap;
    }

    /** The same picture as a JPEG file, as the camera or the gallery would hand it over. */
    public static File textImageFile(File dir, String name, String... lines) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            textBitmap(lines).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** The last text the app logged to the server (ios_pay_log, e.g. OCR feedback), or null. */
    public static String lastLog() {
        return (String) call("lastLog");
    }

    /** How many times the app has asked the server for its latest release. */
    public static int versionChecks() {
        return (Integer) call("versionChecks");
    }

    /** The language the app's last text recognition asked the server for (language_type), or null. */
    public static String lastOcrLanguage() {
        return (String) call("lastOcrLanguage");
    }

    /** Takes the app's servers off the network (every connection is closed unanswered) or brings them back. */
    public static void serversDown(boolean down) {
        call("setDown", Boolean.valueOf(down));
    }
}
