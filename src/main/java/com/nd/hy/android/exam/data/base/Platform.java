/*
 * Names the deployment environments, each pairing its own API config asset with the shared app
 * config asset that Config loads.
 */
package com.nd.hy.android.exam.data.base;

import android.content.Context;

/**
 * 测试环境 enum
 * apiConfig 接口配置
 */
public enum Platform {
    TEST("config/api_test.json", "config/app.json"),
    DEMO("config/api_demo.json", "config/app.json"),
    DEVELOP("config/api_dev.json", "config/app.json"),
    RELEASE("config/api_rel.json", "config/app.json");

    private String apiConfig;
    private String appConfig;

    private Platform(String apiConfig, String appConfig) {
        this.apiConfig = apiConfig;
        this.appConfig = appConfig;
    }

    public String getApiConfig() {
        return apiConfig;
    }

    public String getAppConfig() {
        return appConfig;
    }

    public boolean isTest() {
        // True for TEST and DEVELOP only; DEMO and RELEASE count as non-test.
        return this != DEMO && this != RELEASE;
    }

    /**
     * Has no body, so Config.init's call to it changes nothing.
     */
    public void init(Context context) {

    }
}
