/*
 * One shared Gson instance, reused by both methods, maps JSON text to the given class and objects
 * back to JSON.
 */
package com.example.daoyidao.haifu.utils;

import com.google.gson.Gson;

/**
 * JSON 与实体类互转 (Gson)
 */
public class BeanUtils {
    private static final Gson GSON = new Gson();

    public static <T> T json2Bean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String bean2Json(Object bean) {
        return GSON.toJson(bean);
    }
}
