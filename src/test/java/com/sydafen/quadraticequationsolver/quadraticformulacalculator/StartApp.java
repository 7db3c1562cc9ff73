/*
 * A manual Robolectric run that launches the app through its splash activity and writes a PNG of
 * the first screen after it. It builds Launcher from a launcher intent and polls until the splash
 * starts another activity. It then builds MainActivity from that intent, makes it visible, and
 * draws its decor view into a bitmap that is written to disk.
 */
package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as the launcher would, and saves a picture of the screen the
 * splash hands over to (target/start.png). Not part of the default test run:
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), Launcher.class);
        Robolectric.buildActivity(Launcher.class, launch).setup();
        Intent next = null;
        // Polls up to 50 times at 100 ms, about five seconds, and stops as soon as an intent is
        // recorded; idling the main looper each round lets work the splash posted run.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // MainActivity is built from whatever intent was recorded, without checking its target;
        // the idle afterwards lets posted startup work finish before drawing.
        Activity activity = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The decor view has a laid-out size only because the activity was made visible; ARGB_8888
        // keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " saved to " + file.getAbsolutePath());
    }
}
