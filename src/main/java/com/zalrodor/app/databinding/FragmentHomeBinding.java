/*
 * Inflates fragment_home and finds its five views once, so the Home fragment reads them as fields
 * instead of searching the tree each time. The root must be a LinearLayout, or the cast in inflate
 * fails. The two cards open the sound and interval dialogs in the tests, and btnSave is Home's own
 * Save button.
 */
package com.zalrodor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrodor.app.R;

/**
 * View binding for fragment_home.xml, written by hand in the generated form, since nothing
 * generates bindings in this build.
 */
public final class FragmentHomeBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvSoundSet;
    @NonNull
    public final TextView tvTimeSet;
    @NonNull
    public final CardView cardSetAlarm;
    @NonNull
    public final CardView cardSetSound;
    @NonNull
    public final Button btnSave;

    private FragmentHomeBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.tvSoundSet = rootView.findViewById(R.id.tv_sound_set);
        this.tvTimeSet = rootView.findViewById(R.id.tv_time_set);
        this.cardSetAlarm = rootView.findViewById(R.id.card_set_alarm);
        this.cardSetSound = rootView.findViewById(R.id.card_set_sound);
        this.btnSave = rootView.findViewById(R.id.btn_save);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding afterwards keeps the returned view the layout's own root
        // rather than the parent, which is what the cast below needs.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        // The constructor does all lookups, so a binding made here is ready to use at once.
        return new FragmentHomeBinding((LinearLayout) root);
    }
}
