/*
 * Serializable holder for one remote update configuration. AppUpdateManager.loadUpdateEntity fills
 * it from JSON, setting every field and using false, 0 or an empty string for missing keys.
 * AppUpdateManager then reads it through the getters to decide whether to prompt, what action to
 * take and which texts to show.
 */
package promote.core.update;

import com.obdatra.app.lib.ads.StringFog;

import java.io.Serializable;
import java.util.List;

public class AppUpdateEntity implements Serializable {
    /**
     * 当前这个版本是否开启升级功能
     */
    public Boolean enable = false;
    /**
     * 是否强制升级
     */
    public Boolean force = false;
    /**
     * 描述信息是否加密
     */
    public Boolean encode = false;
    /**
     * 当前的版本名称
     */
    @Deprecated
    public String versionName;
    /**
     * 当前的版本號
     */
    @Deprecated
    public Integer versionCode;
    /**
     * 配置的版本名称
     */
    public String versionNames;
    /**
     * 当前的版本號，支持多个，可按列表或区间配置
     */
    public String versionCodes;

    /**
     * 升级策略
     */
    public String type;

    /**
     * web 策略时打开的地址
     */
    public String webUrl;

    public String getPackageName() {
        return packageName;
    }

    public List<DescEntity> getDesc() {
        return desc;
    }

    /**
     * Used by needsUpdate only when versionCodes is empty: an update is needed when the installed
     * code is below this. A missing key loads as 0, which no non-negative installed code is below.
     */
    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * 跳转的应用包名
     */
    public String packageName;
    /**
     * 各语言的描述信息
     */
    public List<DescEntity> desc;

    /**
     * Gates the rest: needsUpdate, getUpdateType and isForceUpdate ignore every other field while
     * this is false.
     */
    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    /**
     * executeUpdate leaves the prompt open after starting the action only when this and enable are
     * both true.
     */
    public Boolean getIsForce() {
        return force;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    /**
     * When true, executeUpdate URL-decodes webUrl, and getTargetDesc Base64-decodes the title,
     * message and button text of the chosen entry.
     */
    public Boolean isEncode() {
        return encode;
    }

    public void setEncode(Boolean encode) {
        this.encode = encode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDesc(List<DescEntity> desc) {
        this.desc = desc;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Compared against AppUpdateManager's Web_Type, NewApp_Type and Update_Type; any other value
     * starts no action.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getVersionNames() {
        return versionNames;
    }

    public void setVersionNames(String versionNames) {
        this.versionNames = versionNames;
    }

    /**
     * Takes precedence over versionCode when non-empty; needsUpdate reads it as a list, a bound or
     * space-separated codes, depending on which separator string it contains.
     */
    public String getVersionCodes() {
        return versionCodes;
    }

    public void setVersionCodes(String versionCodes) {
        this.versionCodes = versionCodes;
    }

    @Override
    public String toString() {
        // Field order here is fixed by the concatenation; string fields get a closing quote, and
        // desc prints through the List's own toString.
        return StringFog.decrypt(new byte[]{}, new byte[]{}) + enable + StringFog.decrypt(new byte[]{}, new byte[]{}) + force + StringFog.decrypt(new byte[]{}, new byte[]{}) + encode + StringFog.decrypt(new byte[]{}, new byte[]{}) + versionCode + StringFog.decrypt(new byte[]{}, new byte[]{}) + versionName + '\'' + StringFog.decrypt(new byte[]{}, new byte[]{}) + versionCodes + '\'' + StringFog.decrypt(new byte[]{}, new byte[]{}) + versionNames + '\'' + StringFog.decrypt(new byte[]{}, new byte[]{}) + packageName + '\'' + StringFog.decrypt(new byte[]{}, new byte[]{}) + type + '\'' + StringFog.decrypt(new byte[]{}, new byte[]{}) + webUrl + '\'' + StringFog.decrypt(new byte[]{}, new byte[]{}) + desc + '}';
    }
}
