/*
 * Asks the user to confirm leaving the app, with a native ad slot. Yes clears
 * AppOpenManager.isAppOpenEnabled and finishes the activities of this task that share its
 * affinity; No and Back both start StartActivity and finish this screen.
 */
package com.dorlaza.iemotes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dorlaza.iemotes.R;
import com.dorlaza.iemotes.customads.AppOpenManager;
import com.dorlaza.iemotes.customads.CustomBanner;

import app.emote.core.util.AdUtils;

public class ExitActivity extends AppCompatActivity {
    public Button yesButton;
    public Button noButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdUtils.initAds(this);
        setContentView(R.layout.activity_exit);
        setupNativeAd();
        yesButton = findViewById(R.id.btnYes);
        noButton = findViewById(R.id.btnNo);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The flag is cleared before finishAffinity, so it is already false as the
                    // activities close; any exception is printed and the screen stays open.
                    AppOpenManager.isAppOpenEnabled = false;
                    // Finishes this activity and the ones below it in the current task that share
                    // its affinity.
                    ActivityCompat.finishAffinity(ExitActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No reuses the back path, so both lead to StartActivity.
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, StartActivity.class));
        finish();
    }

    public final void setupNativeAd() {
        ((CustomBanner) findViewById(R.id.customNative)).loadAd(this, "remote_exit_native_type", "remote_exit_banner_id", "remote_exit_native_id");
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
