/*
 * Launches whichever activity the manifest declares for MAIN and LAUNCHER under Robolectric,
 * without naming that activity, and reports what it shows. After setup and an idle main looper, it
 * prints the action bar title, each drawer entry's title and the last URL given to the web view.
 * It then draws the decor view into a bitmap and writes it out as a PNG. Nothing is asserted, so
 * the run fails only if a step throws.
 */
package com.mobile.bizimsoft.webtoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.mobile.bizimsoft.webtoapp.model.NavigationIDrawerItem;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does, from the manifest's launcher activity, prints what it shows
 * and saves a picture of the screen to target/screen.png. Run it with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when no activity matches the launcher intent, and that
        // would throw a NullPointerException here.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo;
        // The class is loaded by the name the manifest gives, so this code does not depend on
        // which activity is the launcher.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main).setup().get();
        // Runs work posted during start, such as loads or dialogs, before anything is read.
        ShadowLooper.idleMainLooper();

        System.out.println("Started " + info.name);
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        ListView drawer = activity.findViewById(R.id.list_item);
        for (int i = 0; i < drawer.getCount(); i++)
            System.out.println("Drawer: " + ((NavigationIDrawerItem) drawer.getItemAtPosition(i)).title);
        WebView webView = activity.findViewById(R.id.webview);
        System.out.println("Loaded: " + shadowOf(webView).getLastLoadedUrl());

        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out size. A width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
