/*
 * Holder for one language's update texts keyed by lang. AppUpdateManager fills it from the desc
 * array, and getTargetDesc may return a decoded copy.
 */
package promote.core.update;

public class DescEntity {
    /**
     * Empty defaults keep the getters non-null until a setter stores null.
     */
    public String lang = "", title = "", msg = "", updateBtnTip = "";

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUpdateBtnTip() {
        return updateBtnTip;
    }

    public void setUpdateBtnTip(String updateBtnTip) {
        this.updateBtnTip = updateBtnTip;
    }
}
