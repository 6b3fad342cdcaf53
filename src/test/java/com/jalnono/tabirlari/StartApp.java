/*
 * Starts the local server with the data in stubs/server/data, then launches the activity the
 * manifest marks as launcher and waits until the settings have been applied. It prints the shown
 * texts of the first screen and saves the screen as target/start.png. Native graphics mode lets
 * the saved image hold real pixels.
 */
package com.jalnono.tabirlari;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Path;

import stubserver.AppServer;

/**
 * The start (README): the stand-in server, then the manifest's launcher activity; prints the texts
 * of the first screen and saves it as target/start.png. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer.start(8088, Path.of("stubs/server/data"));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalnono.tabirlari");
        // The launcher class is loaded by name from the launch intent, so the manifest decides
        // which screen opens.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // The other-apps URL is filled once the server's settings arrive, so the capture shows the
        // screen after those settings.
        AppHarness.waitUntil(() -> !AdHelper.OTHER_APPS_URL.isEmpty());
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out width and height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }

    /**
     * Walks the view tree depth first and prints each shown TextView. It does not descend into a
     * TextView, and views that are not shown print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
