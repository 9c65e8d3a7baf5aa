/*
 * Shows a splash screen that checks connectivity, asks DataManager for remote app settings keyed
 * by the package name, and either opens MainMenuActivity or blocks with an update dialog. When no
 * network is connected, it shows a try-again panel whose button reruns the same check. A
 * successful response is copied field by field into AppPrefs. The stored version string then
 * decides between the main menu and the update prompt. A null response or a request error skips
 * the prompt and goes straight to the main menu. Each path ends in MainMenuActivity, the store, or
 * the open dialog.
 */
package com.pelvetro.videocreator.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvetro.videocreator.R;
import com.pelvetro.videocreator.api.CallBackInformation;
import com.pelvetro.videocreator.api.DataManager;
import com.pelvetro.videocreator.model.AppInfo;
import com.pelvetro.videocreator.model.Data;
import com.pelvetro.videocreator.model.Main;
import com.pelvetro.videocreator.subfile.AppPrefs;

public class SplashActivity extends AppCompatActivity  {

    private static int SPLASH_TIME_OUT = 3000;
    private Context mContext;
    private Activity mActivity;
    private DataManager dataManager;
    private AppPrefs appPrefs;
    private ProgressBar progressBar;
    private LinearLayout linTryAgain;
    private Button btnTryAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // init does all setup, and any exception is only printed, so the splash stays on screen
        // without navigating.
        init();
    }

    // Initialise all widgets
    private void init() {
        try {
            mActivity = SplashActivity.this;
            mContext = SplashActivity.this;
            dataManager = new DataManager(mContext);
            appPrefs = new AppPrefs(mContext);
            progressBar = findViewById(R.id.progressBar);
            linTryAgain = findViewById(R.id.linTryAgain);
            btnTryAgain = findViewById(R.id.btnTryAgain);

            // The listener is attached before the first check, so the retry button works if the
            // device is offline on the first pass.
            clickListener();

            // Offline leaves only the retry panel visible and starts no request or navigation, so
            // the user must tap the button to go on.
            if (isConnectingToInterNet(mContext)) {
                setAppForceToUpdateChk("com.pelvetro.videocreator");
            } else {
                linTryAgain.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Click Listener
    private void clickListener() {
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same branch as in init; tapping while still offline just keeps the panel shown.
                if (isConnectingToInterNet(mContext)) {
                    setAppForceToUpdateChk("com.pelvetro.videocreator");
                } else {
                    linTryAgain.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hides the retry panel and shows the progress bar, then hands the request to DataManager. The
     * callback below decides where the user goes.
     */
    private void setAppForceToUpdateChk(String packageName) {
        linTryAgain.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        dataManager.setAppForceToUpdateChk(packageName, new CallBackInformation() {
            @Override
            public void onSuccess(Main main) {
                // A null result writes nothing to AppPrefs and goes straight to the main menu.
                if (main != null) {
                    // Each field follows one rule: a non-empty value is stored as is, and null or
                    // empty is written as an empty string, so the key is set either way.
                    if (main.getAppDate() != null && !"".equals(main.getAppDate())) {
                        appPrefs.setString(appPrefs.APP_DATE, main.getAppDate());
                    } else {
                        appPrefs.setString(appPrefs.APP_DATE, "");
                    }
                    if (main.getErrorMessage() != null && !"".equals(main.getErrorMessage())) {
                        appPrefs.setString(appPrefs.ERROR_MSG, main.getErrorMessage());
                    } else {
                        appPrefs.setString(appPrefs.ERROR_MSG, "");
                    }
                    if (main.getAppVersion() != null && !"".equals(main.getAppVersion())) {
                        appPrefs.setString(appPrefs.APP_VERSION, main.getAppVersion());
                    } else {
                        appPrefs.setString(appPrefs.APP_VERSION, "");
                    }
                    // The ad keys are written only when both appInfo and data are non-null;
                    // otherwise those keys are not touched by this response.
                    AppInfo appInfo = main.getAppInfo();
                    if (appInfo != null) {
                        Data data = appInfo.getData();
                        if (data != null) {
                            if (data.getStatus() != null && !"".equals(data.getStatus())) {
                                appPrefs.setString(appPrefs.APP_AD_STATUS, data.getStatus());
                            } else {
                                appPrefs.setString(appPrefs.APP_AD_STATUS, "");
                            }
                            if (data.getAdmobAds() != null && !"".equals(data.getAdmobAds())) {
                                appPrefs.setString(appPrefs.ADMOB_ADS, data.getAdmobAds());
                            } else {
                                appPrefs.setString(appPrefs.ADMOB_ADS, "");
                            }
                            if (data.getAdmobAppid() != null && !"".equals(data.getAdmobAppid())) {
                                appPrefs.setString(appPrefs.ADMOB_APP_ID, data.getAdmobAppid());
                            } else {
                                appPrefs.setString(appPrefs.ADMOB_APP_ID, "");
                            }
                            if (data.getAdmobBanner() != null && !"".equals(data.getAdmobBanner())) {
                                appPrefs.setString(appPrefs.ADMOB_BANNER_AD_ID, data.getAdmobBanner());
                            } else {
                                appPrefs.setString(appPrefs.ADMOB_BANNER_AD_ID, "");
                            }
                            if (data.getAdmobInterstitial() != null && !"".equals(data.getAdmobInterstitial())) {
                                appPrefs.setString(appPrefs.ADMOB_INTERSTITIAL_AD_ID, data.getAdmobInterstitial());
                            } else {
                                appPrefs.setString(appPrefs.ADMOB_INTERSTITIAL_AD_ID, "");
                            }
                            if (data.getAdmobNativeBanner() != null && !"".equals(data.getAdmobNativeBanner())) {
                                appPrefs.setString(appPrefs.ADMOB_NATIVE_AD_ID, data.getAdmobNativeBanner());
                            } else {
                                appPrefs.setString(appPrefs.ADMOB_NATIVE_AD_ID, "");
                            }
                            if (data.getFbAds() != null && !"".equals(data.getFbAds())) {
                                appPrefs.setString(appPrefs.FB_ADS, data.getFbAds());
                            } else {
                                appPrefs.setString(appPrefs.FB_ADS, "");
                            }
                            if (data.getFbBanner() != null && !"".equals(data.getFbBanner())) {
                                appPrefs.setString(appPrefs.FB_BANNER_AD, data.getFbBanner());
                            } else {
                                appPrefs.setString(appPrefs.FB_BANNER_AD, "");
                            }
                            if (data.getFbInterstitial() != null && !"".equals(data.getFbInterstitial())) {
                                appPrefs.setString(appPrefs.FB_INTERSTITIAL, data.getFbInterstitial());
                            } else {
                                appPrefs.setString(appPrefs.FB_INTERSTITIAL, "");
                            }
                            if (data.getFbNative() != null && !"".equals(data.getFbNative())) {
                                appPrefs.setString(appPrefs.FB_NATIVE_AD, data.getFbNative());
                            } else {
                                appPrefs.setString(appPrefs.FB_NATIVE_AD, "");
                            }
                        }
                    }
                    // Compares the version just stored with the literal "1.2.4". An exact match
                    // opens the main menu; anything else shows the update dialog. For example, a
                    // server value of "1.2.5", or a missing version stored as "", both lead to the
                    // dialog.
                    if (appPrefs.getString(appPrefs.APP_VERSION).equals("1.2.4")) {
                        setRedirectScreen();
                    } else {
                        dialogForceToUpdate();
                    }
                } else {
                    setRedirectScreen();
                }
                // Runs after the navigation or dialog call, so the bar is hidden in both branches.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(String error) {
                // A failed request does not block the user; it hides the spinner and opens the
                // main menu.
                progressBar.setVisibility(View.GONE);
                setRedirectScreen();
            }
        });
    }

    /**
     * Returns true as soon as any network the ConnectivityManager reports is in the CONNECTED
     * state. It returns false when the service or its list is null, or when none is connected.
     */
    private boolean isConnectingToInterNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (NetworkInfo ni : networkInfo) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void dialogForceToUpdate() {
        try {
            // The content view serves only as the parent for layout parameters; attachToRoot is
            // false, so the dialog adds the view itself.
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_force_toupdate, viewGroup, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            // Back and outside taps can't close it, so the user leaves by Update or Continue.
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            // A transparent window background lets only the inflated layout's own drawing show
            // around the content.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            TextView txtDesc = view.findViewById(R.id.txtDesc);
            // The server's error message replaces the description only when non-empty; otherwise
            // the layout's default text stays.
            String errorMsg = appPrefs.getString(appPrefs.ERROR_MSG);
            if (errorMsg != null && !"".equals(errorMsg)) {
                txtDesc.setText(errorMsg);
            }
            Button btnUpdate = view.findViewById(R.id.btnUpdate);
            Button btnContinue = view.findViewById(R.id.btnContinue);
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tries the market scheme first. If no app handles it,
                    // ActivityNotFoundException falls back to the web listing. Either way the
                    // dialog is dismissed and the splash finishes without opening the main menu.
                    // Any other exception is only printed and the dialog stays open.
                    final Uri uri = Uri.parse("market://details?id=com.pelvetro.videocreator");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                        alertDialog.dismiss();
                        finish();
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.pelvetro.videocreator")));
                        alertDialog.dismiss();
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Continue skips the update and proceeds exactly as a matching version would.
                    alertDialog.dismiss();
                    setRedirectScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Move Main Menu Screen
    private void setRedirectScreen() {
        // finish removes the splash from the back stack, so Back from the main menu does not
        // return here.
        startActivity(new Intent(mContext, MainMenuActivity.class));
        finish();
    }
}
