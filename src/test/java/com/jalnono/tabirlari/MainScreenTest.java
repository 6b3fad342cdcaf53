/*
 * Drives MainActivity through Robolectric as a user would: reading and scrolling the list,
 * searching, and opening a word in its bottom sheet. It also covers marking favourites, switching
 * tabs and dictionaries, confirming exit, and DetailActivity. Clicks and setText run their
 * listeners at once, while work posted to the main looper needs idle() or idleFor before the
 * result is checked.
 */
package com.jalnono.tabirlari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pvryan.easycrypt.ECResultListener;
import com.pvryan.easycrypt.symmetric.ECSymmetric;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends AppHarness {

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so position
     * must be on screen. The sheet is found by the "ModalBottomSheet" tag that WordListFragment
     * shows it with.
     */
    private static DetailFragment openWord(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.word_list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return (DetailFragment) activity.getSupportFragmentManager().findFragmentByTag("ModalBottomSheet");
    }

    private static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static void selectTab(MainActivity activity, int id) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_menu)).setSelectedItemId(id);
        idle();
    }

    @Test
    public void startShowsTheRussianUzbekListAndAsksForThePrivacyPolicyOnce() {
        MainActivity activity = launch();
        assertEquals("Русско-узбекский", text(activity, R.id.toolbar_title));
        assertEquals(25, titles(activity).size());
        assertEquals("абрикос", titles(activity).get(0));
        AlertDialog policy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        // Accepting with the positive button closes the dialog; the second launch shows it does
        // not ask again.
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(policy.isShowing());
        // Clears the last-dialog record, so a null afterwards means the second launch showed no
        // dialog.
        ShadowDialog.reset();
        launch();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        MainActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.word_list);
        // Bringing position 24, the last of the first 25, into view makes the scroll listener load
        // offset 25; idleFor lets the layout pass and the load run.
        list.scrollToPosition(24);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(50, titles(activity).size());
        assertEquals("дорога", titles(activity).get(26));
    }

    @Test
    public void searchShowsWordsWithThePrefixAndTheListAgainWhenCleared() {
        MainActivity activity = launch();
        EditText search = activity.findViewById(R.id.search);
        // The list lowercases the text, so "БЕ" gives the same two words as "бе". setText runs the
        // watcher at once, so no idle is needed.
        search.setText("БЕ");
        assertEquals(Arrays.asList("белый", "берег"), titles(activity));
        search.setText("жж");
        assertTrue(titles(activity).isEmpty());
        search.setText("");
        assertEquals(25, titles(activity).size());
    }

    @Test
    public void openingAWordShowsItRecordsHistoryTogglesTheFavouriteAndShares() {
        MainActivity activity = launch();
        ((EditText) activity.findViewById(R.id.search)).setText("блю");
        idle();
        DetailFragment sheet = openWord(activity, 0);
        assertEquals("блюдо", sheet.txt_word.getText().toString());
        assertTrue(sheet.txt_meaning.getText().toString().contains("товоқ \n\n2. таом"));
        // Opening the word records its id, 8, in tblHistory, which is read here through a new
        // DBAdapter on the same database file.
        try (Cursor history = new DBAdapter(activity).getReadableDatabase()
                .rawQuery("SELECT word_id FROM tblHistory", null)) {
            assertTrue(history.moveToFirst());
            assertEquals(8, history.getInt(0));
        }
        sheet.fav_btn.performClick();
        assertTrue(MainActivity.dbManager.checkFav(8));
        // The background follows the favourite state: ic_add_bookmark once the word is saved,
        // ic_remove_bookmark once it is removed.
        assertEquals(R.drawable.ic_add_bookmark, drawableOf(sheet.fav_btn));
        sheet.fav_btn.performClick();
        assertFalse(MainActivity.dbManager.checkFav(8));
        assertEquals(R.drawable.ic_remove_bookmark, drawableOf(sheet.fav_btn));
        sheet.getView().findViewById(R.id.btnShare).performClick();
        // Share starts an ACTION_SEND intent whose text carries the word.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("блюдо"));
    }

    @Test
    public void theFavouritesTabShowsTheLanguagesFavouritesAndTheListMarksThem() {
        MainActivity activity = launch();
        // Marks id 2 directly in the database; after the detour through the quiz tab, the rebuilt
        // dictionary list is expected to show the mark.
        MainActivity.dbManager.addRemoveToFav(2, true);
        selectTab(activity, R.id.nav_quiz);
        selectTab(activity, R.id.nav_dictionary);
        RecyclerView list = activity.findViewById(R.id.word_list);
        // Position 1 carries the user_fav mark and position 0 does not, so the mark follows the
        // favourite rather than showing on every row.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.user_fav).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_fav).getVisibility());
        selectTab(activity, R.id.nav_fav);
        assertEquals("Favourites", text(activity, R.id.toolbar_title));
        assertEquals(Arrays.asList("адрес"), titles(activity));
    }

    @Test
    public void theSwitcherChangesTitleImageAndTable() {
        MainActivity activity = launch();
        // imageView3 switches the dictionary; idleFor gives the switch's posted work time to
        // finish.
        activity.findViewById(R.id.imageView3).performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Ўзбекча-русча", text(activity, R.id.toolbar_title));
        ImageView switcher = activity.findViewById(R.id.imageView3);
        assertEquals(R.drawable.tr_uzb_rus, shadowOf(switcher.getDrawable()).getCreatedFromResId());
        assertEquals("ака", titles(activity).get(0));
        assertEquals(16, titles(activity).size());
    }

    @Test
    public void favouritesFollowTheLanguageJustChosen() {
        MainActivity activity = launch();
        MainActivity.dbManager.addRemoveToFav(3, true);
        activity.findViewById(R.id.imageView3).performClick();
        idle();
        // Marks the new table's first word, "ака", as a favourite of the language just chosen.
        openWord(activity, 0).fav_btn.performClick();
        selectTab(activity, R.id.nav_fav);
        assertEquals(Arrays.asList("ака"), titles(activity));
        // Switching back shows only the first language's favourite, so each language keeps its own
        // list.
        activity.findViewById(R.id.imageView3).performClick();
        idle();
        assertEquals(Arrays.asList("арбуз"), titles(activity));
    }

    @Test
    public void backAsksBeforeClosing() {
        MainActivity activity = launch();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // tx_no dismisses the dialog without finishing; tx_yes on a second dialog finishes the
        // activity.
        exit.findViewById(R.id.tx_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailActivityShowsTogglesAndSharesTheDecryptedWord() throws Exception {
        launch();
        // Replaces DictionaryApplication's private static cipher, by reflection, with a stub whose
        // decrypt ignores its input and answers "оқ" from a new thread.
        Field cipher = DictionaryApplication.class.getDeclaredField("ecSymmetric");
        cipher.setAccessible(true);
        cipher.set(null, new ECSymmetric() {
            @Override
            public <T> void decrypt(T input, String password, ECResultListener listener) {
                new Thread(() -> listener.onSuccess("оқ")).start();
            }
        });
        Word word = MainActivity.dbManager.getWordById(5);
        // This meaning is what the screen receives; the test later checks that the share text
        // leaves it out.
        word.setMeaning("c2VjcmV0");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra(DetailActivity.EXTRA_DETAILS, word)).setup().get();
        assertEquals("белый", text(detail, R.id.txt_word));
        // The meaning arrives from the stub's thread, so the test polls until it shows; the word
        // itself is set at once.
        waitUntil(() -> text(detail, R.id.txt_meaning).equals("оқ"));
        detail.findViewById(R.id.fav_btn).performClick();
        assertTrue(MainActivity.dbManager.checkFav(5));
        detail.findViewById(R.id.btnShare).performClick();
        // The share text is split into lines: the word comes first, and the decrypted meaning
        // stands in place of the stored one.
        List<String> shared = Arrays.asList(shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).split("\n"));
        assertEquals("белый", shared.get(0));
        assertTrue(shared.contains("оқ"));
        assertFalse(shared.contains("c2VjcmV0"));
    }

    @Test
    public void closingTheWordSheetBeforeItsAppListIsReadIsSafe() {
        MainActivity activity = launch();
        // Gives the "ad" key a one-entry JSON list for the sheet to read.
        new SharedPref(activity).write("ad", "[{\"app_name\":\"Uzbek Proverbs\",\"image_url\":\"http://localhost:8088/p.png\",\"app_link\":\"https://example.com/proverbs\"}]");
        PausedExecutorService tasks = new PausedExecutorService();
        // AsyncTask work now queues in this executor instead of running, so it can be run after
        // the sheet is gone.
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        DetailFragment sheet = openWord(activity, 0);
        sheet.btnBack.performClick();
        idle();
        // Runs the held work only after the sheet has closed; the test passes if this throws
        // nothing and the sheet stays detached.
        tasks.runAll();
        idle();
        assertFalse(sheet.isAdded());
    }
}
