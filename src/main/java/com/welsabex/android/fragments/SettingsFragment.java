/*
 * Inflates the settings layout, binds its views and wires two switches to the private "prefs"
 * file. The GIF switch also updates WelsabexApplication.AUTO_PLAY_GIFS, while the notifications
 * switch only stores its value. onClick maps row ids to intents for MyWelsabexActivity, an invite
 * chooser, a mail draft and the store listing, all started through open. onDestroyView releases
 * the ButterKnife bindings.
 */
package com.welsabex.android.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.welsabex.android.Constants;
import com.welsabex.android.R;
import com.welsabex.android.Utils;
import com.welsabex.android.WelsabexApplication;
import com.welsabex.android.activities.MyWelsabexActivity;

import timber.log.Timber;

/**
 * The settings page: the two switches kept in the "prefs" file, the rows that leave the app, and
 * the version.
 */
public class SettingsFragment extends BaseFragment {

    @BindView(R.id.about)
    TextView about;

    @BindView(R.id.bottomsheet)
    BottomSheetLayout bottomSheet;

    @BindView(R.id.animatedGifs)
    SwitchCompat animatedGifs;

    @BindView(R.id.notificationsToggle)
    SwitchCompat pushNotifications;

    /**
     * Set in onCreateView and used in onDestroyView to clear the bound fields once the view is
     * gone.
     */
    private Unbinder unbinder;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, view);
        SharedPreferences preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);

        // The version row reads the version name, a dot, then the version code.
        about.setText(Utils.getAppVersionName() + "." + Utils.getAppVersionCode());

        // The switch starts from the static flag rather than the file. Each change writes the file
        // and the flag together, so the setting applies in this session without rereading the
        // file.
        animatedGifs.setChecked(WelsabexApplication.AUTO_PLAY_GIFS);
        animatedGifs.setOnCheckedChangeListener((button, checked) -> {
            preferences.edit().putBoolean(Constants.USER_PREFS_AUTO_PLAY_GIFS, checked).apply();
            WelsabexApplication.AUTO_PLAY_GIFS = checked;
        });

        // With no stored value, notifications count as on.
        pushNotifications.setChecked(preferences.getBoolean(Constants.USER_PREFS_NOTIFICATIONS, true));
        pushNotifications.setOnCheckedChangeListener((button, checked) ->
                preferences.edit().putBoolean(Constants.USER_PREFS_NOTIFICATIONS, checked).apply());
        return view;
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.myShabaams:
                open(new Intent(getActivity(), MyWelsabexActivity.class));
                break;
            case R.id.invite:
                Intent invite = new Intent(Intent.ACTION_SEND);
                invite.setType("text/plain");
                // The invite text is formatted with the app's package name.
                invite.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text, getActivity().getPackageName()));
                open(Intent.createChooser(invite, getString(R.string.invite)));
                break;
            case R.id.feedback:
                // ACTION_SENDTO with a bare mailto URI offers only mail apps, with no recipient
                // filled in; the body comes from Utils.generateSupportEmail.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback));
                email.putExtra(Intent.EXTRA_TEXT, Utils.generateSupportEmail(getActivity()));
                open(email);
                break;
            case R.id.rate:
                // The market scheme opens the store app's page for this package; without a store
                // app, open only logs the failure.
                open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
                break;
        }
    }

    /**
     * A device without a mail or store app has nothing to open the row with.
     */
    private void open(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "no app for %s", intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before onCreateView bound anything.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    String getScreenName() {
        return Constants.ScreenId.SETTINGS;
    }
}
