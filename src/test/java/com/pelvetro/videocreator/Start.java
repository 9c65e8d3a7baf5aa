/*
 * The test brings up the local update server, stores four photos in two folders, and builds the
 * splash screen. It waits until the splash finishes and follows the activity it started into the
 * main menu. It prints the folder names and counts shown in the gallery grid, then, after a
 * two-second pause, draws the menu's window into a PNG file.
 */
package com.pelvetro.videocreator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvetro.videocreator.activity.MainMenuActivity;
import com.pelvetro.videocreator.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import updateserver.UpdateServer;

/**
 * The README's start: launches the app under Robolectric (the phone here), with the update server
 * stand-in on this machine and a few photos on the phone, and prints the screens it reaches.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        UpdateServer server = new UpdateServer(new File("stubs/update-server.json"));
        // Set before any activity is built, so the app's first requests can go to this server.
        System.setProperty("videocreator.base_url", server.baseUrl());
        // Three photos in Holiday and one in Family, which is why the grid waits for two folder
        // tiles.
        Host.addPhoto("Holiday", "sea.jpg", Color.rgb(30, 136, 229), 3);
        Host.addPhoto("Holiday", "sand.jpg", Color.rgb(255, 193, 7), 2);
        Host.addPhoto("Holiday", "sun.jpg", Color.rgb(244, 81, 30), 1);
        Host.addPhoto("Family", "home.jpg", Color.rgb(67, 160, 71), 4);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.waitFor(splash::isFinishing);
        // The splash's started intent is reused below to build the menu, so any extras it carries
        // reach the menu too.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash screen, update server at " + server.baseUrl() + " -> " + next.getComponent().getShortClassName());

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
        RecyclerView grid = menu.findViewById(R.id.rvGallery);
        // The grid fills in later, so the test waits for both tiles before reading them.
        Host.waitFor(() -> grid.getChildCount() == 2);
        System.out.println("Main menu shows " + grid.getChildCount() + " photo folders:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.txtFolderName)).getText()
                    + ", " + ((TextView) grid.getChildAt(i).findViewById(R.id.txtFolderItem)).getText());
        }
        System.out.println("  buttons: My Videos, Rate; banner ad shown: "
                + (menu.findViewById(R.id.relAdView).getVisibility() == View.VISIBLE));

        // Two seconds of wall-clock time, with the looper running, before the screenshot is taken.
        long covers = System.currentTimeMillis() + 2000;
        Host.waitFor(() -> System.currentTimeMillis() > covers);
        View screen = menu.getWindow().getDecorView();
        // The decor view is drawn straight into a bitmap of the window's size, then saved as a
        // lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-main-menu.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-main-menu.png");
        server.stop();
    }
}
