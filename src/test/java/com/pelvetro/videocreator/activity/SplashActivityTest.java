/*
 * Runs SplashActivity against a local UpdateServer that returns a JSON settings file, and checks
 * where the splash leads. With version 1.2.4 it opens the main menu and saves the settings to
 * AppPrefs. With 1.3.0 it shows an update dialog that the back key cannot dismiss, and a reply
 * without the app's package opens the main menu. With every network down, only the try-again panel
 * shows.
 */
package com.pelvetro.videocreator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.pelvetro.videocreator.Host;
import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.subfile.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Holds the JSON reply. It is rewritten by reply before each launch.
     */
    private File settings;
    private UpdateServer server;

    @Before
    public void startServer() throws Exception {
        settings = File.createTempFile("update-server", ".json");
        server = new UpdateServer(settings);
        // The server's base URL is published under videocreator.base_url before any activity is
        // built.
        System.setProperty("videocreator.base_url", server.baseUrl());
    }

    @After
    public void stopServer() {
        // Both the server and the temp file belong to a single test and are released after it.
        server.stop();
        settings.delete();
    }

    private void reply(String packageName, String version) throws Exception {
        // The reply is keyed by package name. Passing another package leaves no entry for this
        // app.
        Files.write(settings.toPath(), ("{\"" + packageName + "\": {\"version\": \"" + version + "\", \"date\": \"2026-12-01\","
                + " \"message\": \"Please update\", \"app_info\": {\"data\": {\"status\": \"1\", \"admob_ads\": \"true\","
                + " \"admob_banner\": \"banner-7\"}}}}").getBytes());
    }

    /**
     * The one-slot array lets the lambda and the caller both reach the activity. The call returns
     * null when a dialog appeared instead of a launch.
     */
    private Intent launch(SplashActivity[] splash) throws Exception {
        splash[0] = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The wait ends on either outcome: the splash finishes, or the update dialog appears.
        Host.waitFor(() -> splash[0].isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(splash[0]).getNextStartedActivity();
    }

    @Test
    public void currentVersionOpensTheMainMenuAndKeepsTheSettings() throws Exception {
        reply("com.pelvetro.videocreator", "1.2.4");
        Intent next = launch(new SplashActivity[1]);
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        AppPrefs prefs = new AppPrefs(Host.context());
        assertEquals("1.2.4", prefs.getString(prefs.APP_VERSION));
        assertEquals("2026-12-01", prefs.getString(prefs.APP_DATE));
        assertEquals("Please update", prefs.getString(prefs.ERROR_MSG));
        assertEquals("1", prefs.getString(prefs.APP_AD_STATUS));
        assertEquals("banner-7", prefs.getString(prefs.ADMOB_BANNER_AD_ID));
        // The reply has no Facebook field, so FB_ADS stays an empty string.
        assertEquals("", prefs.getString(prefs.FB_ADS));
    }

    @Test
    public void otherVersionAsksToUpdate() throws Exception {
        reply("com.pelvetro.videocreator", "1.3.0");
        SplashActivity[] splash = new SplashActivity[1];
        assertNull(launch(splash));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please update", ((TextView) dialog.findViewById(R.id.txtDesc)).getText().toString());
        // The back key leaves the dialog showing, so the user must pick update or continue.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btnUpdate).performClick();
        Intent store = shadowOf(splash[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pelvetro.videocreator", store.getDataString());

        dialog.findViewById(R.id.btnContinue).performClick();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(splash[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void serverErrorOpensTheMainMenu() throws Exception {
        // A reply for some.other.app has no entry for this app, and the splash still falls through
        // to the main menu.
        reply("some.other.app", "1.2.4");
        assertEquals(MainMenuActivity.class.getName(), launch(new SplashActivity[1]).getComponent().getClassName());
    }

    @Test
    public void offlineShowsOnlyTryAgain() {
        ConnectivityManager manager = (ConnectivityManager) Host.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network info is marked disconnected so the splash sees no connection at all.
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.linTryAgain).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.progressBar).getVisibility());
        // Retrying while still offline keeps the try-again panel and starts nothing.
        splash.findViewById(R.id.btnTryAgain).performClick();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.linTryAgain).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
