/*
 * Builds the RestAPI on the first getInstance call and returns that same object afterwards. The
 * method is synchronized, so two threads calling at once cannot build two instances. The base URL
 * is read from DictionaryApplication.context, which must be set before the first call.
 */
package com.jalnono.tabirlari.networking;

import android.os.Handler;
import android.os.Looper;

import com.jalnono.tabirlari.DictionaryApplication;
import com.jalnono.tabirlari.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One RestAPI on the base URL of R.string.base_url, with callbacks on the main thread.
 */
public class RetrofitClientFactory {
    private static RestAPI restAPI;

    public static synchronized RestAPI getInstance() {
        if (restAPI == null) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            restAPI = new Retrofit.Builder()
                    .baseUrl(DictionaryApplication.context.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainThread::post)
                    .build()
                    .create(RestAPI.class);
        }
        return restAPI;
    }
}
