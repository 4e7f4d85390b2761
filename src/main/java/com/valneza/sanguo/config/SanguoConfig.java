package com.valneza.sanguo.config;

import com.valneza.sanguo.utils.Utils;

/**
 * URL for package com.valneza.sanguo, passed through Utils.appendUrl.
 */
public class SanguoConfig  extends BaseConfig{
    @Override
    public String getUrl() {
        return Utils.appendUrl("http://site-c.games.example/login.php");
    }
}
