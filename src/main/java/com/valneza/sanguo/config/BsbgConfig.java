package com.valneza.sanguo.config;

import com.valneza.sanguo.utils.Utils;

/**
 * URL for package com.syvelia.bgsg, passed through Utils.appendUrl.
 */
public class BsbgConfig extends BaseConfig{
    @Override
    public String getUrl() {
        return Utils.appendUrl("http://site-a.games.example");
    }
}
