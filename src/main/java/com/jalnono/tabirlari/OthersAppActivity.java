/*
 * Shows a three-column grid of other apps, loaded by a background AsyncTask. At most once per
 * calendar day, while online, the task downloads a JSON object from AdHelper.OTHER_APPS_URL. It
 * caches that object's "ads" array in SharedPref under "ad" and the day under "last_update_date".
 * Otherwise, or when the download fails, it parses the cached array, and it falls back to an empty
 * list. onPostExecute hides the progress bar and hands the list to an AdapterAd.
 */
package com.jalnono.tabirlari;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.tabirlari.model.AdMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OthersAppActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView adListView;
    private ProgressBar progressBar;
    private AdapterAd adapterAd;

    private SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others_app);

        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progress_bar);
        adListView = findViewById(R.id.other_apps);
        adListView.setLayoutManager(new GridLayoutManager(this, 3));

        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        sharedPref = new SharedPref(this);

        // The progress bar stays up until onPostExecute runs on the main thread.
        new ReadJSONData().execute();
    }

    /**
     * Each array element gives app_name, image_url and app_link. optString returns an empty string
     * for a missing key, so incomplete entries are still added. Input that is not a JSON array
     * throws JSONException. The constructor takes the link before the image URL.
     */
    private ArrayList<AdMenu> getAdListFromJSON(String adJson) throws JSONException {
        ArrayList<AdMenu> list = new ArrayList<>();
        JSONArray jsonArray = new JSONArray(adJson);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            String name = jsonObject.optString("app_name");
            String imgLink = jsonObject.optString("image_url");
            String appLink = jsonObject.optString("app_link");

            AdMenu app = new AdMenu(name, appLink, imgLink);
            list.add(app);
        }

        return list;
    }

    /**
     * Always yields a non-null list: downloaded, cached, or empty when neither can be had.
     */
    protected class ReadJSONData extends AsyncTask<Void, Void, ArrayList<AdMenu>> {

        @Override
        protected ArrayList<AdMenu> doInBackground(Void... voids) {
            // The stored day is compared with today's yyyyMMdd string, so a download already made
            // today is skipped until the date changes.
            boolean shouldDownload = true;
            String lastUpdateDate = sharedPref.read("last_update_date");
            if (lastUpdateDate != null && !lastUpdateDate.isEmpty()
                    && getCurrentDate().equals(lastUpdateDate)) {
                shouldDownload = false;
            }

            Log.d("AdLoader", "Going to decide");
            // When offline, already fetched today or when the download fails, the cached list is
            // served instead.
            if (isNetworkAvailable() && shouldDownload) {
                Log.d("AdLoader", "Going to download others app list");
                URLConnection urlConnection;
                BufferedReader bufferedReader = null;
                try {
                    URL url = new URL(AdHelper.OTHER_APPS_URL);
                    urlConnection = url.openConnection();
                    bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    // Lines are joined without separators, which is harmless for JSON.
                    StringBuffer stringBuffer = new StringBuffer();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuffer.append(line);
                    }

                    // The response must be a JSON object holding the list under "ads"; anything
                    // else throws into the catch below.
                    JSONObject jsonObject = new JSONObject(stringBuffer.toString());

                    // If "ads" is absent, jsonArray is null and toString throws; the catch then
                    // falls through to the cached list.
                    JSONArray jsonArray = jsonObject.optJSONArray("ads");
                    sharedPref.write("ad", jsonArray.toString());
                    // The date is written only after the array is cached, so a failed download is
                    // tried again on the next visit the same day.
                    sharedPref.write("last_update_date", getCurrentDate());
                    return getAdListFromJSON(jsonArray.toString());
                }
                catch (Exception e) {
                    Log.e("App", "yourDataTask", e);
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // With nothing cached, as on a first offline launch, the empty list from getOtherApps
            // is returned.
            String readData = sharedPref.read("ad");
            if (readData != null) {
                try {
                    return getAdListFromJSON(readData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A cached value that no longer parses also yields the empty list.
                    return getOtherApps();
                }
            }
            return getOtherApps();
        }

        @Override
        protected void onPostExecute(ArrayList<AdMenu> data) {
            super.onPostExecute(data);
            // The grid is shown even when the list is empty.
            progressBar.setVisibility(View.GONE);
            adListView.setVisibility(View.VISIBLE);
            Log.d("AdLoader", "Success: " + data);
            try {
                adapterAd = new AdapterAd(OthersAppActivity.this, data);
                adListView.setAdapter(adapterAd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only an active network that is connected counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private ArrayList<AdMenu> getOtherApps() {
        return new ArrayList<>();
    }

    private String getCurrentDate() {
        // The day follows the device clock and time zone, so the once-a-day limit resets at local
        // midnight.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(new Date());
    }
}
