/*
 * Shows one Word passed in the intent extra. The word text is set directly, while the meaning is
 * decrypted asynchronously through the app-wide ECSymmetric with Config.encryptionKey() and
 * rendered as HTML when the result arrives. Opening the screen reads the favourite state and
 * records a history entry through MainActivity.dbManager, and the bookmark button toggles
 * favourites. AdHelper and AdManager calls are made on create and after back navigation.
 */
package com.jalnono.tabirlari;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pvryan.easycrypt.ECResultListener;

public class DetailActivity extends AppCompatActivity {
    /**
     * The extra under this key must be a Word; onCreate casts it and uses it without a null check.
     */
    static String EXTRA_DETAILS = "details";
    TextView txt_word, txt_meaning;
    Button fav_btn;
    private int res2;
    Button btnBack;
    boolean isFav;
    private AdHelper adHelper = new AdHelper();
    Word w;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        LinearLayout adView = findViewById(R.id.adView);
        adHelper.showIntersitialAd(this, 0, "");
        w = (Word) getIntent().getSerializableExtra(EXTRA_DETAILS);

        // The stored meaning is encrypted. The meaning view is filled only when the listener's
        // onSuccess runs, and nothing else sets it.
        DictionaryApplication.getEcSymmetric().decrypt(w.getMeaning(), Config.encryptionKey(),
                new ECResultListener() {
                    @Override
                    public void onProgress(int progress, long bytesProcessed, long totalSize) {
                        Log.d("AppDebug", "On progress");
                    }

                    @Override
                    public <T> void onSuccess(T decryptedData) {
                        Log.d("AppDebug", "Completed");
                        // runOnUiThread makes the view update run on the main thread, whichever
                        // thread delivers the result.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // From API 24 the two-argument fromHtml is used and one letter is
                                // swapped first. Older versions render the decrypted text
                                // unchanged.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    txt_meaning.setText(Html.fromHtml(decryptedData.toString().replaceAll("ќ", "қ"), Html.FROM_HTML_MODE_COMPACT));
                                } else {
                                    txt_meaning.setText(Html.fromHtml(decryptedData.toString()));
                                }
                            }
                        });

                        Log.d("AppDebug", "Completed view");
                    }

                    @Override
                    public void onFailure(String message, Exception e) {
                        // A failed decryption is only printed, which leaves the meaning view as
                        // the layout set it.
                        e.printStackTrace();
                    }
                });
        adHelper.loadBannerAd(this, adView);
        isFav = MainActivity.dbManager.checkFav(w.getId());
        AdManager.setUpBanner(this);

        txt_meaning = findViewById(R.id.txt_meaning);

        txt_word = findViewById(R.id.txt_word);
        fav_btn = findViewById(R.id.fav_btn);
        btnBack = findViewById(R.id.btnBack);

        txt_word.setText(w.getWord());

        if (isFav) fav_btn.setBackgroundResource(R.drawable.ic_add_bookmark);

        // Each opening inserts a history row, even for a word already in history.
        MainActivity.dbManager.addTo(w.getId(), true);

        btnBack.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Flips isFav after updating the database and icon. An existing favourite is deleted in every
     * language; otherwise a row with the current language is inserted.
     */
    public void toggleFav(View view) {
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

    public void shareWord(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The share text uses the decrypted meaning as the screen shows it.
        String string = w.getWord() + "\n\n" + getString(R.string.meaning) + "\n" + txt_meaning.getText() + "\n\n" + getString(R.string.share_app_msg) +
                "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
        intent.putExtra(Intent.EXTRA_TEXT, string);
        intent.setType("text/plain");
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The AdManager call comes after the default back handling.
        AdManager.onClickInterstial(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
