/*
 * Collects static helpers around one private SharedPreferences file named by PREFERENCE_NAME, plus
 * resource lookups by name, network checks, store links, an analytics event and a rate-us dialog.
 * The typed getters return the caller's default for absent keys, and the setters commit each write
 * synchronously through getEditor. In the rate flow, showRateDialogIfNecessaryNoExit reads the
 * DONT_SHOW_RATE flag through isRated and needs a connection from isNetworkConnected. Each dialog
 * button stores that flag, and startRate stores it too before opening the store page.
 * isInfringementChannelsSong checks an id against a fixed set built when the class loads.
 */
package com.sky.free.music.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;

public class Tool {
    public static String APP_TITLE = "app-title";
    public static String APP_PNAME = "app-packagename";
    public static String APPS = "apps";
    public static final String AD_CONFIG = "ad_config_params";
    private static final String TAG = Tool.class.getCanonicalName();
    public static final int NETWORN_NONE = 2;
    public static final int NETWORN_WIFI = 3;
    public static final int NETWORN_MOBILE = 4;
    public static final String DONT_SHOW_RATE = "donotshowrate";
    public static final String PREFERENCE_NAME = "_preference_";
    public static AlertDialog mDialog;

    /**
     * Overwrites the shared static APP_TITLE and APP_PNAME fields, which hold their initial
     * literals until this runs. If no string named app_name exists, getIdentifier returns 0 and
     * getString throws Resources.NotFoundException.
     */
    public static void app_launched(Context mContext) {
        APP_TITLE = mContext.getResources().getString(getResStringID(mContext, "app_name"));
        APP_PNAME = mContext.getPackageName();
    }

    public static void delete(Context mContext, String key) {
        SharedPreferences.Editor editor = getEditor(mContext);
        // The removal is committed at once, and removing an absent key leaves the file unchanged.
        editor.remove(key).commit();
    }

    public static String getAppVersionName(Context mContext) {
        String versionName = "";
        // Any failure from the package lookup is swallowed, so the result is the version name or
        // an empty string, never null.
        try {
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    public static boolean getBoolean(Context mContext, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The contains check returns defaultValue for absent keys, but a key stored with another
        // type still makes getBoolean throw ClassCastException.
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getBoolean(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * Every setter and delete go through this editor, so all writes land in the same
     * PREFERENCE_NAME file that the getters read.
     */
    private static SharedPreferences.Editor getEditor(Context mContext) {
        return mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
    }

    public static int getInt(Context mContext, String key, int defaultValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getInt(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static long getLong(Context mContext, String key, long defaultValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getLong(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * 得到网络类型
     *
     * @param context
     * @return 2: 无网络; 3: Wifi; 4: 移动网络;
     */
    public static int getNetworkState(Context context) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // WiFi is checked before mobile, so when both report CONNECTED the result is NETWORN_WIFI
        // (3), and a CONNECTING state already counts as connected. Either getNetworkInfo call may
        // return null on a device without that network type, which the null checks allow for.
        NetworkInfo netWorkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo gpsNetWorkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // type有可能是WIFI, MOBILE类型.
        // 判断WIFI网络有效
        if (netWorkInfo != null) {
            NetworkInfo.State wifiState = netWorkInfo.getState();
            if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                // wifi连接
                return NETWORN_WIFI;
            }
        }
        // 判断移动网络有效
        if (gpsNetWorkInfo != null) {
            NetworkInfo.State gpsState = gpsNetWorkInfo.getState();
            if (gpsState == NetworkInfo.State.CONNECTED || gpsState == NetworkInfo.State.CONNECTING) {
                // 其他网络连接
                return NETWORN_MOBILE;
            }
        }
        return NETWORN_NONE;// 网络连接不可用或状态未知
    }

    public static int getResColorID(Context mContext, String name) {
        // getIdentifier searches this app's package and returns 0 when no such color exists, and
        // the sibling lookups below follow the same rule for their resource types.
        return mContext.getResources().getIdentifier(name, "color", mContext.getPackageName());
    }

    public static int getResDiemnID(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "dimen", mContext.getPackageName());
    }

    public static int getResDrawableID(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }

    public static int getResLayoutID(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
    }

    public static int getResMipmapID(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "mipmap", mContext.getPackageName());
    }

    public static int getResStringID(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
    }

    public static int getResStyleID(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "style", mContext.getPackageName());
    }

    public static int getResidID(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
    }

    public static String getString(Context mContext, String key, String defaultValue) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(key)) {
            return sharedPreferences.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public static boolean isExist(Context mContext, String key) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    /**
     * Checks if channel is listed as infringement channels
     *
     * @param channelId ChannelId
     * @return 是否侵权
     */
    public static boolean isInfringementChannelsSong(String channelId) {
        // Null and empty ids return false before the set is checked, and any other id matches only
        // on exact, case-sensitive equality.
        if (channelId == null || channelId.isEmpty()) {
            return false;
        }
        return InfringementChannels.contains(channelId);
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                // Only the active network is checked, and the result is isAvailable rather than
                // whether it is connected. A null context, service or active network gives false.
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isAvailable();
                }
            }
        }
        return false;
    }

    public static boolean isRated(Context mContext) {
        // True only when DONT_SHOW_RATE has been stored as true, so an absent flag counts as not
        // rated.
        if (getBoolean(mContext, DONT_SHOW_RATE, false)) {
            return true;
        } else {
            return false;
        }
    }

    public static void sendUmengEvent(Activity activity, String label, String operation) {
        // The event value joins the version name and the operation with an underscore: version 1.2
        // and operation play send 1.2_play, and a failed version lookup sends _play.
        MobclickAgent.onEvent(activity, label, getAppVersionName(activity) + "_" + operation);
    }

    public static void setBoolean(Context mContext, String key, boolean result) {
        SharedPreferences.Editor editor = getEditor(mContext);
        editor.putBoolean(key, result);
        editor.commit();
    }

    public static void setInt(Context mContext, String key, int result) {
        SharedPreferences.Editor editor = getEditor(mContext);
        editor.putInt(key, result);
        editor.commit();
    }

    public static void setLong(Context mContext, String key, long result) {
        SharedPreferences.Editor editor = getEditor(mContext);
        editor.putLong(key, result);
        editor.commit();
    }

    public static void setString(Context mContext, String key, String result) {
        SharedPreferences.Editor editor = getEditor(mContext);
        editor.putString(key, result);
        editor.commit();
    }

    public static void showApp(Context mContext, String packageName, boolean fromMonetize) {
        // A missing store app or a null context ends the call silently.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (fromMonetize) {
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK, which this flag supplies.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setData(Uri.parse("market://details?id=" + packageName));
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException ignore) {
        } catch (NullPointerException ignore) {
        }
    }

    /**
     * 未评分且网络可用时显示评分对话框
     *
     * @return 是否显示了对话框
     */
    public static boolean showRateDialogIfNecessaryNoExit(Activity activity) {
        // The dialog is built only while the flag is unset and a network is available, and
        // otherwise the method returns false at once.
        if (!isRated(activity) && isNetworkConnected(activity)) {
            AlertDialog.Builder dialogList;
            dialogList = new AlertDialog.Builder(activity);
            dialogList.setTitle("Support us").setMessage("If you love this app, please rate it to support us. Thank you so much!!").setPositiveButton("5 stars", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both buttons store DONT_SHOW_RATE before closing, so the dialog is not
                    // offered again whichever one is chosen, and this button also opens the store
                    // page through startRate.
                    setBoolean(activity, DONT_SHOW_RATE, true);
                    dialog.cancel();
                    startRate(activity);
                }
            }).setNegativeButton("No,thanks!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setBoolean(activity, DONT_SHOW_RATE, true);
                    dialog.cancel();
                }
            });

            try {
                // A finishing activity cannot host a new window, so the show is skipped and the
                // method falls through to false.
                if (!activity.isFinishing()) {
                    Dialog dialog = dialogList.create();
                    // Only outside touches are blocked. The back key can still cancel the dialog
                    // without storing the flag, so a later call can offer it again.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    return true;
                }
            } catch (Exception ignored) {
            }
            // A finishing activity or a show() that threw leaves the dialog not shown.
            return false;
        }
        return false;
    }

    public static void startRate(Context mContext) {
        try {
            // The flag is stored before the store page is launched, so it stays set even when no
            // store app handles the intent.
            setBoolean(mContext, Tool.DONT_SHOW_RATE, true);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
        } catch (ActivityNotFoundException ignore) {
        } catch (NullPointerException ignore) {
        }
    }

    /**
     * Double-brace initialization fills this set inside an anonymous HashSet subclass when Tool is
     * loaded. Some ids are added twice, and the set keeps one copy of each.
     */
    public static final HashSet<String> InfringementChannels = new HashSet<String>() {{
        add("UCzgxx_DM2Dcb9Y1spb9mUJA");
        add("UCzCedBCSSltI1TFd3bKyN6g");
        add("UCOmHUn--16B90oW2L6FRR3A");
        add("UC3SyT4_WLHzN7JmHQwKQZww");
        add("UCLkAepWjdylmXSltofFvsYQ");
        add("UCd-OrgPLrnQiQBcq19j5oEQ");
        add("UCoRXPcv8XK5fAplLbk9PTww");
        add("UCpmctTnUfbeoycGhieZQAmw");
        add("UCZM63PYjGDYS1iLQ9wUvXJA");
        add("UCkN6oIPrS-ovf5AU9BD7KCg");
        add("UCwgtORdDtUKhpjE1VBv6XfA");
        add("UCk9GmdlDTBfgGRb7vXeRMoQ");
        add("UCYPtgd76D-o15reXD94BIoQ");
        add("UCFipx49muiJ8-d2YsnLlNVw");
        add("UCEf_Bc-KVd7onSeifS3py9g");
        add("UCfkXDY7vwkcJ8ddFGz8KusA");
        add("UCUuyrV8JDv5UAMW2StsL-NA");
        add("UC3IZKseVpdzPSBaWxBxundA");
        add("UCtiObj3CsEAdNU6ZPWDsddQ");
        add("UCppou5iYD1t_sMx2t_Dhikw");
        add("UClOZoLNwJVdNzkEhzeevBSA");
        add("UCdNmSqBXH6xFvNK61i0K-qQ");
        add("UC9PVYlrwFSlqG7w8TDsqRvQ");
        add("UCGUFesWugINM7rN_7NBF1GQ");
        add("UCH4-zfozi61S_18qJMq4VDA");
        add("UCaO6TYtlC8U5ttz62hTrZgg");
        add("UCayQxFAoFCvGariuQCtHRGQ");
        add("UCCRb6nYKaT8tzLA8CwDdUtw");
        add("UCQi67q4kGdmnJaRzX81uK5g");
        add("UCs2t9DlvAuyTBkvk2djGZKw");
        add("UCDhM2k2Cua-JdobAh5moMFg");
        add("UC9rMiEjNaCSsebs31MRDCRA");
        add("UC8HEl74jL3bLLwfDP1OALxw");
        add("UCg8ZzloDPTrOiGztK0C9txQ");
        add("UC_pwIXKXNm5KGhdEVzmY60A");
        add("UCweOkPb1wVVH0Q0Tlj4a5Pw");
        add("UCaO6TYtlC8U5ttz62hTrZgg");
        add("UCW5gbSGTGIukUDsPt2sdhGw");
        add("UCK5fO9Q2gitao0M5yQvPnvw");
        add("UCk2E0dbAyEJWnrN2bbQOcbg");
        add("UCG-coSVp89xFSWN4pbVL53w");
        add("UCQi67q4kGdmnJaRzX81uK5g");
        add("UCIcXK1CI8URMIqNO_1cehiQ");
        add("UCU8MOmf9frN_60TIGvwlQEQ");
        add("UCfkXDY7vwkcJ8ddFGz8KusA");
    }};
}
