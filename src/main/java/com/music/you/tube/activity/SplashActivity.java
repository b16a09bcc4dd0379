/*
 * Entry screen that makes sure PlayService is running before MainActivity opens. If the service
 * already runs, MainActivity opens and the splash finishes at once. Otherwise the service is
 * started and bound one second later, and the connection callback opens MainActivity and finishes.
 * onCreate also queues app initialization and a data load whose String result is saved under the
 * "clock_key" preference.
 */
package com.music.you.tube.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;

import butterknife.Bind;

import com.music.you.tub.R;
import com.music.you.tube.net.callback.RequestCallback;
import com.music.you.tube.net.request.DataLoader;
import com.music.you.tube.player.PlayService;
import com.music.you.tube.util.PlayModeUtils;
import com.music.you.tube.util.ServiceUtils;
import com.music.you.tube.util.ThreadUtils;
import com.music.you.tube.util.AppInit;

public class SplashActivity extends BaseActivity {

    @Bind(R.id.iv_splash)
    ImageView ivSplash;

    private ServiceConnection playConnection;

    @Override
    protected void initData() {

    }

    /**
     * The one-second delay separates startService from bindService. The bind, not the start, leads
     * to opening MainActivity.
     */
    private void launchMainOrStartService() {
        if (ServiceUtils.isServiceRunning(this, PlayService.class)) {
            openMainActivity();
            finish();
        } else {
            startPlayService();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindPlayService();
                }
            }, 1000);
        }
    }

    private void startPlayService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        startService(intent);
    }

    private void bindPlayService() {
        playConnection = new PlayServiceConnection();
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        bindService(intent, playConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Copies the launching intent's extras onto the new intent, so MainActivity receives them.
     */
    private void openMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    /**
     * Back is ignored, so the splash leaves only by opening MainActivity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before content is added, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        launchMainOrStartService();

        // The runnable is posted, so AppInit.init and the data load are queued rather than run
        // inside onCreate.
        ThreadUtils.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AppInit.init();

                final DataLoader dataLoader = new DataLoader();
                dataLoader.loadData(new RequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object obj) {
                        // The result is cast to String. A null or empty key is skipped by
                        // saveClockKey, and an error leaves any saved key unchanged.
                        String clockKey = (String) obj;
                        saveClockKey(clockKey);
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    public void saveClockKey(String key) {
                        if (!TextUtils.isEmpty(key)) {
                            PlayModeUtils.saveString("clock_key", key);
                        }
                    }
                });
            }
        });
        ServiceUtils.initServices();
    }

    /**
     * playConnection is set only in bindPlayService, so unbindService runs only when a bind was
     * made.
     */
    @Override
    protected void onDestroy() {
        if (playConnection != null) {
            unbindService(playConnection);
        }
        super.onDestroy();
    }

    private class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            openMainActivity();
            finish();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {

        }
    }
}
