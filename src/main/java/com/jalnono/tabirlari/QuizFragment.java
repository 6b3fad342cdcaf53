/*
 * Runs a multiple-choice quiz. Each round, getQuiz supplies a list of Words. Its first entry is
 * the question, and after a shuffle the first four entries fill the option views, with the correct
 * one tagged "ans". Taps are tallied in static counters that ResultActivity reads. Once count
 * reaches limit, the fragment opens ResultActivity instead of another question. onStop clears the
 * counters for the next run.
 */
package com.jalnono.tabirlari;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;

public class QuizFragment extends Fragment {
    View root;
    ArrayList<Word> question;
    int count = 0;
    /**
     * These are static so that ResultActivity can read them without a reference to this fragment.
     * limit keeps its last value across fragment instances.
     */
    public static int limit = 10, correct_ans, wrong_ans;
    TextView txt_q, txt_count;
    long startTime = System.currentTimeMillis();

    /**
     * The index into this array matches the index into the shuffled question list, so option i
     * shows entry i.
     */
    int[] ids = {R.id.op_1, R.id.op_2, R.id.op_3, R.id.op_4};
    boolean answered;

    TypedArray array ;

    int color ;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.activity_quiz, container, false);

        try {
            // getPreference returns null when "limit" was never saved. parseInt then throws, and
            // limit keeps its previous value, which is 10 on first use.
            limit = Integer.parseInt(SPmanager.getPreference(getActivity(), "limit"));

            Log.e("ContentValues", "onCreateView: "+limit );
        }catch (Exception e){
            Log.e("ContentValues", "onCreateView: "+e.getMessage() );
        }

        initQuiz();

        return root;
    }

    /**
     * initQuiz runs from onCreateView and again from onResume, so each call loads a new question;
     * only the last one stays visible.
     */
    void initQuiz() {
        txt_q = root.findViewById(R.id.txt_question);
        txt_count = root.findViewById(R.id.count);
        txt_q.setTypeface(MainActivity.montserrat_Bold);

        for (int i = 0; i < 4; i++) {
            root.findViewById(ids[i]).setOnClickListener(ans_listener);
        }

        setOptions();

    }

    private String default_notification_channel_id = "111";

    /**
     * The correct option is found by its "ans" tag, set in setOptions; a null tag on the tapped
     * view means a wrong answer. Taps are ignored until the next question is shown.
     */
    View.OnClickListener ans_listener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (answered) return;
            answered = true;
            final TextView ansView = root.findViewWithTag("ans");
            if (v.getTag() != null) {
                v.setBackgroundResource(R.drawable.btn_green_border);
                ((TextView) v).setTextColor(getResources().getColor(R.color.green));
                ((TextView) v).setTypeface(MainActivity.montserrat_Bold);
                playSound();
                correct_ans++;
            } else {
                ansView.setTextColor(getResources().getColor(R.color.green));
                ansView.setBackgroundResource(R.drawable.btn_green_border);
                ansView.setTypeface(MainActivity.montserrat_Bold);

                v.setBackgroundResource(R.drawable.btn_red_border);
                ((TextView) v).setTextColor(getResources().getColor(R.color.red));
                ((TextView) v).setTypeface(MainActivity.montserrat_Bold);
                vibrat();
                wrong_ans++;
            }
            // Restore the option styles and show the next question after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    answered = false;
                    // A quiz left within the delay has no resources to restore.
                    if (!isAdded()) return;
                    v.setBackgroundResource(R.drawable.btn_border);
                    ((TextView) v).setTextColor(getResources().getColor(R.color.colorAccent));
                    ((TextView) v).setTypeface(MainActivity.montserrat_Regular);

                    ansView.setTextColor(getResources().getColor(R.color.colorAccent));
                    ansView.setBackgroundResource(R.drawable.btn_border);
                    ansView.setTypeface(MainActivity.montserrat_Regular);
                    setOptions();

                }
            }, 1000);
            // count rises at tap time, before the delayed setOptions runs. With a limit of 10, the
            // tenth tap makes count 10, so the next setOptions opens the result screen.
            count++;

        }
    };

    void setOptions() {
        if (count >= limit) {
            startActivity(new Intent(getActivity(), ResultActivity.class));
            finishQuiz();

        } else {
            question = MainActivity.dbManager.getQuiz();
            // The question is taken before the shuffle, so its correct meaning lands in a random
            // one of the four slots.
            Word que = question.get(0);
            txt_q.setText(que.getWord());
            Collections.shuffle(question);
            for (int i = 0; i < 4; i++) {
                try {
                    // Every tag is cleared before retagging, so only this round's correct option
                    // carries "ans" for findViewWithTag.
                    root.findViewById(ids[i]).setTag(null);
                    if (question.get(i).equals(que)) {
                        root.findViewById(ids[i]).setTag("ans");
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ((TextView) root.findViewById(ids[i])).setText(Html.fromHtml(question.get(i).getMeaning(), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        ((TextView) root.findViewById(ids[i])).setText(Html.fromHtml(question.get(i).getMeaning()));
                    }
                } catch (Exception e) {
                    Log.e("ContentValues", "setOptions: "+e.getMessage() );
                }
            }
            // The shown number counts from one; on the third question this reads "3 / 10".
            txt_count.setText(String.format("%d / %d", count + 1, limit));
        }
    }

    private void vibrat() {
        // A wrong answer vibrates for 400 ms, using VibrationEffect where the platform supports
        // it.
        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            v.vibrate(VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE));
        else
            v.vibrate(400);
    }

    private void playSound() {
        try {
            MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.right);
            // Each MediaPlayer releases itself when playback ends, since no reference to it is
            // kept.
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } catch (Exception e) {
            Log.e("ContentValues", "playSound: "+e.getMessage() );
        }
    }

    private void finishQuiz() {
        try {
            MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.finish);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
        } catch (Exception e) {
            Log.e("ContentValues", "finishQuiz: "+e.getMessage() );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initQuiz();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Starting ResultActivity brings it up before this screen stops, so it reads the counters
        // before they are reset here.
        count = 0;
        correct_ans = 0;
        wrong_ans = 0;
    }
}
