/*
 * Robolectric walk through the app's start-up: after Steps.freshStart it launches the package's
 * launcher activity, then builds whichever activity the current one started, calling Steps.settle
 * after each, until Steps.nextStarted returns null. It then prints the last screen's texts and
 * saves a PNG of its window.
 */
package com.melvolor.leahy.driver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in Robolectric: the backend stand-in, then the launcher activity the manifest
 * names, then each activity the app starts, until one stays; prints its texts and writes its PNG.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Steps.freshStart();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match, so with several launcher activities only one is tried; get(0)
        // throws if none is declared.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // setup() runs create, start, post-create, resume and visible, so the window is attached
        // before anything is drawn.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        Steps.settle();
        Intent next;
        while ((next = Steps.nextStarted(activity)) != null) {
            // Skipping such an intent leaves activity unchanged, so the next query asks the same
            // activity again.
            if (next.getComponent() == null) {
                continue; // a system screen, such as the permission request
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Steps.settle();
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : Steps.texts(screen)) {
            System.out.println("  " + text);
        }
        // The decor view needs a non-zero laid-out size, or createBitmap throws; NATIVE graphics
        // mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getPath());
    }
}
