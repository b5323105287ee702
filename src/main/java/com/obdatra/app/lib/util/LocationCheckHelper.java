package com.obdatra.app.lib.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obdatra.app.lib.ads.StringDecoder;

import java.util.Locale;

public class LocationCheckHelper {
    public static final String configStringA = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String EEA_COUNTRY_CODE_D = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_E = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static TelephonyManager telephonyManager;
    public static final String EEA_COUNTRY_CODE_F = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_G = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_H = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_I = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_J = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_K = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_L = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_M = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_N = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_O = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_P = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_Q = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_R = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_S = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_T = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_U = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_V = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_W = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_X = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_Y = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_Z = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_A_UPPER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_B_UPPER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_C_UPPER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_D_UPPER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_E_UPPER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_F_UPPER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_G_UPPER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_H_UPPER = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String detectedCountry = "";

    public static String getLocaleCountry() {
        Locale locale = Locale.getDefault();
        return locale.getCountry();
    }

    public static String getNetworkCountry() {
        return telephonyManager.getNetworkCountryIso();
    }

    public static String getSimCountry() {
        return telephonyManager.getSimCountryIso();
    }

    public static boolean isGsmPhone() {
        return telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM;
    }


    public static boolean isEEACurrent(Context context) {
        boolean isEEA = false;
        try {
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // decoded texts below are not used
            if (isGsmPhone()) {
                detectedCountry = getNetworkCountry();
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            if (TextUtils.isEmpty(detectedCountry)) {
                detectedCountry = getSimCountry();
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            if (TextUtils.isEmpty(detectedCountry)) {
                detectedCountry = getLocaleCountry();
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            if (detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_D) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_E) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_F) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_G) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_H) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_I) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_J) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_K) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_L) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_M) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_N) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_O) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_P) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_Q) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_R) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_S) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_T) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_U) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_V) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_W) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_X) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_Y) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_Z) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_A_UPPER) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_B_UPPER) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_C_UPPER) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_D_UPPER) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_E_UPPER) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_F_UPPER) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_G_UPPER) ||
                    detectedCountry.equalsIgnoreCase(EEA_COUNTRY_CODE_H_UPPER)) {
                isEEA = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isEEA;
    }
}
