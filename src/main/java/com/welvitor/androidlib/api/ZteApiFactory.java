/*
 * Creates the Retrofit proxy for ZteCommonApi. Each call reads the common-service base address
 * afresh from DataSource for the application context and hands it to ZteRetrofit.
 */
package com.welvitor.androidlib.api;

import com.welvitor.androidlib.BaseApplication;
import com.welvitor.androidlib.config.DataSource;
import com.welvitor.androidlib.net.ZteRetrofit;

public class ZteApiFactory {

    public static ZteCommonApi getZteCommonApi() {
        String baseUrl = DataSource.getInstance().getIpPortCommon(BaseApplication.getApplication());
        return ZteRetrofit.getInstance(baseUrl, false).createApi(ZteCommonApi.class);
    }
}
