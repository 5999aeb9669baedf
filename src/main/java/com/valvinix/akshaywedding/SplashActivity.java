/*
 * Shows the splash layout for three seconds, then starts HomeActivity and finishes itself so Back
 * from the home screen does not return here. The delay is a Handler post of a runnable that does
 * the navigation. onDestroy removes that runnable, so leaving the splash early does not open the
 * home screen.
 */
package com.valvinix.akshaywedding;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.akshaywedshetal.R;

public final class SplashActivity extends AppCompatActivity {

    /**
     * Bound to the looper of the thread that builds the activity, so the runnable runs on that
     * thread.
     */
    private final Handler handler = new Handler();
    private final Runnable navigateRunnable = new Runnable() {
        public final void run() {
            SplashActivity.this.startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            SplashActivity.this.finish();
        }
    };

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#F6F7F8"));
        }

        setContentView(R.layout.activity_splash);
        // The runnable fires 3000 ms after onCreate unless onDestroy removes it first.
        handler.postDelayed(navigateRunnable, 3000L);
    }

    protected final void onDestroy() {
        super.onDestroy();
        // Removes the pending navigation if the activity is destroyed before the delay ends.
        handler.removeCallbacks(navigateRunnable);
    }
}
