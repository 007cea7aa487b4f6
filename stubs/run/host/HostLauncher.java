/*
 * Stand-in for the smart-home host app's part in starting the plug-in: the host (SmarthomeHost, which
 * keeps the home's rooms and the camera named by the extras) loads the plug-in and starts its entry
 * activity with the camera's extras; the cloud platform stand-in (CloudPlatform) holds that camera.
 * Here Robolectric is the Android host; this launcher starts the entry activity, follows every
 * activity the plug-in starts in turn (as the activity manager would), writes the screen on top to
 * a PNG and prints the texts that show.
 *
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=host.HostLauncher -Dexec.classpathScope=test \
 *          -Dexec.args="uuid=c314-0001 deviceId=c314-0001 deviceName=Camera ..."
 */
package host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cloud.CloudPlatform;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public final class HostLauncher {

    /** The plug-in's entry activity, which the host starts. */
    public static final String ENTRY = "com.zendanor.video.device.activity.MainLiveVideoActivity";

    /** Extras the host passes as arrays or booleans; every other extra is a string. */
    private static final String ARRAY_EXTRA = "roomList";
    private static final String BOOLEAN_EXTRA = "hasDeviceNewVersion";

    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private HostLauncher() {
    }

    /** The camera's product id, as the plug-in names it to the host. */
    public static final String PRODUCT_ID = "113J";

    /**
     * Starts the host and cloud platform stand-ins (the platform with the camera of the extras), then
     * the entry activity with the extras and every activity it starts; returns the one on top.
     */
    public static Activity start(Map<String, String> extras) {
        started.clear();
        SmarthomeHost host = SmarthomeHost.start(RuntimeEnvironment.getApplication());
        natives.LicenseServer.start();
        CloudPlatform platform = CloudPlatform.start();
        if (extras.containsKey(ARRAY_EXTRA)) {
            for (String room : extras.get(ARRAY_EXTRA).split(",")) {
                host.addRoom(room);
            }
        }
        if (extras.containsKey("deviceId")) {
            host.addDevice(extras.get("deviceId"), extras.get("deviceName"), extras.get("deviceRoomName"), PRODUCT_ID);
            if (platform.camera(extras.get("deviceId")) == null) {
                platform.addCamera(extras.get("deviceId"), extras.get("deviceName"));
            }
        }
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), ENTRY));
        for (Map.Entry<String, String> e : extras.entrySet()) {
            if (ARRAY_EXTRA.equals(e.getKey())) {
                intent.putExtra(e.getKey(), e.getValue().split(","));
            } else if (BOOLEAN_EXTRA.equals(e.getKey())) {
                intent.putExtra(e.getKey(), Boolean.parseBoolean(e.getValue()));
            } else {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        launch(intent);
        return follow();
    }

    /** Lets the main looper run, starts every activity that was asked for since, and returns the top one. */
    public static Activity follow() {
        for (int round = 0; round < 20; round++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                launch(next);
            }
        }
        return top();
    }

    /** Closes every activity started, the top one first, as the host's task ends (between tests). */
    public static void closeAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        started.clear();
    }

    /** The activity on top: the last one started that is not finishing. */
    public static Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void launch(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            started.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File png) throws IOException {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** The texts of the visible text views on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The start: key=value extras on the command line; -Dscreen=FILE names the PNG. */
    public static void main(String[] args) {
        StringBuilder extras = new StringBuilder();
        for (String arg : args) {
            extras.append(arg).append('\n');
        }
        System.setProperty("host.extras", extras.toString());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static Map<String, String> parse(String lines) {
        Map<String, String> extras = new LinkedHashMap<>();
        for (String line : lines.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                extras.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        return extras;
    }

    /** Runs the start inside Robolectric's Android. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws IOException {
            Activity top = start(parse(System.getProperty("host.extras", "")));
            if (top == null) {
                System.out.println("The plug-in closed.");
                return;
            }
            File png = screenshot(top, new File(System.getProperty("screen", "target/screen.png")));
            System.out.println("Screen: " + top.getClass().getName() + " -> " + png.getAbsolutePath());
            for (String text : texts(top)) {
                System.out.println("  " + text);
            }
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                List<String> lines = new ArrayList<>();
                collect(dialog.getWindow().getDecorView(), lines);
                System.out.println("Dialog on top: " + lines);
            }
        }
    }
}
