package com.music.you.tube.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import com.music.you.tub.R;
import com.music.you.tube.App;
import com.music.you.tube.activity.LockScreenActivity;
import com.music.you.tube.player.PlayService;

import java.util.Locale;

public class ServiceUtils {

    /**
     * The app context the screen-off receiver is registered on, so it is registered once.
     */
    private static Context screenOffContext;

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * m:ss, or h:mm:ss from an hour on.
     */
    public static String formatTime(double seconds) {
        int total = (int) seconds;
        if (total >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", total / 3600, total / 60 % 60, total % 60);
        }
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
    }

    /**
     * Opens the lock screen when the screen turns off while a video plays, if the lock screen is
     * enabled in the settings or its enable dialog was never shown.
     */
    public static void initServices() {
        Context context = App.getContext();
        if (screenOffContext == context) {
            return;
        }
        screenOffContext = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean enabled = PreferenceManager.getDefaultSharedPreferences(context)
                        .getBoolean(context.getString(R.string.preference_key_is_enable_lock_screen), false);
                if (PlayService.isPlaying() && (enabled || !PlayModeUtils.isLockScreenDialogShown(false))) {
                    Intent lockIntent = new Intent(context, LockScreenActivity.class);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(lockIntent);
                }
            }
        }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }
}
