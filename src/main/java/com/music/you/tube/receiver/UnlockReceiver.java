/*
 * Turns each broadcast it receives into an onUnlock call, which does nothing here and is meant for
 * subclasses to override; getIntentFilter supplies the filter to register with.
 */
package com.music.you.tube.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receives the user-present broadcast, sent when the user unlocks the device.
 */
public class UnlockReceiver extends BroadcastReceiver {

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(Intent.ACTION_USER_PRESENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onUnlock(context, intent);
    }

    protected void onUnlock(Context context, Intent intent) {
    }
}
