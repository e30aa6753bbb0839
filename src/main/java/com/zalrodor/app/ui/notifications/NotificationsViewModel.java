/*
 * Fetches notification records through Retrofit and publishes them in LiveData for
 * NotificationsFragment. getNotifications enqueues the call, and Retrofit on Android runs the
 * callback on the main thread, where setValue is allowed. A successful response with a body sets
 * both the whole response and its data list. An error status, an empty body or a network failure
 * only shows a toast with its message, and the passed context is used only for those toasts.
 */
package com.zalrodor.app.ui.notifications;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalrodor.app.Retrofit.Models.GetNotificationsResponse;
import com.zalrodor.app.Retrofit.RetrofitClient;
import com.zalrodor.app.Retrofit.RetrofitService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsViewModel extends ViewModel {


    /**
     * Public and mutable so the fragment observes it directly; getNotificationList returns this
     * same instance.
     */
    public MutableLiveData<List<GetNotificationsResponse.Datum>> notificationList = new MutableLiveData<>();

    public MutableLiveData<GetNotificationsResponse> notificationsResponseMutableLiveData = new MutableLiveData<>();

    public NotificationsViewModel() {

    }

    public MutableLiveData<List<GetNotificationsResponse.Datum>> getNotificationList() {
        return notificationList;
    }

    public void getNotifications(final Context context) {

        RetrofitService retrofitService = RetrofitClient.getInstance().create(RetrofitService.class);
        retrofitService.getNotifications().enqueue(new Callback<GetNotificationsResponse>() {
            @Override
            public void onResponse(Call<GetNotificationsResponse> call, Response<GetNotificationsResponse> response) {

                // Both checks come before getData, so it is never called on a null body;
                // isSuccessful means a 2xx status.
                if (response.body() != null && response.isSuccessful()) {

                    notificationsResponseMutableLiveData.setValue(response.body());

                    notificationList.setValue(response.body().getData());


                } else {
                    // response.message() is the HTTP reason phrase, which can be empty, giving a
                    // blank toast.
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetNotificationsResponse> call, Throwable t) {
                // Reached on network errors and when the body cannot be converted, not on HTTP
                // error statuses.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


}
