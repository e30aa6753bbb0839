/*
 * Binds a list of notification records to RecyclerView rows, each showing an image loaded by Glide
 * from a server path built from the record's image name, a title, a body text and an open-link
 * marker shown only when the record has a URL. Each holder's constructor puts a click handler on
 * its row's root view. A tap reports the position and URL to the listener given to
 * setOnItemClickListener, but only when a listener is set, the position is valid and the URL is
 * not null. setnotificationArray swaps the list and redraws every row; a null list counts as zero
 * rows.
 */
package com.zalrodor.app.ui.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrodor.app.Retrofit.Models.GetNotificationsResponse;
import com.zalrodor.app.databinding.NotificationItemBinding;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * Read when a row is tapped, not when it is bound, so a listener set after rows exist still
     * receives their clicks.
     */
    private onClickItemListener itemListener;
    private static final String TAG = "NotificationAdapter";

    public void setOnItemClickListener(onClickItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * The binder and the click handler both index this same list by position, so replacing it
     * through setnotificationArray keeps positions in step with the drawn rows.
     */
    List<GetNotificationsResponse.Datum> notificationArray;
    Context context;

    public NotificationAdapter(List<GetNotificationsResponse.Datum> notificationArray, Context context) {

        this.notificationArray = notificationArray;
        this.context = context;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new NotificationViewHolder(NotificationItemBinding.inflate
                (LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {

        GetNotificationsResponse.Datum notification = notificationArray.get(position);

        // The image name is appended to a fixed server prefix, and Glide loads the result
        // asynchronously into the row's image view.
        Glide.with(context).load("http://app-server.example/app/" +
                notification.getImage()).into(holder.binding.ivNotificationImage);

        holder.binding.tvNotificationTitle.setText(notification.getTitle());

        holder.binding.tvNotificationDesc.setText(notification.getContent());

        // Both branches are needed because a recycled row may still carry GONE from an earlier
        // record that had no URL.
        if (notification.getUrl() == null) {
            holder.binding.OpenLink.setVisibility(View.GONE);
        } else {
            holder.binding.OpenLink.setVisibility(View.VISIBLE);
        }

    }

    public void setnotificationArray(List<GetNotificationsResponse.Datum> list) {
        this.notificationArray = list;
        // Every row is redrawn, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notificationArray == null ? 0 : notificationArray.size();
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {

        NotificationItemBinding binding;

        public NotificationViewHolder(View itemView, onClickItemListener listener) {
            super(itemView);

        }

        public NotificationViewHolder(NotificationItemBinding binding) {

            super(binding.getRoot());
            this.binding = binding;

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition returns NO_POSITION (-1) while a row is being removed or
                    // rebound, so this check keeps the list from being read at index -1.
                    if (itemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {

                        // Rows without a URL ignore taps, matching the open-link marker hidden for
                        // them in onBindViewHolder.
                        if (notificationArray.get(getAdapterPosition()).getUrl() != null) {
                            itemListener.onClickItemListener
                                    (getAdapterPosition(),
                                            notificationArray.get(getAdapterPosition()).getUrl());
                        }


                    }
                }
            });

        }

    }

    public interface onClickItemListener {

        void onClickItemListener(int adapterPosition, String url);
    }
}
