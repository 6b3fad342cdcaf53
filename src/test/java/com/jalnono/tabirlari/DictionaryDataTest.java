/*
 * Checks the data side of the app: the database copied on first launch, the stored word of the
 * day, and the daily alarm and its reschedule after boot. It also checks DBManager's paging,
 * favourites, search and quiz. Most tests build a DBManager directly, after pointing the static
 * TABLE_DICTONARY at a table.
 */
package com.jalnono.tabirlari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

public class DictionaryDataTest extends AppHarness {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The next alarm Robolectric records for the app, which the alarm tests take to be the daily
     * one.
     */
    private ShadowAlarmManager.ScheduledAlarm dailyAlarm() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    @Test
    public void firstLaunchCopiesTheDatabaseAndStoresAWordOfTheDay() {
        launch();
        SharedPreferences word = context.getSharedPreferences("word", Context.MODE_PRIVATE);
        // The word of the day is written off the test thread, so the test polls for the "Word" key
        // before comparing it with the rus_uzb table.
        waitUntil(() -> word.contains("Word"));
        ArrayList<Word> table = MainActivity.dbManager.getAllEnglishWords("rus_uzb");
        assertTrue(table.stream().anyMatch(w -> w.getWord().equals(word.getString("Word", ""))
                && w.getMeaning().equals(word.getString("Meaning", ""))));
        assertTrue(context.getDatabasePath("dictionary.db").exists());
    }

    @Test
    public void theDailyAlarmPostsTheStoredWord() throws Exception {
        launch();
        context.getSharedPreferences("word", Context.MODE_PRIVATE).edit()
                .putString("Word", "вода").putString("Meaning", "сув").commit();
        // Fires the alarm's PendingIntent as AlarmManager would, then idles so the broadcast is
        // handled and the notification posted.
        dailyAlarm().operation.send();
        idle();
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        // The text joins the stored pair, with two spaces before "Meaning".
        assertEquals("Word : вода  Meaning : сув", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aRebootSchedulesTheAlarmAgainAtTheSavedTime() {
        new SharedPref(context).writeTime(7, 15);
        // setPackage limits the broadcast to this app's receivers.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        idle();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(dailyAlarm().triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        // Utility moves a time already past to the next day, so the trigger lies ahead of now.
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        assertEquals(AlarmManager.INTERVAL_DAY, dailyAlarm().interval);
    }

    @Test
    public void wordsArePagedByOffset() {
        DBManager.TABLE_DICTONARY = "rus_uzb";
        DBManager db = new DBManager(context);
        // Pages hold 25 rows: offset 25 starts at id 26, and offset 50 returns 2 rows.
        assertEquals(25, db.getWords(0).size());
        assertEquals(26, db.getWords(25).get(0).getId());
        assertEquals(2, db.getWords(50).size());
    }

    @Test
    public void favouritesAreKeptPerLanguage() {
        DBManager.TABLE_DICTONARY = "rus_uzb";
        DBManager db = new DBManager(context);
        // SELECTED_LAMGUAGE is static, so setting it switches the language for every later call.
        DBManager.SELECTED_LAMGUAGE = "ru";
        db.addRemoveToFav(3, true);
        assertEquals("арбуз", db.getWords(false, 0).get(0).getWord());
        assertTrue(db.checkFav(3));
        DBManager.SELECTED_LAMGUAGE = "tj";
        assertTrue(db.getWords(false, 0).isEmpty());
        assertTrue(!db.checkFav(3));
        DBManager.SELECTED_LAMGUAGE = "ru";
        // After removeWord(3), the favourites list is expected to be empty again.
        db.removeWord(3);
        assertTrue(db.getWords(false, 0).isEmpty());
    }

    @Test
    public void searchMatchesAPrefixOfTheWordOrTheMeaning() {
        DBManager.TABLE_DICTONARY = "rus_uzb";
        DBManager db = new DBManager(context);
        // Matching works on a prefix of the word or the meaning: "бе" gives two words, and "сув"
        // finds "вода" through its meaning.
        assertEquals(2, db.getSearchResult("бе").size());
        assertEquals("вода", db.getSearchResult("сув").get(0).getWord());
        assertTrue(db.getSearchResult("жж").isEmpty());
    }

    @Test
    public void aQuizHasFourDistinctWords() {
        DBManager.TABLE_DICTONARY = "uzb_rus";
        ArrayList<Word> quiz = new DBManager(context).getQuiz();
        HashSet<Integer> ids = new HashSet<>();
        quiz.forEach(w -> ids.add(w.getId()));
        // Counting distinct ids, rather than the list's size, catches a repeated word.
        assertEquals(4, ids.size());
    }
}
