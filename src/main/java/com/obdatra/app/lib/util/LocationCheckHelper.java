/*
 * Decides whether the device's current country matches any of the EEA_COUNTRY_CODE_ constants.
 * isEEACurrent obtains a TelephonyManager on first use and keeps it in a shared static field. It
 * then takes the country from the network on GSM phones only, and while the result is still empty
 * it falls back to the SIM and then to the default Locale. The chosen value is kept in the static
 * detectedCountry and compared case-insensitively with 31 constants. The telephony getters depend
 * on that field having been set, which isEEACurrent does before calling them.
 */
package com.obdatra.app.lib.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obdatra.app.lib.ads.StringFog;

import java.util.Locale;

public class LocationCheckHelper {
    /**
     * Each constant is produced once, at class initialization, by StringFog.decrypt; configStringA
     * is not among the values isEEACurrent compares against.
     */
    public static final String configStringA = StringFog.decrypt(new byte[]{}, new byte[]{});

    /**
     * The comparison set for isEEACurrent runs from D through Z and from A_UPPER through H_UPPER,
     * 31 values in all, each matched with equalsIgnoreCase, so letter case on either side does not
     * matter.
     */
    public static final String EEA_COUNTRY_CODE_D = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_E = StringFog.decrypt(new byte[]{}, new byte[]{});
    /**
     * Shared across calls and assigned only by isEEACurrent while it is null; getNetworkCountry,
     * getSimCountry and isGsmPhone dereference it directly, so they must not run before it is
     * assigned.
     */
    public static TelephonyManager telephonyManager;
    public static final String EEA_COUNTRY_CODE_F = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_G = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_H = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_I = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_J = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_K = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_L = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_M = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_N = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_O = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_P = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_Q = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_R = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_S = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_T = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_U = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_V = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_W = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_X = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_Y = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_Z = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_A_UPPER = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_B_UPPER = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_C_UPPER = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_D_UPPER = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_E_UPPER = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_F_UPPER = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_G_UPPER = StringFog.decrypt(new byte[]{}, new byte[]{});
    public static final String EEA_COUNTRY_CODE_H_UPPER = StringFog.decrypt(new byte[]{}, new byte[]{});
    /**
     * Holds the last country found by isEEACurrent; it is static and never reset, so its value
     * outlives a single call.
     */
    public static String detectedCountry = "";

    /**
     * Country of the default Locale, which is an empty string when the locale has no region.
     */
    public static String getLocaleCountry() {
        Locale locale = Locale.getDefault();
        return locale.getCountry();
    }

    /**
     * ISO country of the current network as reported by TelephonyManager; it may be empty.
     */
    public static String getNetworkCountry() {
        return telephonyManager.getNetworkCountryIso();
    }

    /**
     * ISO country of the SIM as reported by TelephonyManager; it may be empty.
     */
    public static String getSimCountry() {
        return telephonyManager.getSimCountryIso();
    }

    /**
     * True only for PHONE_TYPE_GSM; for any other phone type, isEEACurrent skips the network
     * lookup.
     */
    public static boolean isGsmPhone() {
        return telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM;
    }


    /**
     * Returns true when detectedCountry, after the fallback chain, equals any comparison constant;
     * any exception, including one from the service lookup, is printed and reported as false.
     */
    public static boolean isEEACurrent(Context context) {
        boolean isEEA = false;
        try {
            if (telephonyManager == null) {
                // The service name passed to getSystemService comes from StringFog.decrypt, and
                // the cast result is cached so later calls reuse it.
                telephonyManager = (TelephonyManager) context.getSystemService(StringFog.decrypt(new byte[]{}, new byte[]{}));
            }
            // decoded texts below are not used
            if (isGsmPhone()) {
                // The network country is tried first, on GSM phones only.
                detectedCountry = getNetworkCountry();
                StringFog.decrypt(new byte[]{}, new byte[]{});
            }
            // TextUtils.isEmpty treats null and "" alike, so a null ISO value also moves on to the
            // next source. detectedCountry is not cleared first, so on a non-GSM device a value
            // from an earlier call is kept and the SIM and locale lookups are skipped.
            if (TextUtils.isEmpty(detectedCountry)) {
                detectedCountry = getSimCountry();
                StringFog.decrypt(new byte[]{}, new byte[]{});
            }
            // The last source is the default Locale, which does not depend on telephony at all.
            if (TextUtils.isEmpty(detectedCountry)) {
                detectedCountry = getLocaleCountry();
                StringFog.decrypt(new byte[]{}, new byte[]{});
            }
            // The chain of || stops at the first constant that matches case-insensitively, and
            // isEEA stays false when none does.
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
            // Returns false directly, even if detectedCountry was already updated before the
            // exception.
            return false;
        }
        return isEEA;
    }
}
