/*
 * Reports a screen view to Firebase Analytics each time a subclass fragment is shown to the user,
 * using the name that the subclass returns from getScreenName.
 */
package com.welsabex.android.fragments;

import android.support.v4.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welsabex.android.WelsabexApplication;
import com.trello.rxlifecycle2.components.support.RxFragment;

abstract public class BaseFragment extends RxFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The application is cast to WelsabexApplication, so these fragments must run in
                // that application. A null analytics instance just skips the report.
                FirebaseAnalytics analytics = ((WelsabexApplication) activity.getApplication()).getAnalytics();
                if (analytics != null) {
                    // The same string is passed as both the screen name and the screen class
                    // override.
                    analytics.setCurrentScreen(activity, getScreenName(), getScreenName());
                }
            }
        }
    }

    abstract String getScreenName();
}
