/*
 * Fetches the support link through the shared Retrofit client and publishes a successful response
 * on a LiveData that SettingFragment observes.
 */
package com.zalrodor.app.ui.Settings;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalrodor.app.Retrofit.Models.CheckVersionResponse;
import com.zalrodor.app.Retrofit.Models.GetLinkResponse;
import com.zalrodor.app.Retrofit.RetrofitClient;
import com.zalrodor.app.Retrofit.RetrofitService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingViewModel extends ViewModel {

    private static final String TAG = "SettingViewModel";

    /**
     * Holds the last successful link response; failures and empty bodies never reach it.
     */
    MutableLiveData<GetLinkResponse> getLinkResponseMutableLiveData = new MutableLiveData<>();
    MutableLiveData<CheckVersionResponse.Data> dataMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<GetLinkResponse> getGetLinkResponseMutableLiveData() {
        return getLinkResponseMutableLiveData;
    }

    /**
     * Each call enqueues a new request. The context is used only to show a toast on failure.
     */
    public void getlink(Context context) {
        RetrofitService retrofitService =RetrofitClient.getInstance().create(RetrofitService.class);

        Call<GetLinkResponse> call= retrofitService.getLink();
        call.enqueue(new Callback<GetLinkResponse>() {
            @Override
            public void onResponse(Call<GetLinkResponse> call, Response<GetLinkResponse> response) {
                if(response.isSuccessful() && response.body() != null){
                    // Retrofit delivers Android callbacks on the main thread, which setValue
                    // requires.
                    getLinkResponseMutableLiveData.setValue(response.body());
                }else{
                    // Any other answer leaves the link unset, so the support row does nothing.

                }
            }

            @Override
            public void onFailure(Call<GetLinkResponse> call, Throwable t) {
                // Network or conversion failures show the exception message as a short toast, and
                // the LiveData is left as it was.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }
}
