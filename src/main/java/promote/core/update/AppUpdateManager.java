/*
 * Decides whether to show an in-app update prompt and carries out the chosen action. showAppUpdate
 * runs needsUpdate in the background. needsUpdate first calls loadUpdateEntity, which parses the
 * Remote Config string under configKey, or testJson when set, into an AppUpdateEntity cached in
 * updateEntity. It then compares the installed versionCode against that entity, and the verdict
 * reaches IAppUpdate on the main thread. When the user acts, executeUpdate opens a web address or
 * calls PromoteCoreUtil.linkToGp, and getTargetDesc supplies the texts for the device language.
 * After a successful parse, no method here reloads the cache.
 */
package promote.core.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.obdatra.app.lib.ads.StringFog;
import com.obdatra.app.lib.executor.ThreadExecutor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import promote.core.PromoteCoreUtil;

public class AppUpdateManager {

    /**
     * Web url策略
     */
    public static final String Web_Type = StringFog.decrypt(new byte[]{}, new byte[]{});
    /**
     * 在 google play 中打开 packageName 对应的应用
     */
    public static final String Update_Type = StringFog.decrypt(new byte[]{}, new byte[]{});
    /**
     * 在 google play 中打开 packageName 对应的应用
     */
    public static final String NewApp_Type = StringFog.decrypt(new byte[]{}, new byte[]{});

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /**
     * 远程配置中的 key 值
     */
    public static final String configKey = StringFog.decrypt(new byte[]{}, new byte[]{});


    public static final String TAG = AppUpdateManager.class.getSimpleName();

    /**
     * Public and non-final, so the shared instance returned by getInstance can be reassigned; all
     * cached state lives on it.
     */
    public static AppUpdateManager INSTANCE = new AppUpdateManager();

    public static AppUpdateManager getInstance() {
        return INSTANCE;
    }

    /**
     * 数据源
     */
    public AppUpdateEntity updateEntity = null;
    /**
     * Read only by loadUpdateEntity; while it is empty, the Remote Config value is used.
     */
    public String testJson = "";

    /**
     * 设置测试用的 jsonString，非空时替代远程配置中的数据
     */
    public AppUpdateManager enableTest(String jsonString) {
        // Has effect only before the first successful load, because loadUpdateEntity returns the
        // cached entity without looking at testJson again.
        testJson = jsonString;
        return this;
    }

    /**
     * 处理升级操作，主线程执行
     *
     * @param callback 自定义的处理回调
     */
    @MainThread
    public AppUpdateManager executeUpdate(Activity activity, @NonNull IAppUpdate callback) {
        if (updateEntity != null) {
            // 下面的逻辑，返回true是拦截自己处理无异常下面默认逻辑就不要处理了，返回false就执行默认逻辑
            if (callback.onCustomizeAppUpdateBehavior(updateEntity)) {
                return this;
            }
            // After loadUpdateEntity the type is never null, since optString yields an empty
            // string. An unmatched type starts nothing but still reaches the dismiss check.
            String type = updateEntity.getType();
            if (type.equals(Web_Type)) {
                Uri uri;
                try {
                    // If decoding or parsing throws, the catch falls back to the raw address.
                    uri = Uri.parse(updateEntity.isEncode() ? URLDecoder.decode(updateEntity.getWebUrl()) : updateEntity.getWebUrl());

                } catch (Exception ex) {
                    ex.printStackTrace();
                    uri = Uri.parse(updateEntity.getWebUrl());
                }
                try {
                    // A failed launch is printed and ignored, so the dismiss check below still
                    // runs.
                    activity.startActivity(new Intent(StringFog.decrypt(new byte[]{}, new byte[]{}), uri));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (type.equals(NewApp_Type)) {
                // NewApp_Type and Update_Type take the same path, opening the page for
                // packageName.
                PromoteCoreUtil.linkToGp(activity, updateEntity.getPackageName());
            } else if (type.equals(Update_Type)) {
                PromoteCoreUtil.linkToGp(activity, updateEntity.getPackageName());
            }
            // 如果有开始升级且开启强制升级则不会关闭
            if (!updateEntity.getEnable() || !updateEntity.getIsForce()) {
                // Skipped only when the update is both enabled and forced, so a forced prompt
                // stays up after the action starts.
                callback.dismissAppUpdate();
            }
        }
        return this;
    }

    /**
     * 根据当前语言返回对应的 {@link DescEntity}
     */
    public DescEntity getTargetDesc(Context context) {
        if (updateEntity == null || updateEntity.getDesc() == null || updateEntity.getDesc().isEmpty()) {
            return null;
        }
        // Only the language code of the configuration locale is compared, ignoring country. For
        // example, a device on en_GB matches an entry whose lang is "en" or "EN", and the first
        // matching entry wins.
        String curLanguage = context.getResources().getConfiguration().locale.getLanguage();
        for (DescEntity entity : updateEntity.getDesc()) {
            if (entity.getLang().equalsIgnoreCase(curLanguage)) {
                try {
                    // decoded into a copy, so the stored texts stay encoded for the next call
                    DescEntity target = new DescEntity();
                    target.setLang(entity.getLang());
                    target.setMsg(updateEntity.isEncode() ? new String(Base64.decode(entity.getMsg(), Base64.NO_PADDING)) : entity.getMsg());
                    target.setTitle(updateEntity.isEncode() ? new String(Base64.decode(entity.getTitle(), Base64.NO_PADDING)) : entity.getTitle());
                    target.setUpdateBtnTip(updateEntity.isEncode() ? new String(Base64.decode(entity.getUpdateBtnTip(), Base64.NO_PADDING)) : entity.getUpdateBtnTip());
                    return target;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A decode failure in any one field returns the stored entry, so all three
                    // texts come back still encoded.
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * 只有在升级功能是开启状态才能获取到升级类型
     */
    public String getUpdateType() {
        // Empty when nothing is loaded or the update is disabled, so callers never see a type from
        // a switched-off config.
        return updateEntity != null && updateEntity.getEnable() ? updateEntity.getType() : "";
    }

    /**
     * @return 强制升级状态
     */
    public boolean isForceUpdate() {
        return updateEntity != null && updateEntity.getEnable() ? updateEntity.getIsForce() : false;
    }

    // 是否需要更新
    @WorkerThread
    public final boolean needsUpdate(Context _ctx) {
        // 优先加载
        if (updateEntity == null) {
            // This possible load is why the method must run off the main thread; if it fails,
            // updateEntity stays null and the result is false.
            loadUpdateEntity();
        }

        boolean needsUpdate = false;

        // Without versionCodes, the installed code must be below versionCode. With versionCodes,
        // the format is chosen by which separator string it contains, tested in this order. The
        // first qualifying entry returns true at once, and entries that parseVersionCode rejects
        // are skipped.
        if (updateEntity != null && updateEntity.getEnable()) {
            try {
                PackageInfo info = _ctx.getPackageManager().getPackageInfo(_ctx.getPackageName(), 0);
                if (info != null) {
                    final int versionCode = info.versionCode;
                    final String versionCodes = updateEntity.getVersionCodes();
                    // 判断 versionCodes
                    if (TextUtils.isEmpty(versionCodes)) {
                        // 判断 versionCode
                        if (versionCode < updateEntity.getVersionCode()) {
                            needsUpdate = true;
                        }
                    } else {
                        // List form: the installed code must equal one entry. For example, entries
                        // parsing to 40 and 42 match an installed 42 but not 41.
                        if (versionCodes.contains(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                            final String[] vcs = versionCodes.trim().split(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            for (String versionName : vcs) {
                                final int code = parseVersionCode(versionName);
                                if (code != -1) {
                                    if (versionCode == code) {
                                        return true;
                                    }
                                }
                            }
                        } else if (versionCodes.contains(StringFog.decrypt(new byte[]{}, new byte[]{})) || versionCodes.contains(StringFog.decrypt(new byte[]{}, new byte[]{}))) {
                            // Bound form: an entry qualifies when the installed code is at most it
                            // (inclusive) or below it. Because any entry suffices, the largest
                            // bound decides. For example, bounds 12 and 20 with an installed 15
                            // give 15 <= 20, which is true.
                            final boolean inclusive = versionCodes.contains(StringFog.decrypt(new byte[]{}, new byte[]{}));
                            final String[] vcs = versionCodes.trim().split(inclusive ? StringFog.decrypt(new byte[]{}, new byte[]{}) : StringFog.decrypt(new byte[]{}, new byte[]{}));
                            for (String s_code : vcs) {
                                int code = parseVersionCode(s_code);
                                if (code != -1) {
                                    if (inclusive ? (versionCode <= code) : versionCode < code) {
                                        return true;
                                    }
                                }
                            }
                        } else {
                            // Fallback form: space-separated exact codes, not trimmed first. Empty
                            // pieces from extra spaces parse to -1 and are skipped.
                            final String[] vcs = versionCodes.split(" ");
                            for (String s_code : vcs) {
                                final int code = parseVersionCode(s_code);
                                if (code != -1) {
                                    if (versionCode == code) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        return needsUpdate;
    }

    /**
     * 解析 versionCode 的判断
     */
    public final int parseVersionCode(String s_code) {
        // -1 is the value every caller treats as skipping the entry, so a real code of -1 cannot
        // be configured.
        if (TextUtils.isEmpty(s_code)) {
            return -1;
        }

        // find() parses the first region the pattern matches. A match too large for an int makes
        // parseInt throw and yields -1, and the pattern is recompiled on every call.
        Pattern p = Pattern.compile(StringFog.decrypt(new byte[]{}, new byte[]{}));
        Matcher m = p.matcher(s_code);
        if (m.find()) {
            try {
                return Integer.parseInt(m.group());
            } catch (Exception e) {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /*==========================================================load online json=========================================================================*/

    /**
     * 解析远程配置数据源，注意线程阻塞，线程阻塞，线程阻塞
     */
    @WorkerThread
    public final AppUpdateEntity loadUpdateEntity() {
        // Neither Remote Config nor testJson is read again once an entity is cached, so later
        // changes to either are not picked up.
        if (updateEntity != null) {
            return updateEntity;
        }

        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        if (config == null) {
            return null;
        }

        // No fetch or activate is called here, so this reads whatever values Remote Config
        // currently holds.
        String json = config.getString(configKey);

        // 测试逻辑
        if (!testJson.isEmpty()) {
            json = testJson;
        }

        if (json == null || json.isEmpty()) {
            updateEntity = null;
            return null;
        } else {
            try {
                // Assigned before its fields are filled, so any failure below must reset it, as
                // the catch does. Otherwise a half-filled entity would stay cached.
                updateEntity = new AppUpdateEntity();
                List<DescEntity> descEntities = new ArrayList<>();
                JSONObject obj = new JSONObject(json);
                // The opt getters return defaults for missing keys instead of throwing. Only
                // malformed JSON or a non-object element of the desc array reaches the catch.
                updateEntity.setEnable(obj.optBoolean(StringFog.decrypt(new byte[]{}, new byte[]{})));
                updateEntity.setForce(obj.optBoolean(StringFog.decrypt(new byte[]{}, new byte[]{})));
                updateEntity.setEncode(obj.optBoolean(StringFog.decrypt(new byte[]{}, new byte[]{})));
                updateEntity.setVersionName(obj.optString(StringFog.decrypt(new byte[]{}, new byte[]{})));
                updateEntity.setVersionCode(obj.optInt(StringFog.decrypt(new byte[]{}, new byte[]{})));
                updateEntity.setVersionNames(obj.optString(StringFog.decrypt(new byte[]{}, new byte[]{})));
                updateEntity.setVersionCodes(obj.optString(StringFog.decrypt(new byte[]{}, new byte[]{})));
                updateEntity.setType(obj.optString(StringFog.decrypt(new byte[]{}, new byte[]{})));
                updateEntity.setPackageName(obj.optString(StringFog.decrypt(new byte[]{}, new byte[]{})));
                updateEntity.setWebUrl(obj.optString(StringFog.decrypt(new byte[]{}, new byte[]{})));
                JSONArray descArray = obj.optJSONArray(StringFog.decrypt(new byte[]{}, new byte[]{}));
                // A missing or non-array desc key leaves the list empty, which getTargetDesc
                // treats as no text.
                for (int i = 0; descArray != null && i < descArray.length(); i++) {
                    DescEntity descEntity = new DescEntity();
                    JSONObject desc = descArray.getJSONObject(i);
                    descEntity.setLang(desc.optString(StringFog.decrypt(new byte[]{}, new byte[]{})));
                    descEntity.setTitle(desc.optString(StringFog.decrypt(new byte[]{}, new byte[]{})));
                    descEntity.setMsg(desc.optString(StringFog.decrypt(new byte[]{}, new byte[]{})));
                    descEntity.setUpdateBtnTip(desc.optString(StringFog.decrypt(new byte[]{}, new byte[]{})));
                    descEntities.add(descEntity);
                }
                updateEntity.setDesc(descEntities);
            } catch (Exception e) {
                e.printStackTrace();
                updateEntity = null;
            }
            return updateEntity;
        }
    }

    /**
     * 显示/隐藏 根据配置文件的状态
     */
    public void showAppUpdate(Activity activity, @NonNull final IAppUpdate callback) {
        // 处理耗时逻辑
        ThreadExecutor.getInstance().runBackground(new Runnable() {
            @Override
            public void run() {
                // needsUpdate may load and parse the config, so it runs on the background runner.
                // The main-thread runner then calls showAppUpdate once for true, or
                // onDismissAppUpdate otherwise.
                final boolean needsUpdate = needsUpdate(activity);
                // 更新UI
                ThreadExecutor.getInstance().runMain(new Runnable() {
                    @Override
                    public void run() {
                        if (needsUpdate) {
                            getTag();
                            StringFog.decrypt(new byte[]{}, new byte[]{});
                            callback.showAppUpdate();
                        } else {
                            getTag();
                            StringFog.decrypt(new byte[]{}, new byte[]{});
                            callback.onDismissAppUpdate();
                        }
                    }
                });
            }
        });
    }

    public static String getTag() {
        return TAG;
    }

}
