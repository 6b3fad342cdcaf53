/*
 * Runs the app against a local HTTP server started by AppServer on port 8088, whose replies come
 * from files each test writes into a temporary folder. A test writes the application settings
 * through settings(), built from update() and popup() fragments, then launches MainActivity. It
 * waits until AdHelper's other-apps URL equals the settings' survey_mode key, which shows the
 * reply was applied. Assertions then read static fields of AdHelper and Config and the latest
 * dialog. The server starts before every test and stops after it, and privacy_policy_status is
 * written as true before any launch.
 */
package com.jalnono.tabirlari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalnono.tabirlari.callback.InterAdListener;
import com.jalnono.tabirlari.model.SuggestionResponse;
import com.jalnono.tabirlari.networking.RetrofitClientFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.AppServer;

/**
 * The app against the stand-in server on this machine, serving each test's own data.
 */
public class ServerTest extends AppHarness {
    /**
     * Both the survey_mode key written into the settings and the value the app must copy into
     * AdHelper.OTHER_APPS_URL. It points at the local server's list of other apps.
     */
    private static final String OTHER_APPS = "http://localhost:8088/api/other-apps";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    /**
     * Root of the served data. Tests write applications/com.jalnono.tabirlari.json and
     * other_apps.json here, and suggestions.txt is read back from here.
     */
    private Path data;
    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        data = folder.getRoot().toPath();
        // The applications folder stays empty unless a test calls settings(), which is how the
        // unknown-app test gets no settings.
        Files.createDirectory(data.resolve("applications"));
        Files.writeString(data.resolve("other_apps.json"), "{\"ads\":["
                + "{\"app_name\":\"Uzbek Phrasebook\",\"image_url\":\"\",\"app_link\":\"https://example.com/phrasebook\"},"
                + "{\"app_name\":\"Russian Verbs\",\"image_url\":\"\",\"app_link\":\"https://example.com/verbs\"}]}");
        // The port must match the address in OTHER_APPS.
        server = AppServer.start(8088, data);
        new SharedPref(context).write("privacy_policy_status", true);
    }

    @After
    public void stopServer() {
        // stop(0) closes the server without waiting, so the next test can bind port 8088 again.
        server.stop(0);
    }

    /**
     * Writes the settings served for this package. update and popups are spliced in as raw JSON,
     * so callers must pass a valid object and a valid array. The ad ids, the click interval of 3
     * and the other-apps key are the same for every test.
     */
    private void settings(String update, String popups) throws Exception {
        Files.writeString(data.resolve("applications/com.jalnono.tabirlari.json"), "{\"success\":true,\"data\":{"
                + "\"selected_ad_network\":\"admob\",\"ad_network\":{\"admob_banner_ad_id\":\"banner-1\","
                + "\"admob_interstitial_ad_id\":\"inter 1\",\"interstitial_ad_click\":\"3\"},"
                + "\"one_signal\":{\"app_id\":\"signal-1\"},\"app_update\":" + update
                + ",\"custom_popup\":" + popups + ",\"survey_mode\":{\"key\":\"" + OTHER_APPS + "\"}}}");
    }

    /**
     * showHide "1" shows the update offer, and cancel "1" keeps its cancel button. version fills
     * both new_version_code and the description, so "17" gives "Version 17 is out".
     */
    private static String update(String showHide, String version, String cancel) {
        return "{\"show_hide\":\"" + showHide + "\",\"new_version_code\":\"" + version
                + "\",\"description\":\"Version " + version + " is out\",\"app_link\":\"https://example.com/new\",\"cancel_option\":\"" + cancel + "\"}";
    }

    /**
     * A single popup whose cancel option decides whether the close button is shown.
     */
    private static String popup(String cancel) {
        return "[{\"image_url\":\"\",\"description\":\"Try the phrasebook\",\"app_url\":\"https://example.com/phrasebook\",\"cancel_option\":\"" + cancel + "\"}]";
    }

    /**
     * Waits for the other-apps URL because it comes from the same settings reply, so the ids,
     * counters and dialogs are in place once it matches.
     */
    private static MainActivity launchUntilSettingsLand() {
        MainActivity activity = launch();
        waitUntil(() -> AdHelper.OTHER_APPS_URL.equals(OTHER_APPS));
        return activity;
    }

    /**
     * A device with the system chooser but no app that opens web links.
     */
    private void noBrowser() {
        // checkActivities(true) makes startActivity fail for intents that nothing resolves. Only
        // the registered chooser can then start, so a link opened without a browser shows up as
        // ACTION_CHOOSER.
        shadowOf(context).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
    }

    @Test
    public void settingsLandAndAnUpdateAboveVersion16IsOffered() throws Exception {
        // Version 17 is offered with cancel allowed. A popup is also set, but the latest dialog
        // must be the update.
        settings(update("1", "17", "1"), popup("1"));
        MainActivity activity = launchUntilSettingsLand();
        assertEquals("banner-1", AdHelper.ADMOB_BANNER_AD_ID);
        // The configured id "inter 1" must arrive with its space removed.
        assertEquals("inter1", AdHelper.INTERSITIAL_AD_PLACEMENT_ADMOB);
        assertEquals(3, Config.adDisplay);
        // The banner stays hidden because the ad classes report every load as failed.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 17 is out", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Launching also creates the word_of_the_day notification channel.
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel("word_of_the_day"));
    }

    @Test
    public void aForcedUpdateHasNoCancel() throws Exception {
        settings(update("1", "20", "0"), popup("1"));
        MainActivity activity = launchUntilSettingsLand();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Set up after launch, so only the button click runs without a browser. The update link
        // must then go through the chooser.
        noBrowser();
        // Clears intents started during launch, so the next one read comes from the button.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void atVersion16APopupShowsAndYesOpensItsLink() throws Exception {
        // At version 16 no update is offered, so the latest dialog is the custom popup with its
        // description and close button.
        settings(update("1", "16", "1"), popup("1"));
        MainActivity activity = launchUntilSettingsLand();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Try the phrasebook", ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.close).getVisibility());
        dialog.findViewById(R.id.yes).performClick();
        // Yes both dismisses the popup and opens its app_url.
        assertFalse(dialog.isShowing());
        assertEquals("https://example.com/phrasebook", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPopupThatCannotBeCancelledHasNoClose() throws Exception {
        // show_hide "0" hides the update even at version 20, which leaves the popup that cannot be
        // cancelled.
        settings(update("0", "20", "1"), popup("0"));
        MainActivity activity = launchUntilSettingsLand();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.close).getVisibility());
        noBrowser();
        dialog.findViewById(R.id.yes).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsWithoutAnAdNetworkNameStillShowThePopup() throws Exception {
        settings(update("0", "16", "1"), popup("1"));
        Path file = data.resolve("applications/com.jalnono.tabirlari.json");
        // Removes the selected_ad_network key from the served JSON. The click interval and the
        // popup must still be applied.
        Files.writeString(file, Files.readString(file).replace("\"selected_ad_network\":\"admob\",", ""));
        launchUntilSettingsLand();
        assertEquals(3, Config.adDisplay);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noPopupsMeansNoDialog() throws Exception {
        // With an empty popup array and the update hidden, no dialog appears at all.
        settings(update("0", "16", "1"), "[]");
        launchUntilSettingsLand();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theAppStartsAsUsualWhenTheServerDoesNotKnowIt() throws Exception {
        MainActivity activity = launch();
        // No settings file is served, so there is no signal to wait for. The test lets 1.5 seconds
        // of wall time pass, then expects the word list, no dialog and no other-apps URL.
        long until = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > until);
        assertEquals(25, titles(activity).size());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", AdHelper.OTHER_APPS_URL);
    }

    @Test
    public void otherAppsAreDownloadedOnceADayKeptAndOpenedOnConfirmation() throws Exception {
        // Set directly because no settings are served in this test.
        AdHelper.OTHER_APPS_URL = OTHER_APPS;
        OthersAppActivity online = Robolectric.buildActivity(OthersAppActivity.class).setup().get();
        RecyclerView grid = online.findViewById(R.id.other_apps);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The download stores today's date as yyyyMMdd under last_update_date, the value the
        // once-a-day check compares against.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), new SharedPref(context).read("last_update_date"));

        // With the server stopped and no active network, a second screen must still list both apps
        // from the kept copy.
        server.stop(0);
        shadowOf((ConnectivityManager) context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        OthersAppActivity offline = Robolectric.buildActivity(OthersAppActivity.class).setup().get();
        RecyclerView kept = offline.findViewById(R.id.other_apps);
        waitUntil(() -> kept.getAdapter() != null);
        assertEquals(2, kept.getAdapter().getItemCount());
        // Measuring and laying out by hand creates the view holders that
        // findViewHolderForAdapterPosition needs.
        kept.measure(0, 0);
        kept.layout(0, 0, 1000, 1000);
        // Tapping the second app opens a framework AlertDialog asking for confirmation, and its
        // positive button opens that app's link.
        kept.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.app_image).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Position 1 is the second entry in other_apps.json, so the started link is the verbs one.
        assertEquals("https://example.com/verbs", shadowOf(context).getNextStartedActivity().getDataString());
    }

    @Test
    public void theWordSheetShowsAnAppFromTheKeptList() throws Exception {
        MainActivity activity = launch();
        // Set after launch so the sheet can fetch the list even though no settings are served.
        AdHelper.OTHER_APPS_URL = OTHER_APPS;
        RecyclerView list = activity.findViewById(R.id.word_list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        // Clicking the first word opens a bottom sheet tagged ModalBottomSheet, whose app card
        // becomes visible once an app is loaded.
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet").getView();
        View card = sheet.findViewById(R.id.app_container);
        waitUntil(() -> card.getVisibility() == View.VISIBLE);
        String name = ((TextView) sheet.findViewById(R.id.app_name)).getText().toString();
        card.performClick();
        String link = shadowOf(activity).getNextStartedActivity().getDataString();
        // The sheet may show either app, so the link is checked against whichever name it
        // displays.
        assertTrue(name.equals("Uzbek Phrasebook") ? link.endsWith("phrasebook") : link.endsWith("verbs"));
    }

    @Test
    public void suggestionsAreStoredAndOneWithoutAMessageIsRefused() throws Exception {
        // Calls the suggestion endpoint directly through Retrofit, blocking on execute().
        SuggestionResponse stored = RetrofitClientFactory.getInstance()
                .sendSuggestion("com.jalnono.tabirlari", "Word", "Please add велосипед", null).execute().body();
        assertTrue(stored.isSuccess());
        // The saved text holds the message percent-encoded, so the non-Latin word is matched by
        // its encoded bytes.
        assertTrue(Files.readString(data.resolve("suggestions.txt")).contains("%D0%B2%D0%B5%D0%BB"));
        // A suggestion with an empty message comes back with success false.
        assertFalse(RetrofitClientFactory.getInstance()
                .sendSuggestion("com.jalnono.tabirlari", "Word", "", null).execute().body().isSuccess());
    }

    @Test
    public void everyAdDisplayThTabChangeAsksForAnInterstitialThatEndsAsClosed() throws Exception {
        settings(update("0", "16", "1"), "[]");
        MainActivity activity = launchUntilSettingsLand();
        // A one-element array, so the anonymous listener can increment it.
        int[] closed = {0};
        // adHelper is private in MainActivity, so reflection reads it to install a counting
        // listener.
        Field helper = MainActivity.class.getDeclaredField("adHelper");
        helper.setAccessible(true);
        ((AdHelper) helper.get(activity)).setInterAdListener(new InterAdListener() {
            @Override
            public void onAdClosed(int position, String types) {
                closed[0]++;
            }

            @Override
            public void onAdShowStarted() {
                // Every load fails here, so a show must never start.
                throw new AssertionError("no ad is served here");
            }
        });
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_menu);
        // adCount is static and can carry over from earlier tests, so it is reset first.
        Config.adCount = 0;
        // With adDisplay at 3, each of the three tab changes must raise adCount and end in
        // onAdClosed, giving 3 for both.
        for (int tab : new int[]{R.id.nav_quiz, R.id.nav_fav, R.id.nav_dictionary}) {
            tabs.setSelectedItemId(tab);
            idle();
        }
        assertEquals(3, Config.adCount);
        assertEquals(3, closed[0]);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }
}
