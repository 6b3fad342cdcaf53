/*
 * Shows the score of the last quiz and a banner ad loaded by AdHelper into the adView layout. The
 * score comes from the static QuizFragment.limit, correct_ans and wrong_ans, read once in init.
 * The retest button only finishes this screen, which returns to the quiz behind it.
 */
package com.jalnono.tabirlari;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ResultActivity extends AppCompatActivity {

    private AdHelper adHelper = new AdHelper();
        private TextView txtResult, txtTitYourScore, txtOutOf10, txtCorrectAns;
    public TextView txtWrongAns, txtReTest;
    public static String correct, wrong;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        init();
        LinearLayout layout = findViewById(R.id.adView);
        adHelper.loadBannerAd(ResultActivity.this, layout);

    }
    private void init() {
        txtResult = findViewById(R.id.txtResult);
        txtTitYourScore = findViewById(R.id.txtTitYourScore);
        txtOutOf10 = findViewById(R.id.txtOutOf10);
        txtCorrectAns = findViewById(R.id.txtCorrectAns);
        txtWrongAns = findViewById(R.id.txtWrongAns);
        txtReTest = findViewById(R.id.txtReTest);


        txtResult.setTypeface(MainActivity.montserrat_Bold);
        txtTitYourScore.setTypeface(MainActivity.montserrat_Bold);
        txtOutOf10.setTypeface(MainActivity.montserrat_Regular);
        txtCorrectAns.setTypeface(MainActivity.montserrat_Regular);
        txtWrongAns.setTypeface(MainActivity.montserrat_Regular);
        txtReTest.setTypeface(MainActivity.montserrat_Bold);

        txtOutOf10.setText("Out of "+QuizFragment.limit);

        // The counts are read during creation, before QuizFragment.onStop clears them, and are
        // copied into the static strings correct and wrong.
        correct = String.valueOf(QuizFragment.correct_ans);
        wrong = String.valueOf(QuizFragment.wrong_ans);
        txtCorrectAns.setText(correct + " Correct");
        txtWrongAns.setText(wrong + " Wrong");


        txtReTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // A zero enter animation with a fade-out makes this screen fade away over the
                // quiz.
                overridePendingTransition(0, android.R.anim.fade_out);

            }
        });
    }

}
