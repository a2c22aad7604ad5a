/*
 * Keeps one lazily created shared instance that records each Activity handed to addActivity, in
 * arrival order.
 */
package com.example.daoyidao.haifu.app;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开过的 Activity
 */
public class ExitApplication {
    private static ExitApplication instance;
    private final List<Activity> activityList = new LinkedList<>();

    /**
     * Synchronized so two first callers can't each see null and build separate instances.
     */
    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }
}
