/*
 * Reschedules the notification when this receiver gets a broadcast, passing the hour and minute
 * saved in SharedPref to Utility.scheduleNotificationForMidnight.
 */
package com.jalnono.tabirlari;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DeviceBootReceiver extends BroadcastReceiver {
 
    @Override
    public void onReceive(Context context, Intent intent) {
 
        // Set the alarm here.
        SharedPref sharedPref = new SharedPref(context);
        Utility.scheduleNotificationForMidnight(sharedPref.readHour(), sharedPref.readMin());
    }
}
