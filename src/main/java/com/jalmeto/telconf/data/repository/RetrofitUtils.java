package com.jalmeto.telconf.data.repository;

import com.jalmeto.telconf.data.api.ApiService;

public class RetrofitUtils extends BaseRetrofit {

    private static ApiService apiService = null;

    /**
     * Each call builds a new service proxy and overwrites the shared field; callers get that new
     * instance, not whatever another thread put in the field meanwhile.
     */
    public static ApiService getHttpService() {
        return apiService = getRetrofit().create(ApiService.class);
    }

    public static ApiService getHttpService(String baseUrl) {
        return apiService = getRetrofit(baseUrl).create(ApiService.class);
    }

}
