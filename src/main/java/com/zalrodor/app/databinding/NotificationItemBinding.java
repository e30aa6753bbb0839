/*
 * Inflates one notification_item row and finds its image, title, description and link views, so a
 * list adapter can fill a row from one server entry. The root must be a LinearLayout, or the cast
 * in inflate fails. The OpenLink field keeps the capitalised name of its view id.
 */
package com.zalrodor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrodor.app.R;

/**
 * View binding for notification_item.xml, written by hand in the generated form, since nothing
 * generates bindings in this build.
 */
public final class NotificationItemBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivNotificationImage;
    @NonNull
    public final TextView tvNotificationTitle;
    @NonNull
    public final TextView tvNotificationDesc;
    /**
     * Named exactly as its id, OpenLink, unlike the other fields.
     */
    @NonNull
    public final TextView OpenLink;

    private NotificationItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.ivNotificationImage = rootView.findViewById(R.id.iv_notification_image);
        this.tvNotificationTitle = rootView.findViewById(R.id.tv_notification_title);
        this.tvNotificationDesc = rootView.findViewById(R.id.tv_notification_desc);
        this.OpenLink = rootView.findViewById(R.id.OpenLink);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while leaving the row detached lets the row take the parent's layout
        // params; a list adapter passes false, since the list adds its rows itself.
        View root = inflater.inflate(R.layout.notification_item, parent, false);
        if (attachToParent) {
            // Only when asked; parent must then be non-null.
            parent.addView(root);
        }
        return new NotificationItemBinding((LinearLayout) root);
    }
}
