/*
 * Posts a notification that shows the word and meaning last saved in the "word" preferences. The
 * notification opens MainActivity when tapped. On Android O and later it first registers a
 * channel, because notifications need one there.
 */
package com.jalnono.tabirlari;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both keys default to an empty string, so a notification is still posted, with blank
        // values, before anything has been saved.
        SharedPreferences preferences = context.getSharedPreferences("word", Context.MODE_PRIVATE);
        Log.e("CheckWord12", preferences.getString("Word",""));
        Log.e("CheckMeaing12", preferences.getString("Meaning",""));
        String word=preferences.getString("Word","");
        String meaning=preferences.getString("Meaning","");

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent i = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // stacking a new copy on the back stack.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT replaces the intent of any pending intent already made with request
        // code 0. FLAG_IMMUTABLE is required on recent Android versions.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name, so later broadcasts re-register the same
            // channel. The platform then keeps the settings the user already chose for it.
            NotificationChannel channel = new NotificationChannel(context
                    .getPackageName(),context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{500});
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channel.getId());
        }
        else {
            builder = new Notification.Builder(context);
        }

        builder.setSmallIcon(R.drawable.small);

        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo);
        // The logo is scaled to a fixed 100 by 100 pixels without filtering before it is used as
        // the large icon.
        Bitmap largeIcon = Bitmap.createScaledBitmap(bm, 100, 100, false);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        builder.setContentTitle(context.getResources().getString(R.string.dictionary))
                .setContentText(context.getResources().getString(R.string.word) + " : "  +word + "  "+context.getResources().getString(R.string.meaning) + " : "
                        + meaning)
                        .setAutoCancel(true)
                .setLargeIcon(largeIcon)
                .setSound(sound)
                .setContentIntent(pendingIntent);

        // The fixed id 0 makes each new notification replace the previous one rather than adding
        // another.
        notificationManager.notify(0, builder.build());

    }
}
