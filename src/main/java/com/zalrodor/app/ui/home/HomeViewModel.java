/*
 * Asks a Retrofit service whether the running app version needs an update and publishes the
 * answer's data for HomeFragment to observe. checkVersion sends "android" with the version string,
 * and only a successful reply with status 2 sets the LiveData; other statuses and failures leave
 * it unchanged.
 */
package com.zalrodor.app.ui.home;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalrodor.app.Retrofit.Models.CheckVersionResponse;
import com.zalrodor.app.Retrofit.RetrofitClient;
import com.zalrodor.app.Retrofit.RetrofitService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeViewModel extends ViewModel {

    /**
     * Lives in the activity-scoped ViewModel, so its latest value is delivered to each newly
     * attached observer.
     */
    private final MutableLiveData<CheckVersionResponse.Data> dataMutableLiveData = new MutableLiveData<>();
    private static final String TAG = "HomeViewModel";

    public MutableLiveData<CheckVersionResponse.Data> getDataMutableLiveData() {
        return dataMutableLiveData;
    }

    public void checkVersion(Context context, String version) {
        RetrofitService retrofitService = RetrofitClient.getInstance().create(RetrofitService.class);

        retrofitService.checkVersion("android", version).enqueue(new Callback<CheckVersionResponse>() {
            @Override
            public void onResponse(Call<CheckVersionResponse> call, Response<CheckVersionResponse> response) {
                if (response.isSuccessful() ) {
                    if(response.body().getStatus()==2)
                    dataMutableLiveData.setValue(response.body().getData());

                }

            }

            @Override
            public void onFailure(Call<CheckVersionResponse> call, Throwable t) {
            }
        });
    }
}
