/*
 * Stand-in for the social network's SDK (sign-in and sharing service, not rebuilt here): the app
 * only initializes it, and sharing goes through Android's own chooser.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
