/*
 * Drives the quiz tab of MainActivity through Robolectric. Each test opens the activity, selects
 * the quiz in the bottom navigation, and reads the question, the counter and four option views.
 * The right answer is picked out by whether an option's tag is set, and scores are read from
 * static counters on QuizFragment. The quiz length comes from the "limit" value saved with
 * SPmanager, so a test that needs a length must save it before opening the quiz.
 */
package com.jalnono.tabirlari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class QuizTest extends AppHarness {
    /**
     * The four answer views in the order option() scans them; it returns the first whose tag state
     * matches.
     */
    private static final int[] OPTIONS = {R.id.op_1, R.id.op_2, R.id.op_3, R.id.op_4};

    /**
     * setup() runs create, start and resume. Selecting the quiz item then swaps in the quiz, and
     * idle() drains the main looper so the question is drawn before the caller reads it.
     */
    private static MainActivity openQuiz(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_menu)).setSelectedItemId(R.id.nav_quiz);
        idle();
        return activity;
    }

    /**
     * Picks an answer view by whether its tag is set. With right=true it returns the first tagged
     * option, and with right=false the first untagged one. If no view matches, it fails the test.
     */
    private static TextView option(MainActivity activity, boolean right) {
        for (int id : OPTIONS) {
            TextView option = activity.findViewById(id);
            if ((option.getTag() != null) == right) {
                return option;
            }
        }
        throw new AssertionError("no such option");
    }

    /**
     * Gives the drawable resource id the background was inflated from, so border states can be
     * compared with R.drawable ids.
     */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void theQuizShowsAWordAndFourMeaningsOneOfThemItsOwn() {
        MainActivity activity = openQuiz(Robolectric.buildActivity(MainActivity.class));
        assertEquals("Word Test", text(activity, R.id.toolbar_title));
        assertEquals("1 / 10", text(activity, R.id.count));
        // Looks the shown question up in the database and takes the first hit's meaning. That
        // meaning must be the text of the tagged option.
        String meaning = MainActivity.dbManager.getSearchResult(text(activity, R.id.txt_question)).get(0).getMeaning();
        assertEquals(meaning, option(activity, true).getText().toString());
    }

    @Test
    public void answersAreMarkedCountedAndFollowedByTheNextQuestion() {
        MainActivity activity = openQuiz(Robolectric.buildActivity(MainActivity.class));
        TextView right = option(activity, true);
        // Two clicks on the right answer and one on a wrong one still count one correct and no
        // wrong, so clicks after the first answer to a question are ignored.
        right.performClick();
        right.performClick();
        option(activity, false).performClick();
        assertEquals(R.drawable.btn_green_border, background(right));
        assertEquals(1, QuizFragment.correct_ans);
        assertEquals(0, QuizFragment.wrong_ans);
        // The next question appears after a delay on the main looper. Advancing the clock one
        // second moves the counter from 1 / 10 to 2 / 10 and restores the plain border.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2 / 10", text(activity, R.id.count));
        assertEquals(R.drawable.btn_border, background(right));

        // Options are looked up again because the new question may tag a different view.
        TextView wrong = option(activity, false);
        right = option(activity, true);
        // A wrong pick turns red and also marks the right answer green.
        wrong.performClick();
        assertEquals(R.drawable.btn_red_border, background(wrong));
        assertEquals(R.drawable.btn_green_border, background(right));
        assertEquals(1, QuizFragment.wrong_ans);
        ((BottomNavigationView) activity.findViewById(R.id.bottom_menu)).setSelectedItemId(R.id.nav_dictionary);
        // Leaving for the dictionary tab brings back the word list with its 25 titles.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(25, titles(activity).size());
    }

    @Test
    public void theResultShowsTheScoreAndReTestStartsAFreshQuiz() {
        // A limit of 3 ends the quiz after three answers, and the pattern right, wrong, right must
        // give 2 correct and 1 wrong.
        SPmanager.saveValue(RuntimeEnvironment.getApplication(), "limit", "3");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = openQuiz(controller);
        for (boolean right : new boolean[]{true, false, true}) {
            option(activity, right).performClick();
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The last answer starts ResultActivity. Robolectric only records that intent, so it is
        // replayed into a new controller.
        Intent next = shadowOf(activity).getNextStartedActivity();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, next).setup().get();
        assertEquals("Out of 3", text(result, R.id.txtOutOf10));
        assertEquals("2 Correct", text(result, R.id.txtCorrectAns));
        assertEquals("1 Wrong", text(result, R.id.txtWrongAns));
        // Re-test finishes the result screen. Cycling the quiz activity through pause, stop, start
        // and resume must then restart at 1 / 3 with the counters back at zero.
        result.findViewById(R.id.txtReTest).performClick();
        assertTrue(result.isFinishing());
        controller.pause().stop().start().resume();
        idle();
        assertEquals("1 / 3", text(activity, R.id.count));
        assertEquals(0, QuizFragment.correct_ans);
    }

    @Test
    public void switchingTheDictionaryRebuildsTheQuizFromTheOtherTable() {
        MainActivity activity = openQuiz(Robolectric.buildActivity(MainActivity.class));
        // imageView3 switches the dictionary, and the rebuilt question must be a word from the
        // uzb_rus table.
        activity.findViewById(R.id.imageView3).performClick();
        idle();
        String question = text(activity, R.id.txt_question);
        assertTrue(MainActivity.dbManager.getAllEnglishWords("uzb_rus").stream().anyMatch(w -> w.getWord().equals(question)));
    }

    @Test
    public void aLimitThatIsNotANumberLeavesTheLength() {
        // A limit that does not parse as a number keeps the usual ten questions.
        SPmanager.saveValue(RuntimeEnvironment.getApplication(), "limit", "five");
        MainActivity activity = openQuiz(Robolectric.buildActivity(MainActivity.class));
        assertEquals("1 / 10", text(activity, R.id.count));
    }
}
