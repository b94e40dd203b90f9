/*
 * Stands in for what a device and ARouter do at app start, so tests can drive real activities.
 * discoverRoutes fills ARouter's tables. start builds an activity through Robolectric and keeps
 * its controller in CONTROLLERS until destroy. idle, waitFor and nextStarted move the main looper
 * and report the activities started from it. StubServer.hold brackets the first setup so that the
 * first frame shows the state before any answer arrives.
 */
package com.zenvomex.classtable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvomex.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric: ARouter's route discovery (a device scans the APK's dex
 * files), starting the launcher activity, following started activities, waiting for results.
 */
public final class Harness {
    /**
     * Maps each activity built by start to its controller so that destroy can drive the rest of
     * its lifecycle; entries stay until destroy removes them.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    /** Registers the generated route classes the way ARouter's dex scan would, for this test's app. */
    public static void discoverRoutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resetting hasInit lets init run again in a process where an earlier test already
        // initialised ARouter.
        Field hasInit = ARouter.class.getDeclaredField("hasInit");
        hasInit.setAccessible(true);
        hasInit.set(null, false);
        // Clearing the Warehouse drops routes from an earlier registration, so each class is
        // loaded into empty tables.
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        ARouter.init(app);
        // register loads one generated class by name into the tables; it is private, hence the
        // reflection.
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        // The routes package is found as a directory on the test class path. This needs the
        // classes unpacked on disk, since a jar URI would not give a directory File.
        File dir = new File(Harness.class.getClassLoader().getResource("com/alibaba/android/arouter/routes").toURI());
        for (String file : dir.list()) {
            // Only the generated ARouter$$ classes are registered, and the .class suffix is cut
            // off to get the name: ARouter$$X.class becomes
            // com.alibaba.android.arouter.routes.ARouter$$X.
            if (file.startsWith("ARouter$$") && file.endsWith(".class")) {
                register.invoke(null, "com.alibaba.android.arouter.routes." + file.replace(".class", ""));
            }
        }
        // afterInit runs last, once the tables are full, repeating the step init takes after its
        // own loading.
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    /** Creates the manifest's launcher activity as Android does. */
    public static Activity startLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The filter asks for this package's MAIN/LAUNCHER entry from the manifest. The resolved
        // class name then makes the intent explicit, which start needs for getComponent.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, info.activityInfo.name);
        return start(main);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        // The intent must name its component; the class is loaded from it so that Robolectric
        // builds the right type.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // the first frame, which a device lays out before any network answer arrives
        StubServer.hold(true);
        Activity activity;
        try {
            // setup runs create, start, resume and visible while the answers are still held.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            activity = controller.get();
            CONTROLLERS.put(activity, controller);
            // Layout also happens inside the hold, so the measured first frame is the one before
            // any answer.
            layout(activity);
        } finally {
            // Released in finally so that a failing setup does not leave the server holding for
            // later tests.
            StubServer.hold(false);
        }
        // Runs what the released answers and the setup posted to the main looper before the caller
        // looks at the screen.
        idle();
        return activity;
    }

    /** Destroys a finished activity, as Android does after finish(). */
    public static void destroy(Activity activity) {
        // Only activities built by start are in the map; any other would make remove return null.
        // pause, stop and destroy follow the order Android uses.
        CONTROLLERS.remove(activity).pause().stop().destroy();
    }

    /** Lays the window out at the display's size, as a frame does. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // EXACTLY specs force the decor to the full display, for example 720 x 1280 px for
        // w360dp-h640dp at xhdpi (factor 2). This gives views real sizes for clicks, view-holder
        // lookups and screenshots.
        decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /** The activity that from (or the app) started last, or null. */
    public static Intent nextStarted(Activity from) {
        // idle runs first so that starts posted to the looper have already happened.
        idle();
        // Starts made from an activity land on its shadow, while ARouter navigation without a
        // context starts from the application, hence the second lookup. Each call takes the intent
        // off the queue, so a repeated call returns the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (network results arrive there), for at most 5 s. */
    public static boolean waitFor(BooleanSupplier done) {
        // Uses a wall-clock deadline of 5000 ms. Each round idles the looper and then sleeps 10 ms
        // so worker threads can post results, which gives about 500 rounds at most.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as failed.
                return false;
            }
        }
        // One last check once time is up; the looper is not idled again for it.
        return done.getAsBoolean();
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor must be laid out first, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Parent directories are created so that a path such as target/screen.png works when
        // target does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
