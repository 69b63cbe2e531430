package com.pelbevan.crmcaller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelbevan.crmcaller.windows.activity.base.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone's launcher does (README "Start the app"): the CRM stand-in with its seed on 127.0.0.1,
 * then SplashActivity under Robolectric, the app's host here. Prints the texts of the screen that comes up and
 * saves its picture to target/screenshots/start.png. Not a test: run it with `mvn -q test-compile exec:exec@start`.
 */
public class Launcher {

    /**
     * This runs outside the Maven test phase, through JUnit directly.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // The exit code tells exec:exec whether the start passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            // No @Rule here, so before() and after() are called by hand. The finally block stops
            // the server even if the start fails.
            ServerRule server = new ServerRule();
            server.before();
            try {
                Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
                // Follows each page the current one starts until none follows. The screen is the
                // last page reached from the splash.
                for (Activity next; (next = ServerRule.next(screen)) != null; ) {
                    screen = next;
                }
                // Waits two seconds, so late answers draw before the texts and picture are taken.
                long settled = System.currentTimeMillis() + 2000;
                ServerRule.waitFor(() -> System.currentTimeMillis() > settled);
                View root = screen.getWindow().getDecorView();
                List<String> texts = Phone.texts(root);
                System.out.println("Screen: " + screen.getClass().getSimpleName());
                texts.forEach(t -> System.out.println("  " + t));
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File out = new File("target/screenshots/start.png");
                out.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
                System.out.println("Picture: " + out.getPath());
            } finally {
                server.after();
            }
        }
    }
}
