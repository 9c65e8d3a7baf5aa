/*
 * Wraps the Retrofit service for the server status call. It turns Retrofit's response and failure
 * callbacks into success or error calls on CallBackInformation. The request runs asynchronously
 * through enqueue, so results arrive after the method returns.
 */
package com.pelvetro.videocreator.api;

import android.content.Context;

import com.pelvetro.videocreator.model.Main;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataManager {


    private APIInterface apiInterface;
    private Context mContext;

    public DataManager(Context context) {
        mContext = context;
        // Each DataManager gets its own Retrofit instance, because APIClient builds a new one on
        // every call.
        apiInterface = APIClient.getClient().create(APIInterface.class);
    }


    public void setAppForceToUpdateChk(String packageName, final CallBackInformation callBackInformation) {
        if (apiInterface != null) {
            Call<Main> call = apiInterface.getAppForceToUpdateChk(packageName);
            if (call != null) {
                call.enqueue(new Callback<Main>() {
                    @Override
                    public void onResponse(Call<Main> call, Response<Main> response) {
                        if (response != null) {
                            // A null body covers both empty responses and non-2xx statuses, which
                            // Retrofit reports through onResponse rather than onFailure.
                            if (response.body() != null) {
                                callBackInformation.onSuccess(response.body());
                            } else {
                                callBackInformation.onError("Something went wrong");
                            }
                        } else {
                            callBackInformation.onError("Something went wrong");
                        }
                    }

                    @Override
                    public void onFailure(Call<Main> call, Throwable t) {
                        // Network and parsing failures land here; the throwable's message is
                        // appended after the generic text.
                        callBackInformation.onError("Something went wrong  " + t.getMessage());
                    }
                });
            }
        }

    }
}
