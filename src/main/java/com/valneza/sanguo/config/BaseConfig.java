/*
 * Base for per-package configs, each of which supplies the game URL to load.
 */
package com.valneza.sanguo.config;

public abstract class BaseConfig {
    public abstract String getUrl();
}
