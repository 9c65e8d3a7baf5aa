package com.pelvetro.videocreator.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the update check, read with Gson. A key absent from the reply leaves its field null.
 */
public class Main {

    @SerializedName("version")
    @Expose
    private String appVersion;
    @SerializedName("date")
    @Expose
    private String appDate;
    @SerializedName("message")
    @Expose
    private String errorMessage;
    @SerializedName("app_info")
    @Expose
    private AppInfo appInfo;

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppDate() {
        return appDate;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
