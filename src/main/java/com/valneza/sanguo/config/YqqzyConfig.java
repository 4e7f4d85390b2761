/*
 * Supplies a fixed base address, passed through Utils.appendUrl, for one package name.
 */
package com.valneza.sanguo.config;

import com.valneza.sanguo.utils.Utils;

public class YqqzyConfig extends BaseConfig {

    @Override
    public String getUrl() {
        return Utils.appendUrl("http://site-d.games.example:88/west");
    }
}
