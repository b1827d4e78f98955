/*
 * Keeps the running Application in one static field, which both getApplication and
 * getSharedContext return. It stays null until attachBaseContext, onCreate or setApplication
 * stores a value.
 */
package com.lanvevo.android.cache;

import android.app.Application;
import android.content.Context;

import com.pelletix.autolayout.AutoLayoutApplication;

/**
 * The application base: keeps the running Application so code without a Context can reach it.
 */
public abstract class ContextUtils extends AutoLayoutApplication {

    private static Application application;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the shared context is already set for the
        // rest of startup.
        application = this;
    }

    @Override
    public void onCreate() {
        application = this;
        super.onCreate();
    }

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Context getSharedContext() {
        return application;
    }
}
