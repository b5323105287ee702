/*
 * Tracks one ad unit through loading. Callers move its status with updateStatus, and a loaded
 * status starts the expiry clock. needToLoadAd combines status and age to decide whether a new
 * request is due, while a failure counter feeds the retry back-off.
 */
package com.obdatra.app.lib.ads;

/**
 * One ad unit and its load state. Status: -1 idle or used, 0 loading, 1 loaded, 2 failed.
 * Managers key maps by the instance, so equality stays identity.
 */
public class AdIds {

    private String unitId;
    private String tag = "";
    private int status = -1;
    private int errorCode;
    private int failedRetryCount;
    /**
     * Set only by updateStatus(1) or its setter; other statuses leave it as it was, which does no
     * harm because isExpire checks the status first.
     */
    private long loadedTimeStamp;
    /**
     * Stamped when a request starts, unlike loadedTimeStamp, which marks its success.
     */
    private long lastLoadTimestamp;
    /**
     * Lifetime of a loaded ad; AppOpenAdManager.loadAd replaces this default with its format's
     * expiry when it starts a load.
     */
    private long maxExpireTime = AdConstant.EXPIRE_TIME_INTERS;

    public AdIds(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A loaded status stamps the load time, from which the ad expires.
     */
    public AdIds updateStatus(int status) {
        this.status = status;
        // Success also clears the failure count, so the retry after the next failure starts again
        // from the base delay.
        if (status == 1) {
            loadedTimeStamp = System.currentTimeMillis();
            failedRetryCount = 0;
        }
        return this;
    }

    public boolean isExpire() {
        // Only a loaded ad ages out; with a lifetime of 3,600,000 ms, an ad loaded at time T
        // counts as expired from T + 3,600,000 on, because the test is >=.
        return status == 1 && System.currentTimeMillis() - loadedTimeStamp >= maxExpireTime;
    }

    public boolean needToLoadAd() {
        // False while loading (0) or while a loaded ad is still fresh, so a second request does
        // not start over one in flight.
        return status == -1 || status == 2 || isExpire();
    }

    public AdIds setMaxExpireTime(long maxExpireTime) {
        this.maxExpireTime = maxExpireTime;
        return this;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getFailedRetryCount() {
        return failedRetryCount;
    }

    public void increaseFailedRetryCount() {
        failedRetryCount++;
    }

    public void resetFailedRetryCount() {
        failedRetryCount = 0;
    }

    public long getLoadedTimeStamp() {
        return loadedTimeStamp;
    }

    public void setLoadedTimeStamp(long loadedTimeStamp) {
        this.loadedTimeStamp = loadedTimeStamp;
    }

    public long getLastLoadTimestamp() {
        return lastLoadTimestamp;
    }

    public void setLastLoadTimestamp(long lastLoadTimestamp) {
        this.lastLoadTimestamp = lastLoadTimestamp;
    }
}
