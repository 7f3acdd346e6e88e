/*
 * Builds the sheet's whole content in code as one Switch bound to the boolean
 * is_notification_on_after_save_pic in the default SharedPreferences. The switch is set from the
 * stored value when the view is created, and every toggle is written straight back, so the switch
 * and the preference agree while the sheet is open.
 */
package com.drametec;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The editor's "More" sheet: one switch for the notification shown after a photo is saved.
 */
public class MoreBottomDialogFragment extends BottomSheetDialogFragment {

    public static MoreBottomDialogFragment newInstance() {
        return new MoreBottomDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        Switch notificationSwitch = new Switch(getContext());
        notificationSwitch.setText("Notification after saving a photo");
        // The padding is in pixels, not dp.
        notificationSwitch.setPadding(40, 40, 40, 40);
        // On until turned off, as the save reads it.
        notificationSwitch.setChecked(prefs.getBoolean("is_notification_on_after_save_pic", true));
        // commit writes synchronously, so the new value is on disk before the listener returns.
        notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                prefs.edit().putBoolean("is_notification_on_after_save_pic", isChecked).commit());
        return notificationSwitch;
    }
}
