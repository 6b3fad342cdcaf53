package com.jalnono.tabirlari;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class Utility {

    /**
     * Sets the daily alarm that broadcasts to MyReceiver at the next hour:min, replacing the one
     * set before; it uses the context that DictionaryApplication keeps.
     */
    public static void scheduleNotificationForMidnight(int hour, int min) {
        // DictionaryApplication.context must be set before this is called.
        Context context = DictionaryApplication.context;
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, min);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // A time at or before now moves to tomorrow, so the first trigger is never in the past.
        // For example, 07:15 set at 09:00 first fires at 07:15 the next day.
        if (!time.after(Calendar.getInstance())) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The same request code and intent match the earlier PendingIntent, so setRepeating
        // replaces that alarm rather than adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, MyReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
