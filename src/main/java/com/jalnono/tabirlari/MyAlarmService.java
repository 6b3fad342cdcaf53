/*
 * A service with no work of its own: onStart only calls the base class, and onBind returns null,
 * so clients cannot bind to it.
 */
package com.jalnono.tabirlari;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Random;

public class MyAlarmService extends Service {
    Random random = new Random();
    boolean check = false;

    public MyAlarmService() {
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
