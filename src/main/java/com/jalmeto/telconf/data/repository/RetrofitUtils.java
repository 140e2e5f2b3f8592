package com.jalmeto.telconf.data.repository;

import com.jalmeto.telconf.data.api.ApiService;

public class RetrofitUtils extends BaseRetrofit {

    private static ApiService apiService = null;

    /**
     * Each call builds a new service proxy and overwrites the shared field; callers get that new
     * instance.
     */
    public static ApiService getHttpService() {
        apiService = getRetrofit().create(ApiService.class);
        return apiService;
    }

    public static ApiService getHttpService(String baseUrl) {
        apiService = getRetrofit(baseUrl).create(ApiService.class);
        return apiService;
    }

}
