/*
 * Inflates fragment_privacy, a ScrollView that holds one TextView, and exposes that text view so a
 * caller can fill in the policy text. The root must be a ScrollView, or the cast in inflate fails.
 */
package com.zalrodor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrodor.app.R;

/**
 * View binding for fragment_privacy.xml, written by hand in the generated form, since nothing
 * generates bindings in this build.
 */
public final class FragmentPrivacyBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final TextView text;

    private FragmentPrivacyBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
        this.text = rootView.findViewById(R.id.text);
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation returns the ScrollView itself; with attachment the inflater would
        // return the parent instead.
        View root = inflater.inflate(R.layout.fragment_privacy, parent, false);
        if (attachToParent) {
            // A null parent here throws when attachToParent is true.
            parent.addView(root);
        }
        return new FragmentPrivacyBinding((ScrollView) root);
    }
}
