/*
 * Tests SettingActivity, which is reached from MainActivity's settings menu item by replaying the
 * recorded intent into Robolectric. It checks that a chosen daily-word time is shown, scheduled
 * with AlarmManager and scheduled again after a boot broadcast. It also checks that the quiz
 * length field shortens the next quiz, and that the other-apps and privacy-policy entries open
 * their screens.
 */
package com.jalnono.tabirlari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class SettingsTest extends AppHarness {

    /**
     * The menu click only records an intent, so the settings activity is built from it by hand.
     */
    private static SettingActivity openSettings() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.nav_settings);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, next).setup().get();
    }

    /**
     * Turns the trigger time of the next alarm held by the AlarmManager shadow into a Calendar. An
     * alarm must already be scheduled.
     */
    private static Calendar nextAlarm(Context context) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .peekNextScheduledAlarm().triggerAtTime);
        return at;
    }

    @Test
    public void theDailyWordTimeIsSavedScheduledAndKeptAfterAReboot() {
        SettingActivity settings = openSettings();
        assertEquals("00:00", text(settings, R.id.txt_time));
        settings.findViewById(R.id.txt_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 08:30 must update the label and put the next alarm at that hour and minute in
        // local time.
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("08:30", text(settings, R.id.txt_time));
        assertEquals(8, nextAlarm(settings).get(Calendar.HOUR_OF_DAY));
        assertEquals(30, nextAlarm(settings).get(Calendar.MINUTE));
        // A boot broadcast limited to this package must schedule the alarm again at the saved
        // time.
        settings.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(settings.getPackageName()));
        idle();
        assertEquals(8, nextAlarm(settings).get(Calendar.HOUR_OF_DAY));
        assertEquals(30, nextAlarm(settings).get(Calendar.MINUTE));
    }

    @Test
    public void theQuizLengthShortensTheNextQuiz() {
        ((EditText) openSettings().findViewById(R.id.quiz_length)).setText("5");
        // Setting the text alone saves the length, so a fresh launch counts 1 / 5.
        MainActivity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.bottom_menu)).setSelectedItemId(R.id.nav_quiz);
        idle();
        assertEquals("1 / 5", text(main, R.id.count));
    }

    @Test
    public void otherAppsAndPrivacyPolicyOpenTheirScreens() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.other_apps).performClick();
        assertEquals(OthersAppActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.privacy_policy).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, next).setup().get();
        // The back control finishes the privacy policy screen.
        policy.findViewById(R.id.goback).performClick();
        assertTrue(policy.isFinishing());
    }
}
