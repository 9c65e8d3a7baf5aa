/*
 * Holds one record of string settings that Gson reads from JSON. Each field is bound to a
 * snake_case key through @SerializedName, so a key such as "app_id" fills appId. Every value stays
 * a String with no parsing or checks, and each getter and setter only reads or writes its matching
 * field.
 */
package com.pelvetro.videocreator.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson builds instances through the implicit no-argument constructor and writes the fields
 * directly by reflection. The setters are not called during parsing, so any logic added to them
 * would be skipped for parsed data.
 */
public class Data {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * A key missing from the JSON leaves its field null. For {"app_id":"7"}, getAppId returns "7"
     * and every other getter returns null.
     */
    @SerializedName("app_id")
    @Expose
    private String appId;
    @SerializedName("fb_ads")
    @Expose
    private String fbAds;
    /**
     * Status is kept as raw text; any comparison against expected values is left to callers.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("admob_ads")
    @Expose
    private String admobAds;

    @SerializedName("fb_banner")
    @Expose
    private String fbBanner;
    @SerializedName("fb_native")
    @Expose
    private String fbNative;
    @SerializedName("mopub_ads")
    @Expose
    private String mopubAds;
    /**
     * This key ends in "appid" with no underscore before "id", so the field and its accessors end
     * in lowercase "appid", unlike appId.
     */
    @SerializedName("admob_appid")
    @Expose
    private String admobAppid;
    @SerializedName("mopub_video")
    @Expose
    private String mopubVideo;
    @SerializedName("admob_banner")
    @Expose
    private String admobBanner;
    @SerializedName("mopub_banner")
    @Expose
    private String mopubBanner;
    @SerializedName("mopub_native")
    @Expose
    private String mopubNative;
    @SerializedName("admob_rewarded")
    @Expose
    private String admobRewarded;
    @SerializedName("fb_interstitial")
    @Expose
    private String fbInterstitial;
    @SerializedName("fb_native_banner")
    @Expose
    private String fbNativeBanner;
    @SerializedName("admob_interstitial")
    @Expose
    private String admobInterstitial;
    @SerializedName("mopub_interstitial")
    @Expose
    private String mopubInterstitial;
    @SerializedName("mopub_reward_video")
    @Expose
    private String mopubRewardVideo;
    @SerializedName("admob_native_banner")
    @Expose
    private String admobNativeBanner;
    @SerializedName("mopub_native_banner")
    @Expose
    private String mopubNativeBanner;

    /**
     * Getters return the stored reference as is, including null for keys that were absent from the
     * parsed JSON.
     */
    public String getId() {
        return id;
    }

    /**
     * Setters accept any value, null included, with no validation. Serialising back through Gson
     * writes the value under the same JSON key, and by default Gson omits fields that are null.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getFbAds() {
        return fbAds;
    }

    public void setFbAds(String fbAds) {
        this.fbAds = fbAds;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdmobAds() {
        return admobAds;
    }

    public void setAdmobAds(String admobAds) {
        this.admobAds = admobAds;
    }

    public String getFbBanner() {
        return fbBanner;
    }

    public void setFbBanner(String fbBanner) {
        this.fbBanner = fbBanner;
    }

    public String getFbNative() {
        return fbNative;
    }

    public void setFbNative(String fbNative) {
        this.fbNative = fbNative;
    }

    public String getMopubAds() {
        return mopubAds;
    }

    public void setMopubAds(String mopubAds) {
        this.mopubAds = mopubAds;
    }

    public String getAdmobAppid() {
        return admobAppid;
    }

    public void setAdmobAppid(String admobAppid) {
        this.admobAppid = admobAppid;
    }

    public String getMopubVideo() {
        return mopubVideo;
    }

    public void setMopubVideo(String mopubVideo) {
        this.mopubVideo = mopubVideo;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public void setAdmobBanner(String admobBanner) {
        this.admobBanner = admobBanner;
    }

    public String getMopubBanner() {
        return mopubBanner;
    }

    public void setMopubBanner(String mopubBanner) {
        this.mopubBanner = mopubBanner;
    }

    public String getMopubNative() {
        return mopubNative;
    }

    public void setMopubNative(String mopubNative) {
        this.mopubNative = mopubNative;
    }

    public String getAdmobRewarded() {
        return admobRewarded;
    }

    public void setAdmobRewarded(String admobRewarded) {
        this.admobRewarded = admobRewarded;
    }

    public String getFbInterstitial() {
        return fbInterstitial;
    }

    public void setFbInterstitial(String fbInterstitial) {
        this.fbInterstitial = fbInterstitial;
    }

    public String getFbNativeBanner() {
        return fbNativeBanner;
    }

    public void setFbNativeBanner(String fbNativeBanner) {
        this.fbNativeBanner = fbNativeBanner;
    }

    public String getAdmobInterstitial() {
        return admobInterstitial;
    }

    public void setAdmobInterstitial(String admobInterstitial) {
        this.admobInterstitial = admobInterstitial;
    }

    public String getMopubInterstitial() {
        return mopubInterstitial;
    }

    public void setMopubInterstitial(String mopubInterstitial) {
        this.mopubInterstitial = mopubInterstitial;
    }

    public String getMopubRewardVideo() {
        return mopubRewardVideo;
    }

    public void setMopubRewardVideo(String mopubRewardVideo) {
        this.mopubRewardVideo = mopubRewardVideo;
    }

    public String getAdmobNativeBanner() {
        return admobNativeBanner;
    }

    public void setAdmobNativeBanner(String admobNativeBanner) {
        this.admobNativeBanner = admobNativeBanner;
    }

    public String getMopubNativeBanner() {
        return mopubNativeBanner;
    }

    /**
     * Like every setter here, it replaces its field outright; none of the 21 fields depends on
     * another.
     */
    public void setMopubNativeBanner(String mopubNativeBanner) {
        this.mopubNativeBanner = mopubNativeBanner;
    }
}
