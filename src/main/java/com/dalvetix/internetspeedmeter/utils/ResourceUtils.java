/*
 * Resolves string resources through the application context, so it works only after
 * SpeedApplication.onCreate.
 */
package com.dalvetix.internetspeedmeter.utils;

import com.dalvetix.internetspeedmeter.SpeedApplication;

public class ResourceUtils {

    public static String getString(int resId) {
        return SpeedApplication.getContext().getString(resId);
    }
}
