/*
 * Bundles an int image value, a display name and a link string for one entry. The constructor
 * fills all three together, and each setter can later change a single field.
 */
package com.pelvetro.videocreator.model;

public class splash_app_module {

    private int splsh_app_img;
    private String splsh_app_name;
    private String applink;

    /**
     * Arguments are stored without checks, so a null name or link stays null until a setter
     * replaces it.
     */
    public splash_app_module(int splsh_app_img, String splsh_app_name, String applink) {
        this.splsh_app_img = splsh_app_img;
        this.splsh_app_name = splsh_app_name;
        this.applink = applink;
    }

    public int getSplsh_app_img() {
        return splsh_app_img;
    }

    public void setSplsh_app_img(int splsh_app_img) {
        this.splsh_app_img = splsh_app_img;
    }

    public String getSplsh_app_name() {
        return splsh_app_name;
    }

    public void setSplsh_app_name(String splsh_app_name) {
        this.splsh_app_name = splsh_app_name;
    }

    public String getApplink() {
        return applink;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }
}
