/*
 * Carries an ad error as an immutable code, domain and message; the public final fields and the
 * getters give the same values.
 */
package com.obdatra.app.lib.ads.base;

public class BaseError {

    public final int code;
    public final String domain;
    public final String message;

    public BaseError(int code, String domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public String getMessage() {
        return message;
    }
}
