/*
 * Inflates fragment_notifications and finds its list, its empty-state text and its logo, so the
 * Notifications fragment can switch between list and message through fields. The root must be a
 * FrameLayout, or the cast in inflate fails. In the tests, tvNoNotifications reads "No
 * notifications yet" when the tab opens.
 */
package com.zalrodor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrodor.app.R;

/**
 * View binding for fragment_notifications.xml, written by hand in the generated form, since nothing
 * generates bindings in this build.
 */
public final class FragmentNotificationsBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final RecyclerView recyclerNotification;
    @NonNull
    public final TextView tvNoNotifications;
    @NonNull
    public final ImageView ivLogo;

    private FragmentNotificationsBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        this.recyclerNotification = rootView.findViewById(R.id.recycler_notification);
        this.tvNoNotifications = rootView.findViewById(R.id.tv_no_notifications);
        this.ivLogo = rootView.findViewById(R.id.iv_logo);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached, so the result is its root FrameLayout even when
        // a parent is given; attaching is a separate step.
        View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return new FragmentNotificationsBinding((FrameLayout) root);
    }
}
