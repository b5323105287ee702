/*
 * Adds no members to BaseInitConfig, so it carries the same defaults.
 */
package com.obdatra.app.lib.ads.base;

public abstract class BaseAdInitConfig extends BaseInitConfig {
}
