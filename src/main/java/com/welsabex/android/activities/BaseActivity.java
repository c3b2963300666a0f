package com.welsabex.android.activities;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.welsabex.android.WelsabexApplication;

/**
 * Base for the app's screens; each reports itself to analytics as the current screen when it comes
 * to the front.
 */
abstract public class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics analytics = ((WelsabexApplication) getApplication()).getAnalytics();
        if (analytics != null) {
            analytics.setCurrentScreen(this, getScreenName(), getScreenName());
        }
    }

    /**
     * The same value is sent as both the screen name and the screen class.
     */
    abstract String getScreenName();
}
