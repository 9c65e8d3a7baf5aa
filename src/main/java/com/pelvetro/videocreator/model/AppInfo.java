package com.pelvetro.videocreator.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "app_info" object of the update check's reply: the ad settings under "data".
 */
public class AppInfo {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
