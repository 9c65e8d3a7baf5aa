package com.pelvetro.videocreator.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

class APIClient {
    static private Retrofit retrofit;
    /**
     * Retrofit requires the base URL to end in "/". Endpoint paths are resolved under the app/
     * segment.
     */
    static private String BASE_URL = "http://203.0.113.10:3002/app/";

    /**
     * Builds a new Retrofit instance on every call, replacing the static field. Bodies are parsed
     * as JSON with Gson. The system property "videocreator.base_url" points it at another server.
     */
    static Retrofit getClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder okBuild = new OkHttpClient.Builder();
        okBuild.addInterceptor(httpLoggingInterceptor);
        OkHttpClient okHttpClient = okBuild.build();
        return retrofit = new Retrofit.Builder().baseUrl(System.getProperty("videocreator.base_url", BASE_URL)).addConverterFactory(GsonConverterFactory.create()).client(okHttpClient).build();
    }

}
