/*
 * Two static ad entry points with empty bodies; calling either has no effect.
 */
package com.jalnono.tabirlari;

import android.app.Activity;

public class AdManager {

    private static int count = 0;

    public static void onClickInterstial(final Activity activity) {


    }

    static void setUpBanner(Activity activity) {



    }

}
