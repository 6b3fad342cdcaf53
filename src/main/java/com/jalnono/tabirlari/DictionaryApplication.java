/*
 * Creates one ECSymmetric instance and stores the Application as a static Context at process
 * start. getEcSymmetric returns null before onCreate runs.
 */
package com.jalnono.tabirlari;

import android.app.Application;
import android.content.Context;

import com.pvryan.easycrypt.symmetric.ECSymmetric;

public class DictionaryApplication extends Application {
    private static ECSymmetric ecSymmetric;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        ecSymmetric = new ECSymmetric();
        context = this;
    }


    public static ECSymmetric getEcSymmetric() {
        return ecSymmetric;
    }
}
