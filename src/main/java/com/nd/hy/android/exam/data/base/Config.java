/*
 * Holds app-wide settings as static fields and fills them from two JSON asset files chosen by the
 * current platform. init stores the cache path, reads the platform's API file and then its app
 * file into the statics, and finally copies RAW_API into API_URL. Gson writes into the static
 * fields because the builder is told to exclude no modifiers, so the object it returns is thrown
 * away. A key present in both files ends up with the value from the app file, which is read
 * second.
 */
package com.nd.hy.android.exam.data.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 应用配置，静态字段由 assets 中的 json 配置文件填充
 */
@SuppressWarnings("unused")
public class Config {

    /**
     * Selects which asset files loadConfigs reads, so it must be changed before init for the
     * change to take effect.
     */
    public static Platform platform = Platform.RELEASE;

    public static boolean NO_DIGITS = false; // 是否不显示数字

    public static boolean IS_MONKEY_RUNNER = false; // 是否在Monkey测试环境

    public static boolean LOCAL_LOG = false;

    public static int VIDEO_QUALITY = 0;
    public static int VIDEO_TYPE = 1;
    public static int DOCUMENT_TYPE = 1;

    private static String SOLUTION;
    public static String RAW_API;
    public static String WEB_API;
    public static String API_VERSION;
    public static String API_URL;
    public static String GUEST_API;
    public static String PLAT_CODE;
    public static String APP_ID;
    public static String CACHE_PATH;
    public static String APP_CLIENT;
    public static String ACCESS_TOKEN;
    public static String REFRESH_TOKEN;
    public static int CLIENT_ID;
    public static String ACCOUNT_TYPE = "您的身份证号";
    public static String ABOUT_BOTTOM_TITLE;
    public static String ABOUT_BOTTOM_TIP;
    public static String ABOUT_CONTENT;
    public static String ABOUT_CUSTOMER_SERVICE;
    public static String ABOUT_CUSTOMER_GROUP;
    public static String INDEX_BOTTOM_TIP;
    public static String INDEX_BOTTOM_TITLE;
    public static boolean HIDE_ABOUT_TITLE;


    public static final String CACHE_DIR = ".MrExam";

    public static void init(Context context, String cachePath) {
        platform.init(context);
        Config.CACHE_PATH = cachePath;
        try {
            loadConfigs();
            // Runs only when both files loaded without throwing; on failure the stack trace is
            // printed and API_URL keeps its earlier value.
            API_URL = RAW_API;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadConfigs() throws IOException {
        String apiConfig = platform.getApiConfig();
        Config.initApiConfig(AppContextUtil.getContext().getAssets().open(apiConfig), Config.class);

        String projectConfig = platform.getAppConfig();
        Config.initApiConfig(AppContextUtil.getContext().getAssets().open(projectConfig), Config.class);
    }

    private static void initApiConfig(InputStream is, Class clazz) {
        InputStreamReader isr = new InputStreamReader(is);
        // Calling excludeFieldsWithModifiers with no arguments clears Gson's default exclusion of
        // static and transient fields, which is what lets the JSON reach these statics.
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers().create();
        gson.fromJson(isr, clazz);

        try {
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getSolution() {
        return TextUtils.isEmpty(SOLUTION) ? null : SOLUTION;
    }

    public static void setSolution(String solution) {
        SOLUTION = solution;
    }

    public static void setClientId(int clientId) {
        CLIENT_ID = clientId;
    }

    public static void setAppClient(String appClient) {
        APP_CLIENT = appClient;
    }

}
