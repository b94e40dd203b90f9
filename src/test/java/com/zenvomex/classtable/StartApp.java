/*
 * Runs the app's launch path once, without assertions: it starts the stub servers, registers
 * routes and starts the launcher. It then saves a screenshot and prints its absolute path on a
 * line starting with SCREEN:.
 */
package com.zenvomex.classtable;

import android.app.Activity;

import com.zenvomex.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: starts the stub servers, creates the launcher activity under
 * Robolectric, writes a PNG of the screen and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.start();
        Harness.discoverRoutes();
        Activity activity = Harness.startLauncher();
        // With native graphics and the fixed qualifiers, the image is 720 x 1280 pixels with real
        // drawing.
        File png = Harness.screenshot(activity, new File("target/screen.png").getAbsoluteFile());
        System.out.println("SCREEN: " + png);
    }
}
