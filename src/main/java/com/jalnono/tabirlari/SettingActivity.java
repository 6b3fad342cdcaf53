/*
 * Lets the user set the daily word's time and the quiz length, and reach the other screens.
 * Tapping the time opens a 24-hour TimePickerDialog that starts at the saved hour and minute. Its
 * result is written to SharedPref, the daily alarm is set again through Utility, and the label is
 * redrawn from the preferences. The quiz length field starts from QuizFragment.limit and saves its
 * text under "limit" after every edit.
 */
package com.jalnono.tabirlari;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * The daily word's time, the quiz length, and the ways to the other-apps and privacy screens.
 */
public class SettingActivity extends AppCompatActivity {
    private SharedPref sharedPref;
    private TextView txtTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        sharedPref = new SharedPref(this);
        txtTime = findViewById(R.id.txt_time);
        showTime();
        txtTime.setOnClickListener(v -> new TimePickerDialog(this, (picker, hour, min) -> {
            // Writing first matters: showTime reads the preferences, so calling it before
            // writeTime would show the old time.
            sharedPref.writeTime(hour, min);
            Utility.scheduleNotificationForMidnight(hour, min);
            showTime();
        }, sharedPref.readHour(), sharedPref.readMin(), true).show());

        EditText quizLength = findViewById(R.id.quiz_length);
        quizLength.setText(String.valueOf(QuizFragment.limit));
        quizLength.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves the raw text on every keystroke, so an emptied field stores an empty
                // string; nothing here parses it as a number.
                SPmanager.saveValue(SettingActivity.this, "limit", s.toString());
            }
        });

        findViewById(R.id.other_apps).setOnClickListener(v ->
                startActivity(new Intent(this, OthersAppActivity.class)));
        findViewById(R.id.privacy_policy).setOnClickListener(v ->
                startActivity(new Intent(this, PrivacyPolicyActivity.class)));
        findViewById(R.id.goback).setOnClickListener(v -> finish());
    }

    private void showTime() {
        // Locale.US keeps the digits ASCII; hour 7 and minute 5 show as 07:05.
        txtTime.setText(String.format(Locale.US, "%02d:%02d", sharedPref.readHour(), sharedPref.readMin()));
    }
}
