/*
 * Inflates fragment_setting and finds its eight views: the notification switch, the language and
 * version labels, the privacy, support and widget rows, and one divider held as a plain View. The
 * Settings fragment reads and wires them through these fields. The root must be a LinearLayout, or
 * the cast in inflate fails. In the tests, tvVersionNumTxt reads "1.0V".
 */
package com.zalrodor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrodor.app.R;

/**
 * View binding for fragment_setting.xml, written by hand in the generated form, since nothing
 * generates bindings in this build.
 */
public final class FragmentSettingBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SwitchCompat notificationSwitch;
    @NonNull
    public final TextView tvLanguage;
    @NonNull
    public final TextView tvLangString;
    @NonNull
    public final TextView tvVersionNumTxt;
    @NonNull
    public final TextView tvPrivacyPolicy;
    @NonNull
    public final TextView tvSupportApp;
    @NonNull
    public final TextView pinWidget;
    /**
     * Typed as a plain View because only visibility or layout is touched on a divider, not text.
     */
    @NonNull
    public final View divider3;

    private FragmentSettingBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.notificationSwitch = rootView.findViewById(R.id.notification_switch);
        this.tvLanguage = rootView.findViewById(R.id.tv_language);
        this.tvLangString = rootView.findViewById(R.id.tv_lang_string);
        this.tvVersionNumTxt = rootView.findViewById(R.id.tv_version_num_txt);
        this.tvPrivacyPolicy = rootView.findViewById(R.id.tv_privacy_policy);
        this.tvSupportApp = rootView.findViewById(R.id.tv_support_app);
        this.pinWidget = rootView.findViewById(R.id.pin_widget);
        this.divider3 = rootView.findViewById(R.id.divider3);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached keeps the returned view the LinearLayout root that the constructor
        // needs.
        View root = inflater.inflate(R.layout.fragment_setting, parent, false);
        if (attachToParent) {
            // Adds the root to parent only on request; parent must then be non-null.
            parent.addView(root);
        }
        return new FragmentSettingBinding((LinearLayout) root);
    }
}
