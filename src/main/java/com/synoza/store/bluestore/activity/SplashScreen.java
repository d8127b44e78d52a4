/*
 * Shows a version label for one second, then opens MainActivity and finishes itself so that back
 * does not return here; onDestroy cancels the pending switch.
 */
package com.synoza.store.bluestore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.synoza.store.bluestore.R;

public class SplashScreen extends AppCompatActivity {

    TextView versionText;
    /**
     * Created while the activity is constructed on the main thread, so the delayed runnable runs
     * there.
     */
    private final Handler handler = new Handler();

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen_layout);
        versionText = findViewById(R.id.versionName);
        // A label prefix followed by a fixed version string, not read from the installed package.
        versionText.setText("\u09ad\u09be\u09b0\u09cd\u09b8\u09a8 :" + "4.0");

        handler.postDelayed(this::openMainActivity, 1000);

    }

    @Override
    protected void onDestroy() {
        // a user who leaves within the second does not get the main screen after all
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
