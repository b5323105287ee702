package com.obdatra.app.lib.ads;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdConstant
{
	@RestrictTo(value = RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
	@Retention(value = RetentionPolicy.SOURCE)
	public @interface ErrorCode
	{

	}
	/**
	 * A constant used indicating an unknown error occurred.
	 */
	public final static int ERROR_CODE_UNKNOWN = -1;

	/**
	 * A constant used to indicate an internal error occurred within the SDK.
	 */
	public final static int ERROR_CODE_INTERNAL_ERROR = 0;

	/**
	 * A constant used to indicate an invalid ad request was made from the application.
	 */
	public final static int ERROR_CODE_INVALID_REQUEST = 1;

	/**
	 * A constant used to indicate an application was unable to perform a network call.
	 */
	public final static int ERROR_CODE_NETWORK_ERROR = 2;

	/**
	 * A constant used to indicate an ad server did not return an ad.
	 */
	public final static int ERROR_CODE_NO_FILL = 3;

	/**
	 * A constant used to indicate that the ad request did not contain a valid Google AdMob Application ID.
	 */
	public final static int ERROR_CODE_APP_ID_MISSING = 8;

	/**
	 * A constant used to indicate that the ad request failed because the ad observer found that
	 * there was no fill from their waterfall.
	 */
	public final static int ERROR_CODE_MEDIATION_NO_FILL = 9;

	/**
	 * A constant used to indicate that the ad request failed because the android request ID does not
	 * match with the ad content to render.
	 */
	public final static int ERROR_CODE_REQUEST_ID_MISMATCH = 10;

	/**
	 * A constant used to indicate that the ad request failed because the ad was invalid.
	 */
	public final static int ERROR_CODE_INVALID_AD_STRING = 11;



	public static final String FIREBASE_KEY_INTERVAL_TIME_KEY = StringFog.decrypt(new byte[]{}, new byte[]{});
	public static final String FIREBASE_KEY_ANALYSE_PERCENTAGE = StringFog.decrypt(new byte[]{}, new byte[]{});

	/**
	 * 广告类型
	 */
	@RestrictTo(value = RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
	@Retention(value = RetentionPolicy.SOURCE)
	public @interface AdType{ }
	//开屏适合
	public final static int AD_TYPE_ENTER_AD = 0;
	// 应用打开广告
	public final static int AD_TYPE_OPEN_AD = 1;
	//插页
	public final static int AD_TYPE_INTER_AD = 2;
	//横幅
	public final static int AD_TYPE_BANNER_AD = 3;
	//原生
	public final static int AD_TYPE_NATIVE_AD = 4;
	//激励
	public final static int AD_TYPE_REWARD_AD = 5;
	//激励插页
	public final static int AD_TYPE_REWARD_INTER_AD = 6;


	public static final long EXPIRE_TIME_OPEN = 14040000;
	public static final long EXPIRE_TIME_INTERS = 3000000;
	public static final long EXPIRE_TIME_BANNER = EXPIRE_TIME_INTERS;
	public static final long EXPIRE_TIME_REWARD_INTERS = EXPIRE_TIME_INTERS;
	public static final long EXPIRE_TIME_REWARD = EXPIRE_TIME_INTERS;
	public static final long EXPIRE_TIME_NATIVE = EXPIRE_TIME_INTERS;

	public static final int AD_SHOW_INTERVAL_TIME_MS = 6 * 1000;
	public static final int AD_RELOAD_AFTER_FAILED_INTERVAL_TIME_MS = 60 * 1000;
	public static final int AD_PRELOAD_TIME = 3 * 1000;

	@RestrictTo(value = RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
	@Retention(value = RetentionPolicy.SOURCE)
	public @interface AutoHideWhenBlockType {}

	public static final int TYPE_NEVER_HIDE = 0;
	public static final int TYPE_HIDE_WHEN_BLOCK = 1;
	public static final int TYPE_HIDE_WHEN_DRAWER_OPEN = 2;
	public static final int TYPE_HIDE_WHEN_DIALOG_SHOW = 3;

	@RestrictTo(value = RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
	@Retention(value = RetentionPolicy.SOURCE)
	public @interface LoadingDialogTiming { }

	public static final int LOADING_NONE = 0;
	public static final int LOADING_BEFORE_SHOW = 1;
	public static final int LOADING_AFTER_CLOSED = 2;

	public static final int RANDOM_ANALYSE = -1;
}
