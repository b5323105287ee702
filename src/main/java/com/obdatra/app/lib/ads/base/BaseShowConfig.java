/*
 * Abstract base for show configurations; it adds nothing to BaseAdConfig.
 */
package com.obdatra.app.lib.ads.base;

public abstract class BaseShowConfig extends BaseAdConfig {
}
