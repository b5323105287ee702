/*
 * Holds a display name and an Android string resource id together; both fields stay public and
 * mutable after construction.
 */
package com.sky.free.music.bean;

public class AutoDownloadModeBean{

    public String name;
    public int stringResId;

    public AutoDownloadModeBean(String name,int stringResId){
        this.name = name;
        this.stringResId = stringResId;
    }

    public String getName() {
        return name;
    }

    public int getStringResId() {
        return stringResId;
    }
}
