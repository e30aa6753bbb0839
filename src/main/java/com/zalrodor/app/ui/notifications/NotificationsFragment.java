/*
 * Shows the notification list fetched by NotificationsViewModel and subscribes the device to the
 * Firebase topic whose messages NotificationTopicService displays. The ViewModel comes from the
 * activity's scope, so its LiveData outlives this fragment's view. onViewCreated starts a fetch
 * and observes the list with the view's lifecycle owner, which drops the observer when the view is
 * destroyed. Each non-empty emission installs a fresh adapter whose click listener opens the
 * tapped record's URL in a browser.
 */
package com.zalrodor.app.ui.notifications;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalrodor.app.Retrofit.Models.GetNotificationsResponse;
import com.zalrodor.app.databinding.FragmentNotificationsBinding;

import java.util.List;

public class NotificationsFragment extends Fragment {

   private NotificationsViewModel notificationsViewModel;
   FragmentNotificationsBinding binding;
   Context context;

   @Override
   public View onCreateView(LayoutInflater inflater,
                            ViewGroup container, Bundle savedInstanceState) {

      context = getActivity();

      // Activity scope shares one ViewModel with other fragments of the same activity and keeps
      // the last fetched list while this view is recreated.
      notificationsViewModel = new ViewModelProvider(getActivity()).get(NotificationsViewModel.class);

      binding = FragmentNotificationsBinding.inflate(inflater,container,false);
      return binding.getRoot();
   }

   private void subscribeTopic(String topic) {
      FirebaseMessaging.getInstance().subscribeToTopic(topic);
   }

   private void unSubscribeTopic(String topic){
      FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);

     // The topic name must equal the topic the server sends to, or pushed messages never reach
     // this device.
     subscribeTopic("zalrodor-app");
      // Runs on each view creation, so coming back to this screen reloads the list from the
      // server.
      notificationsViewModel.getNotifications(context);
      notificationsViewModel.notificationList.observe(getViewLifecycleOwner(), new Observer<List<GetNotificationsResponse.Datum>>() {
         @Override
         public void onChanged(   List<GetNotificationsResponse.Datum> list) {

            // A list shows the recycler and hides the empty text and logo; an empty list does the
            // reverse, since an earlier emission to this view may have hidden either.
            if (list.size()>0){
               Log.d("islam", "onChanged "+" data :  "+list);

               // A new adapter is made per emission instead of calling setnotificationArray, so
               // the click listener must be set on this new instance each time.
               NotificationAdapter notificationAdapter = new NotificationAdapter(list,getActivity());
               binding.recyclerNotification.setAdapter(notificationAdapter);
               binding.recyclerNotification.setVisibility(View.VISIBLE);
               binding.tvNoNotifications.setVisibility(View.GONE);
               binding.ivLogo.setVisibility(View.GONE);

               notificationAdapter.setOnItemClickListener(new NotificationAdapter.onClickItemListener() {
                  @Override
                  public void onClickItemListener(int adapterPosition, String url) {
                     Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                     Log.d("islam", "onClickItemListener: "+url);

                     // Besides a null reference, the literal text "null" is also treated as no
                     // link.
                     if (url!=null&&!url.equals("null")){

                        browserIntent.setData(Uri.parse(url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url));
                        getContext().startActivity(browserIntent);
                     }

                  }
               });
            }else {
               binding.recyclerNotification.setVisibility(View.GONE);
               binding.tvNoNotifications.setVisibility(View.VISIBLE);
               binding.ivLogo.setVisibility(View.VISIBLE);
            }
         }
      });


   }

}
