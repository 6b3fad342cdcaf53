/*
 * Presents one Word in a bottom sheet. newInstance stores the Word in the arguments, and
 * onCreateView inflates the layout under AppTheme and keeps view references. onViewCreated formats
 * the stored meaning as HTML, reads the favourite state, records a history entry and wires the
 * back, bookmark and share controls. Each time the view is created it also starts ReadJSONData.
 * That task downloads a JSON list of other apps into SharedPref unless today's date is already
 * stored, then shows one randomly picked cached entry on the main thread.
 */
package com.jalnono.tabirlari;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jalnono.tabirlari.model.AdMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailFragment extends BottomSheetDialogFragment {
    static String EXTRA_DETAILS = "details";
    TextView txt_word, txt_meaning;
    Button fav_btn;
    Button btnBack;
    boolean isFav;
    private int res2;
    private SharedPref sharedPref;
    Word w;
    private Button btnSpaeak;
    private ImageView ivShare;
    private AppCompatImageView appImage;
    private AppCompatTextView appName;
    private LinearLayout otherAppContainer;

    /**
     * The framework recreates fragments through this constructor, so the Word travels in the
     * arguments Bundle set by newInstance rather than as a constructor parameter.
     */
    public DetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DetailFragment.
     */
    public static DetailFragment newInstance(Word w) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DETAILS, w);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Cloning the inflater with an AppTheme wrapper makes the layout's views take that theme
        // instead of the dialog's.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme));
        // Inflate the layout for this fragment
        View view = localInflater.inflate(R.layout.fragment_detail, container, false);
        txt_meaning = view.findViewById(R.id.txt_meaning);
        txt_word = view.findViewById(R.id.txt_word);
        fav_btn = view.findViewById(R.id.fav_btn);
        btnBack = view.findViewById(R.id.btnBack);
        ivShare = view.findViewById(R.id.btnShare);
        appImage = view.findViewById(R.id.app_image);
        appName = view.findViewById(R.id.app_name);
        otherAppContainer = view.findViewById(R.id.app_container);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Sets the background drawable for the inner dialog
        ((View) view.getParent()).setBackgroundTintMode(PorterDuff.Mode.CLEAR);
        ((View) view.getParent()).setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        ((View) view.getParent()).setBackgroundColor(Color.TRANSPARENT);
        // Arguments exist only when the fragment came from newInstance, and getArguments() is
        // dereferenced directly.
        w = (Word) getArguments().getSerializable(EXTRA_DETAILS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Three letters are swapped for other Cyrillic letters, then each digit 1, 2 or 3 gets
            // line breaks before it: "1 a 2 b" becomes "<br>1 a <br><br>2 b". Every occurrence is
            // replaced, so "12" becomes "<br>1<br><br>2".
            txt_meaning.setText(
                    Html.fromHtml(w.getMeaning()
                            .replaceAll("ќ", "қ")
                            .replaceAll("ћ", "ҳ")
                            .replaceAll("ѓ", "ғ")
                            .replaceAll("1", "<br>1")
                            .replaceAll("2", "<br><br>2")
                            .replaceAll("3", "<br><br>3"), Html.FROM_HTML_MODE_COMPACT));
        } else {
            // Pre-N devices get the same string through the one-argument fromHtml.
            txt_meaning.setText(
                    Html.fromHtml(w.getMeaning()
                            .replaceAll("ќ", "қ")
                            .replaceAll("ћ", "ҳ")
                            .replaceAll("ѓ", "ғ")
                            .replaceAll("1", "<br>1")
                            .replaceAll("2", "<br><br>2")
                            .replaceAll("3", "<br><br>3")));
        }
        // Reads the favourite state for the current language, and records a history row each time
        // the view is created.
        isFav = MainActivity.dbManager.checkFav(w.getId());
        txt_word.setText(w.getWord());
        if (isFav) fav_btn.setBackgroundResource(R.drawable.ic_add_bookmark);
        MainActivity.dbManager.addTo(w.getId(), true);
        btnBack.setOnClickListener(v -> dismiss());
        fav_btn.setOnClickListener(v -> toggleFav());
        ivShare.setOnClickListener(v -> shareWord());
        // Starts the other-apps task each time the view is created; the task decides for itself
        // whether to download.
        new ReadJSONData().execute();
    }

    /**
     * Writes to the database, swaps the icon, then flips isFav, so the next tap does the opposite
     * operation.
     */
    public void toggleFav() {
        //Add word to favs
        if (isFav) {
            MainActivity.dbManager.addRemoveToFav(w.getId(), false);
            fav_btn.setBackgroundResource(R.drawable.ic_remove_bookmark);
        } else {
            MainActivity.dbManager.addRemoveToFav(w.getId(), true);
            fav_btn.setBackgroundResource(R.drawable.ic_add_bookmark);
        }
        isFav = !isFav;
    }

    public void shareWord() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The raw stored meaning is shared, without the letter swaps and line breaks shown on
        // screen.
        String string = getString(R.string.word) + "\n"
                + w.getWord() + "\n\n" + getString(R.string.meaning) + "\n" +
                w.getMeaning() + "\n\n" + getString(R.string.share_app_msg)
                + "\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, string);
        intent.setType("text/plain");
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds the other-apps card from the JSON array cached under "ad". A null or empty cache, or
     * an empty array, leaves the container as it is. Missing keys read as empty strings through
     * optString, and malformed JSON throws to onPostExecute.
     */
    private void getAdListFromJSON() throws JSONException {
        String response = sharedPref.read("ad");
        Log.d("AppDebug", " Response ad " + response);
        if (response != null && !response.isEmpty()) {
            JSONArray services = new JSONArray(response);
            ArrayList<AdMenu> apps = new ArrayList<>();
            for (int i = 0; i < services.length(); i++) {
                JSONObject appObject = services.getJSONObject(i);
                String appName = appObject.optString("app_name");
                String imageURL = appObject.optString("image_url");
                String appLink = appObject.optString("app_link");
                apps.add(new AdMenu(appName, appLink, imageURL));
            }
            if (apps.isEmpty()) {
                return;
            }
            // One entry is picked uniformly: with three apps, nextInt(3) gives index 0, 1 or 2.
            AdMenu app = apps.get(new Random().nextInt(apps.size()));
            if (app != null) {
                // An entry with no image_url falls back to AdMenu's icon resource instead of a
                // Glide load.
                if (!TextUtils.isEmpty(app.getImageURL())) {
                    Glide.with(getActivity()).load(app.getImageURL())
                            .centerCrop()
                            .into(appImage);
                } else {
                    appImage.setImageResource(app.getAppIcon());
                }
                appName.setText(app.getTitle());
                // The link opens through ACTION_VIEW in a new task. The container becomes visible
                // only after it is filled.
                otherAppContainer.setOnClickListener(v -> {
                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppLink()));
                    browse.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(browse);
                });
                otherAppContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parses the same way as the no-argument method but returns the list without caching or
     * display. "[]" gives an empty list, and a string that is not an array throws JSONException.
     */
    private ArrayList<AdMenu> getAdListFromJSON(String response) throws JSONException {
        JSONArray services = new JSONArray(response);
        ArrayList<AdMenu> apps = new ArrayList<>();
        for (int i = 0; i < services.length(); i++) {
            JSONObject appObject = services.getJSONObject(i);
            String appName = appObject.optString("app_name");
            String imageURL = appObject.optString("image_url");
            String appLink = appObject.optString("app_link");
            apps.add(new AdMenu(appName, appLink, imageURL));
        }
        return apps;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Any active network counts, without checking whether it reports being connected.
        return activeNetworkInfo != null;
    }

    private String getCurrentDate() {
        // Day stamp in the device's default time zone, compared by equality with the stored date.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(new Date());
    }

    /**
     * Runs the network read off the main thread, and the view update in onPostExecute on the main
     * thread, as AsyncTask does.
     */
    protected class ReadJSONData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // sharedPref is created here, so getAdListFromJSON depends on this task having run
            // first; a sheet already closed has no activity and skips the task.
            if (getActivity() == null) return null;
            sharedPref = new SharedPref(getActivity());
            String saved = sharedPref.read("last_update_date");
            boolean saveToSP = true;
            // saveToSP stays true unless today's stamp is already stored. A successful download
            // therefore happens at most once per day, and a failed one is retried on the next
            // opening.
            if (saved != null && !saved.isEmpty()) {
                if (getCurrentDate().equals(saved)) saveToSP = false;
            }
            Log.d("AppDebug", "Going to decide");
            if (isNetworkAvailable() && saveToSP) {
                Log.d("AppDebug", "Going to download others app list");
                URLConnection data = null;
                BufferedReader reader = null;
                StringBuffer buffer = null;
                try {
                    data = new URL(AdHelper.OTHER_APPS_URL).openConnection();
                    reader = new BufferedReader(new InputStreamReader(data.getInputStream()));
                    String line;
                    buffer = new StringBuffer();
                    // Lines are joined without separators, which JSON parsing tolerates.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                    }
                    JSONObject resultObject = new JSONObject(buffer.toString());
                    // If the response has no "ads" array, optJSONArray returns null and the
                    // toString call throws into the catch, so neither key is written.
                    JSONArray adsArray = resultObject.optJSONArray("ads");
                    sharedPref.write("ad", adsArray.toString());
                    // The date is written after the list, so it only advances once the list has
                    // been stored.
                    sharedPref.write("last_update_date", getCurrentDate());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            //parse JSON data
            super.onPostExecute(v);
            // The cached list is shown even when no download ran, for instance offline or on a
            // second opening the same day.
            if (getActivity() == null) return;
            try {
                getAdListFromJSON();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
