/*
 * Bundles an int image value, a display name and a link string for one entry. The constructor sets
 * all three at once, and each setter can later replace one field on its own.
 */
package com.pelvetro.videocreator.model;

public class exit_app_module {
    private int exit_app_img;
    private String exit_app_name;
    private String exitapplink;

    /**
     * No argument is checked, so null strings and any int value are stored exactly as given.
     */
    public exit_app_module(int exit_app_img, String exit_app_name, String exitapplink) {
        this.exit_app_img = exit_app_img;
        this.exit_app_name = exit_app_name;
        this.exitapplink = exitapplink;
    }

    public int getExit_app_img() {
        return exit_app_img;
    }

    public void setExit_app_img(int exit_app_img) {
        this.exit_app_img = exit_app_img;
    }

    public String getExit_app_name() {
        return exit_app_name;
    }

    public void setExit_app_name(String exit_app_name) {
        this.exit_app_name = exit_app_name;
    }

    public String getExitapplink() {
        return exitapplink;
    }

    public void setExitapplink(String exitapplink) {
        this.exitapplink = exitapplink;
    }
}
