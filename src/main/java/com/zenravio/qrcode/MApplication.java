/*
 * Application subclass whose onCreate only calls the base implementation.
 */
package com.zenravio.qrcode;

import android.app.Application;

public class MApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
