/*
 * Retrofit endpoint: a form-encoded POST to ping_server_status with the package name, parsed into
 * Main.
 */
package com.pelvetro.videocreator.api;

import com.pelvetro.videocreator.model.Main;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

interface APIInterface {

    @FormUrlEncoded
    @POST("ping_server_status")
    Call<Main> getAppForceToUpdateChk(@Field("package") String packageName);


}
