/*
 * An empty init config type that interval ad managers require as their IC bound.
 */
package com.obdatra.app.lib.ads.base;

public abstract class BaseIntervalAdInitConfig extends BaseFullscreenAdInitConfig {

}
