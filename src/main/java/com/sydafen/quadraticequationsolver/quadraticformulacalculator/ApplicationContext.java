package com.sydafen.quadraticequationsolver.quadraticformulacalculator;

import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Keeps the application so that permission checks need no context from their callers.
 */
public class ApplicationContext extends Application {

    private static ApplicationContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set once when the app starts; hasPermissions relies on it and must not run before this.
        instance = this;
    }

    /**
     * True when the app holds every one of the given permissions.
     */
    public static boolean hasPermissions(String... permissions) {
        // With no permissions given the loop never runs and the result is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(instance, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
