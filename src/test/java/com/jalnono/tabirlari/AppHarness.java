/*
 * A base for the Robolectric tests that resets static settings before each test. Its helpers
 * launch MainActivity, run work posted to the main looper, poll for work done on other threads,
 * and read text and list titles.
 */
package com.jalnono.tabirlari;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.tabirlari.model.AdType;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app's screens as the app joins them and waits for its background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * Runs before every test, so each test starts from these values whatever an earlier test set.
     */
    @Before
    public void resetStaticState() {
        QuizFragment.limit = 10;
        Config.adCount = 0;
        Config.adDisplay = 5;
        AdHelper.selectedAd = AdType.ADMOB;
        AdHelper.OTHER_APPS_URL = "";
    }

    static MainActivity launch() {
        // setup() takes the activity through create, start and resume; idle then runs the tasks
        // those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls for up to 10 seconds. Each round runs the posted main-looper work and sleeps 20 ms,
     * giving other threads time to post their results. It fails with "timed out" once the deadline
     * passes with the condition still false.
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The titles the word list shows, read through its adapter.
     */
    static List<String> titles(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.word_list);
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data_list, so rows that are not laid out on screen count too.
        for (Word word : ((RecyclerAdapter) list.getAdapter()).data_list) {
            titles.add(word.getWord());
        }
        return titles;
    }
}
