/*
 * Hosts the app's main screen: a toolbar with a switcher for the dictionary direction, a bottom
 * navigation bar that swaps a word list, a favourites list or a quiz into one fragment container,
 * and a banner ad area. onCreate wires these views, starts a background pick of one random word
 * that is saved to the "word" preferences, and asks a remote service for app details. The service
 * reply is handled in a Retrofit callback that sets AdHelper and Config values, loads the banner,
 * sets up notifications and may show an update dialog or a promotional popup. The current language
 * lives in SharedPref and is mirrored into DBManager's static table and language fields, and an
 * interstitial ad is requested on each navigation tap, language switch and settings tap.
 */
package com.jalnono.tabirlari;

import static com.google.android.material.bottomnavigation.LabelVisibilityMode.LABEL_VISIBILITY_LABELED;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.pvryan.easycrypt.ECResultListener;
import com.pvryan.easycrypt.symmetric.ECSymmetric;
import com.jalnono.tabirlari.model.AdResponseModel;
import com.jalnono.tabirlari.model.AdType;
import com.jalnono.tabirlari.model.MessageEvent;
import com.jalnono.tabirlari.networking.RestAPI;
import com.jalnono.tabirlari.networking.RetrofitClientFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Request code sent with the notification permission request; onRequestPermissionsResult never
     * checks it and only forwards to super.
     */
    private static final int NOTIFICATION_PERMISSION_REQ_CODE = 999;
    private static final String TAG = "MainActivity";
    /**
     * These static fields are reassigned on every onCreate, so they refer to the toolbar title,
     * DBManager, preferences and typefaces of the most recently created instance.
     */
    public static TextView toolbarTitle;
    static DBManager dbManager;
    static SharedPreferences preferences;
    public static boolean isSecond;
    public static Typeface montserrat_Bold;
    public static Typeface montserrat_Regular;
    BottomNavigationView bottomNavigationView;
    Toolbar toolbar;
    SQLiteDatabase db;
    /**
     * Used only inside getList's background work, where it is closed after the single random row
     * is read.
     */
    Cursor cur = null;
    /**
     * Written by getList on the background thread and read in its onPostExecute; when the query
     * yields no row they keep their previous values, which start as null.
     */
    String strWord, strMeaning;
    ArrayList<Word> randomWords;
    ArrayList<Word> wordArrayList;
    private ImageView mIvDictionarySwitcher;
    private AdHelper adHelper = new AdHelper();
    /**
     * The index order drives the switcher: a tap moves from index 0 to 1 and wraps back to 0, so
     * "en" at index 2 is never chosen by a tap.
     */
    private ArrayList<String> languages = new ArrayList<>(Arrays.asList("ru","tj","en"));
    private SharedPref sharedPref;
    /**
     * Kept across bottom-navigation taps: the dictionary item sets 0, favourites sets 2, and any
     * other item leaves the last value for the next WordListFragment.
     */
    int type = 0;
    private String desc;
    private String link;
    /**
     * Set by showUpdateAlertDialog: true when the server reply gives no cancel option.
     */
    private boolean needForceUpdate;
    private String oneSignalAppID;
    /**
     * Parsed from the update response and compared with 16 to choose between the update dialog and
     * a custom popup.
     */
    private int newVersionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences and typefaces are assigned before any view or dialog that reads them is
        // built; the toolbar title below and the exit dialog both use the typefaces.
        preferences = getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);
        setContentView(R.layout.activity_main);

        sharedPref = new SharedPref(this);

        montserrat_Bold = Typeface.createFromAsset(getAssets(), "font/Montserrat-Bold.otf");
        montserrat_Regular = Typeface.createFromAsset(getAssets(), "font/Montserrat-Regular.otf");

        mIvDictionarySwitcher = findViewById(R.id.imageView3);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Clearing the action bar's own title leaves the custom toolbar_title view as the only
        // visible title.
        getSupportActionBar().setTitle(null);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(montserrat_Bold);
        toolbar.collapseActionView();
        dbManager = new DBManager(this);
        bottomNavigationView = findViewById(R.id.bottom_menu);
        disableShiftMode(bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected( MenuItem menuItem) {
                toolbarTitle.setVisibility(View.VISIBLE);

                // WordListFragment is the default, so every item except the quiz gets a fresh word
                // list that carries the current type.
                Fragment selectedFragment = new WordListFragment();
                // Runs on every selection, including the selection made in code by
                // setSelectedItemId during onCreate.
                adHelper.showIntersitialAd(MainActivity.this, 0, "");

                switch (menuItem.getItemId()) {
                    case R.id.nav_quiz:
                        selectedFragment = new QuizFragment();
                        toolbarTitle.setText("Word Test");
                        break;
                    case R.id.nav_dictionary:
                        type = 0;
                        toolbarTitle.setText(getResources().getString(R.string.app_name));
                        break;
                    case R.id.nav_fav:
                        type = 2;
                        toolbarTitle.setText(getResources().getString(R.string.favorite_names));
                        break;
                }

                // The type is set on the new fragment before the transaction is committed, so it
                // is in place before the fragment is attached.
                if (selectedFragment instanceof WordListFragment) {
                    ((WordListFragment) selectedFragment).type = type;
                }
                // replace drops whatever fragment was in fragment_layout and nothing goes to the
                // back stack, so switching tabs never stacks fragments.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, selectedFragment).commit();
                return true;
            }
        });

        // randomWords must exist before getList runs, because its background work clears and then
        // fills it.
        randomWords = new ArrayList<>();
        new getList().execute();
        // With state saving off, the selection is not restored from saved state. The next line
        // reselects the dictionary item on every onCreate; that runs the listener above and loads
        // the first WordListFragment, so the listener must already be set.
        bottomNavigationView.setSaveEnabled(false);
        bottomNavigationView.setSelectedItemId(R.id.nav_dictionary);


        // showIcon runs after the dictionary item is selected, so the direction label it sets
        // replaces the app name the listener just put in the toolbar title.
        String language = sharedPref.getCurrentLanguage();
        showIcon(language);
        // showIcon sets DBManager's table and this line sets its language, both from the stored
        // language.
        DBManager.SELECTED_LAMGUAGE = language;

        mIvDictionarySwitcher.setOnClickListener(v -> {
            String currentLanguage = sharedPref.getCurrentLanguage();
            Log.d("Jasur", "Selected language " + currentLanguage);
            // indexOf returns -1 for a value not in the list, and the increment below turns that
            // into 0, which is "ru".
            int position = languages.indexOf(currentLanguage);
            adHelper.showIntersitialAd(
                    MainActivity.this, 0, "");
            // Toggle between the first two languages only
            position++;
            // For example, "ru" at 0 becomes "tj" at 1, "tj" at 1 becomes 2 and wraps to "ru", and
            // "en" at 2 also wraps to "ru".
            if (position > 1) {
                position = 0;
            }
            String nextLang = languages.get(position);
            sharedPref.writeSelectedLanguage(nextLang);
            // The database layer follows the language just chosen, as showIcon does for the table.
            DBManager.SELECTED_LAMGUAGE = nextLang;
            showIcon(nextLang);
            // The quiz is rebuilt when it is on screen; the other tabs are left in place and only
            // the MessageEvent posted below reaches them.
            if (bottomNavigationView.getSelectedItemId() == R.id.nav_quiz) {
                Fragment selectedFragment = new QuizFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, selectedFragment).commit();

            }
            EventBus.getDefault().post(new MessageEvent());
        });

        // The reply arrives asynchronously, so the word-of-day sheet, the notification schedule
        // and the privacy dialog below do not wait for it.
        fetchAppDetails();

        // When a word_of_day extra is present, that Word opens in a DetailFragment bottom sheet
        // over the first word list.
        if (getIntent().hasExtra("word_of_day")) {
            DetailFragment.newInstance((Word) getIntent().getSerializableExtra("word_of_day")).show(getSupportFragmentManager(), "ModalBottomSheet");
        }

        // Scheduled again on every onCreate from the hour and minute stored in SharedPref.
        Utility.scheduleNotificationForMidnight(sharedPref.readHour(), sharedPref.readMin());
        // The privacy dialog appears on every launch until Accept stores privacy_policy_status as
        // true.
        if (!sharedPref.readBoolean("privacy_policy_status")) {
            showPrivacyPolicyAccept();
        }
    }

    /**
     * Called from fetchAppDetails only after the ad settings in the reply are applied, so the
     * banner uses the network and IDs from the server.
     */
    private void loadAd() {
        LinearLayout adView = findViewById(R.id.adView);
        adHelper.loadBannerAd(MainActivity.this, adView);
    }

    /**
     * Any language other than "ru" maps to the uzb_rus table and label, so "tj" and "en" both
     * select it.
     */
    private void showIcon(String lang) {
        mIvDictionarySwitcher.animate().rotation(360f).start();
        if (lang.equalsIgnoreCase("ru")) {
            DBManager.TABLE_DICTONARY = "rus_uzb";
            toolbarTitle.setText(getResources().getString(R.string.rus_uzb));
            imageViewAnimatedChange(R.drawable.tr_rus_uzb);
        } else {
            DBManager.TABLE_DICTONARY = "uzb_rus";
            toolbarTitle.setText(getResources().getString(R.string.uzb_rus));
            imageViewAnimatedChange( R.drawable.tr_uzb_rus);
        }
    }

    /**
     * Gives a flip effect: scaleX shrinks from 1 to 0 over 200 ms, oa1's end listener swaps the
     * image while the view is flat, and oa2 grows it back from 0 to 1 over 200 ms, about 400 ms in
     * all. oa2 is captured by that listener and started from it.
     */
    public void imageViewAnimatedChange(final int new_image) {
        final ObjectAnimator oa1 = ObjectAnimator.ofFloat(mIvDictionarySwitcher, "scaleX", 1f, 0f);
        final ObjectAnimator oa2 = ObjectAnimator.ofFloat(mIvDictionarySwitcher, "scaleX", 0f, 1f);
        oa1.setDuration(200);
        oa2.setDuration(200);
        oa1.setInterpolator(new DecelerateInterpolator());
        oa2.setInterpolator(new AccelerateDecelerateInterpolator());
        oa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIvDictionarySwitcher.setImageResource(new_image);
                oa2.start();
            }
        });
        oa1.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reads the private mShiftingMode field of the menu view through reflection. If the field is
     * missing or access fails, the exception is swallowed, and the label and icon loop is skipped
     * too because it sits in the same try.
     */
    @SuppressLint("RestrictedApi")
    public void disableShiftMode(BottomNavigationView navigationView) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Each item is made to show its label, has its checked state set again, and gets a
            // square icon of 30 dp; at density 2.0 that is 60 px, at 3.0 it is 90 px.
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setLabelVisibilityMode(LABEL_VISIBILITY_LABELED);
                item.setChecked(item.getItemData().isChecked());

                View icon = item.findViewById(R.id.icon);
                ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                int displayWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics);
                layoutParams.width = displayWidth;
                layoutParams.height = displayWidth;
                icon.setLayoutParams(layoutParams);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; every item, handled or not, is then passed on to
        // super.
        if (item.getItemId() == R.id.nav_settings) {
            adHelper.showIntersitialAd(MainActivity.this, 0, "");
            startActivity(new Intent(MainActivity.this, SettingActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back never gets the default handling; it always opens the exit confirmation.
        exit_app();
    }

    private void exit_app() {
        try {
            // A plain Dialog with a transparent window background lets the dialog_exit layout draw
            // its own shape. Any exception while building it is swallowed, and in that case back
            // does nothing.
            final Dialog exitDialog = new Dialog(MainActivity.this);
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            View view = getLayoutInflater().inflate(R.layout.dialog_exit, null, false);
            TextView txtExit = view.findViewById(R.id.txtExit);
            TextView txtExitMsg = view.findViewById(R.id.txtExitMsg);
            TextView txNo = view.findViewById(R.id.tx_no);
            TextView txYes = view.findViewById(R.id.tx_yes);

            txtExit.setTypeface(montserrat_Bold);
            txtExitMsg.setTypeface(montserrat_Regular);
            txNo.setTypeface(montserrat_Bold);
            txYes.setTypeface(montserrat_Bold);
            txNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });

            txYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finishAffinity closes this activity and the activities below it in the task
                    // that share its affinity, not only this screen.
                    finishAffinity();
                }
            });
            exitDialog.setContentView(view);
            exitDialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * Picks one random row from the table for the stored language and saves its word and meaning
     * to the "word" preferences. The result travels through the outer strWord and strMeaning
     * fields; the Integer result is always null.
     */
    private class getList extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... sUrl) {
            randomWords.clear();
            DBAdapter db = new DBAdapter(MainActivity.this);

            try {
                // Failures in createDataBase and openDataBase are only printed, and the query
                // still runs on whatever getReadableDatabase returns. Any exception in the query
                // block is swallowed, leaving strWord and strMeaning unchanged.
                db.createDataBase();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            try {
                db.openDataBase();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }

            MainActivity.this.db = db.getReadableDatabase();

            try {
                String query = "";
                // The table is chosen as in showIcon: "ru" selects rus_uzb and any other language
                // selects uzb_rus. With LIMIT 1 the loop below adds at most one Word.
                if (sharedPref.getCurrentLanguage().equalsIgnoreCase("ru"))
                    query = "SELECT * FROM rus_uzb ORDER BY RANDOM() LIMIT 1";
                else
                    query = "SELECT * FROM uzb_rus ORDER BY RANDOM() LIMIT 1";
                cur = MainActivity.this.db.rawQuery(query, null);
                Log.d("qry", "select * from rus_uzb;", null);
                Log.d("SIZWA", "" + cur.getCount());
                if (cur.getCount() != 0) {
                    if (cur.moveToFirst()) {
                        do {
                            Word randomWord = new Word();
                            strWord = cur.getString(cur.getColumnIndex("Word"));
                            strMeaning = cur.getString(cur.getColumnIndex("Meaning"));
                            Log.d("viewdd", "" + strWord);
                            randomWord.setWord(strWord);
                            randomWord.setMeaning(strMeaning);
                            randomWords.add(randomWord);
                        } while (cur.moveToNext());
                    }
                }
                cur.close();
                MainActivity.this.db.close();
                db.close();

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            Log.e(TAG, "onPostExecute: "+strWord);
            Log.e(TAG, "onPostExecute: "+strMeaning);
            // Runs on the main thread after the background work. When no row was read, both keys
            // receive the earlier values, which may be null.
            SharedPreferences preferences = getSharedPreferences("word",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("Word",strWord);
            editor.putString("Meaning",strMeaning);
            editor.apply();

        }
    }

    /**
     * Rewrites rus_uzb with encrypted meanings: it reads all rows into wordArrayList, empties the
     * table, then encrypts each meaning with ECSymmetric and inserts the row again from the
     * success callback. A row whose encryption fails is not written back. Because the callbacks
     * may run later, "completed" can be logged before every row is inserted.
     */
    private class EncryptAsyncTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            wordArrayList = dbManager.getAllEnglishWords("rus_uzb");
            int size = wordArrayList.size();
            Log.d("Jasur", "Size " + size);
            dbManager.clearTable("rus_uzb");
            for (int i = 0; i < size; i++) {
                // i is copied into the final position because the callback may run after the loop
                // has moved on.
                final int position = i;
                Log.d("Jasur", "POS " + position);
                new ECSymmetric().encrypt(wordArrayList.get(i).getMeaning(), Config.encryptionKey(), new ECResultListener() {
                    @Override
                    public <T> void onSuccess(T t) {
                        wordArrayList.get(position).setMeaning(t.toString());
                        dbManager.addEncrypted(wordArrayList.get(position), "rus_uzb");
                    }

                    @Override
                    public void onFailure(String errorMsg, Exception e) {
                    }

                    @Override
                    public void onProgress(int percent, long byteProcessed, long totalBytes) {

                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Log.d("Jasur", "completed");
        }
    }


    private void fetchAppDetails() {
        // The request names this app's package. Retrofit delivers onResponse and onFailure on the
        // main thread, and the dialogs and loadAd below need that.
        RestAPI restAPI = RetrofitClientFactory.getInstance();
        Log.d("Jasur", "com.jalnono.tabirlari");
        Call<AdResponseModel> call = restAPI.fetchAppDetails("com.jalnono.tabirlari");
        call.enqueue(new Callback<AdResponseModel>() {
            @Override
            public void onResponse(Call<AdResponseModel> call, Response<AdResponseModel> response) {
                // A failed response or a null body leaves the ad settings at their previous values
                // and shows no dialogs; an unknown or missing ad network keeps the previous one.
                if (response.isSuccessful()) {
                    AdResponseModel adResponseModel = response.body();
                    Log.d("Jasur", new Gson().toJson(adResponseModel));
                    if (adResponseModel != null && adResponseModel.isSuccess()) {
                        // Only "admob" or "unity", in any case, change the selected network and
                        // its IDs.
                        String adNetwork = adResponseModel.getData().getSelectedAdNetwork();
                        Log.d("Jasur", "ADNetwork : " + adNetwork);
                        if ("admob".equalsIgnoreCase(adNetwork)) {
                            AdHelper.selectedAd = AdType.ADMOB;
                            AdHelper.ADMOB_BANNER_AD_ID = adResponseModel.getData().getAdNetwork().getAdmobBannerAdID();
                            AdHelper.REWARD_AD_ADMOB = adResponseModel.getData().getAdNetwork().getAdmobRewardedVideoAdID();
                            // strip spaces from the interstitial ad id
                            AdHelper.INTERSITIAL_AD_PLACEMENT_ADMOB = adResponseModel.getData().getAdNetwork().getAdmobIntersitialAdId().replace(" ", "");
                        } else if ("unity".equalsIgnoreCase(adNetwork)) {
                            AdHelper.selectedAd = AdType.UNITY;
                            AdHelper.UNITY_GAME_ID = adResponseModel.getData().getAdNetwork().getUnityADId();
                        }

                        // When present, the click count must be numeric text: "3" sets
                        // Config.adDisplay to 3, and anything non-numeric throws
                        // NumberFormatException here. A null value leaves the setting unchanged.
                        String interstitilaClick = adResponseModel.getData().getAdNetwork().getIntersitailAdClick();
                        if (interstitilaClick != null) {
                            Config.adDisplay = Integer.parseInt(interstitilaClick);
                        }

                        loadAd();

                        if (adResponseModel.getData().getOneSignalAdDetails() != null) {
                            oneSignalAppID = adResponseModel.getData().getOneSignalAdDetails().getOneSignalAppID();
                            // From Android 13 the runtime permission is requested first; the channel
                            // and OneSignal are set up on every version.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                //check for getting notification permission
                                checkNotificationPermission();
                            }
                            // createNotificationChannel acts only on Android 8.0 and later;
                            // subscribeForOneSignal then starts OneSignal with the app ID from the
                            // reply.
                            createNotificationChannel();
                            subscribeForOneSignal(oneSignalAppID);
                        }


                        AdResponseModel.AppUpdateResponse appUpdateResponse = adResponseModel.getData().getAppUpdateResponse();
                        // An update flag of "1" with a version code above 16, such as "17", shows
                        // the update dialog. A code of "16" or lower, or no flag, falls back to
                        // one random custom popup, so each reply shows at most one of the two
                        // dialogs.
                        if (appUpdateResponse != null && appUpdateResponse.getShowHide().equals("1")) {
                            newVersionCode = Integer.parseInt(appUpdateResponse.getNewVersionCode());
                            if (newVersionCode > 16) {
                                showUpdateAlertDialog(appUpdateResponse.getDescription(), appUpdateResponse.getAppLink(), appUpdateResponse.getCancelOption());
                            } else {
                                List<AdResponseModel.CustomPopup> customPopupList = adResponseModel.getData().getCustomPopup();
                                if (customPopupList != null && customPopupList.size() > 0) {
                                    Random random = new Random();
                                    // nextInt(size) returns 0 to size-1, for example 0, 1 or 2 for
                                    // three popups; the size check above keeps nextInt from
                                    // receiving 0.
                                    int index = random.nextInt(customPopupList.size());
                                    showCustomPopup(customPopupList.get(index));
                                }
                            }
                        } else {
                            List<AdResponseModel.CustomPopup> customPopupList = adResponseModel.getData().getCustomPopup();
                            if (customPopupList != null && customPopupList.size() > 0) {
                                Random random = new Random();
                                int index = random.nextInt(customPopupList.size());
                                showCustomPopup(customPopupList.get(index));
                            }
                        }
                        if (adResponseModel.getData().getSurveyMode() != null) {
                            // The survey key is stored as AdHelper's other-apps URL.
                            AdHelper.OTHER_APPS_URL = adResponseModel.getData().getSurveyMode().getKey();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AdResponseModel> call, Throwable t) {
            }
        });

    }

    /**
     * OneSignal receives the context before the app ID. Logcat logging is verbose and on-screen
     * alert logging is off.
     */
    private void subscribeForOneSignal(String appId) {
        // Verbose logging to help debug issues
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId(appId);
    }

    /**
     * Back presses and outside taps cannot dismiss the dialog. With cancelOption "1" a Cancel
     * button is added; otherwise Update is the only way out. The link opens in a viewer, with a
     * chooser as the fallback when no activity handles it directly.
     */
    private void showUpdateAlertDialog(String description, String appLink, String cancelOption) {
        desc = description;
        link = appLink;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(desc);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.update), (dialog, which) -> {
            dialog.cancel();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(appLink));
                startActivity(Intent.createChooser(intent, null));
            }
        });
        if (cancelOption.equals("1")) {
            builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.cancel());
            needForceUpdate = false;
        } else {
            needForceUpdate = true;
        }
        builder.create().show();
    }


    /**
     * Builds the promo dialog from a server CustomPopup. Glide loads the image with a placeholder,
     * the close button is hidden unless cancelOption is "1", and Yes opens appUrl with the same
     * chooser fallback as the update dialog. Any exception while building it is printed and no
     * popup appears.
     */
    private void showCustomPopup(AdResponseModel.CustomPopup customPopup) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(MainActivity.this);
            View promptView = layoutInflater.inflate(R.layout.custom_popup, null);

            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.CustomDialog).create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.setView(promptView);
            AppCompatButton buttonYes = promptView.findViewById(R.id.yes);
            AppCompatButton buttonNo = promptView.findViewById(R.id.close);
            AppCompatTextView description = promptView.findViewById(R.id.description);
            AppCompatImageView imageView = promptView.findViewById(R.id.image);
            if (!customPopup.getCancelOption().equals("1")) {
                buttonNo.setVisibility(View.GONE);
            }

            Glide.with(MainActivity.this).load(customPopup.getImageUrl()).centerCrop().placeholder(R.drawable.placeholder).into(imageView);
            description.setText(customPopup.getDescription());
            buttonYes.setOnClickListener(v -> {
                alertDialog.dismiss();
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customPopup.getAppUrl()));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customPopup.getAppUrl()));
                    startActivity(Intent.createChooser(intent, null));
                }
            });

            buttonNo.setOnClickListener(v -> alertDialog.dismiss());
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for POST_NOTIFICATIONS only when it is not already granted. The inner version check
     * repeats the caller's, so the request is made only on Android 13 and later.
     */
    private void checkNotificationPermission() {
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQ_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant result is only passed to super; nothing here reacts to a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Channel ID word_of_the_day at high importance with lights and vibration. Creating a
            // channel with an existing ID again does not add a duplicate.
            @SuppressLint("WrongConstant") NotificationChannel channel = new NotificationChannel("word_of_the_day", "Word of the day", NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Shows the bundled privacy_policy.html asset in a WebView inside a dialog that cannot be
     * cancelled, so Accept is the only way to close it.
     */
    private void showPrivacyPolicyAccept() {
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this);
            View view = this.getLayoutInflater().inflate(R.layout.privacy_policy_dialog, null);
            WebView webView = view.findViewById(R.id.webview);
            webView.loadUrl("file:///android_asset/privacy_policy.html");
            builder.setView(view);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.accept), (
                    dialog, which) -> {
                dialog.dismiss();
                sharedPref.write("privacy_policy_status", true);
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
