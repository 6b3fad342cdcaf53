/*
 * Shows the privacy policy layout, and its back image performs the ordinary back navigation.
 */
package com.jalnono.tabirlari;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicyActivity extends AppCompatActivity {
    private ImageView ivBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ivBack = findViewById(R.id.goback);

        ivBack.setOnClickListener(view -> onBackPressed());
    }
}
