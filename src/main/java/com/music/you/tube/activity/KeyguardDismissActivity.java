/*
 * A screen with no content that exists only to request keyguard dismissal. launch starts it,
 * onCreate asks KeyguardManager and finishes at once, and the static instance lets other code
 * finish it earlier. onDestroy clears the instance so that no finished activity stays referenced.
 */
package com.music.you.tube.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Asks the system to dismiss the keyguard once the lock screen has closed, then finishes.
 */
public class KeyguardDismissActivity extends Activity {

    private static KeyguardDismissActivity instance;

    public static void launch(Context context) {
        Intent intent = new Intent(context, KeyguardDismissActivity.class);
        // NEW_TASK is required when the Context is not an Activity, such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Finishes the running instance, if any.
     */
    public static void finishInstance() {
        if (instance != null) {
            instance.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        keyguardManager.requestDismissKeyguard(this, null);
        // Finishes right after the request; with a null callback the outcome is not reported back.
        finish();
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
