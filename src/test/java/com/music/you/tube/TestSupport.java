package com.music.you.tube;

import android.content.ComponentName;
import android.preference.PreferenceManager;

import com.music.you.tube.greendao.entity.YouTubeVideo;
import com.music.you.tube.net.request.BaseRequest;
import com.music.you.tube.player.PlayService;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the app under Robolectric, and test data.
 */
public class TestSupport {

    /**
     * Creates PlayService and registers its binder, as the system would on bindService.
     */
    public static ServiceController<PlayService> startPlayService() {
        ServiceController<PlayService> controller = Robolectric.buildService(PlayService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class), controller.get().onBind(null));
        return controller;
    }

    /**
     * Videos v0..v(count-1), titled "Video i".
     */
    public static List<YouTubeVideo> videos(int count) {
        List<YouTubeVideo> videos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            YouTubeVideo video = new YouTubeVideo();
            video.setId("v" + i);
            video.setTitle("Video " + i);
            videos.add(video);
        }
        return videos;
    }

    /**
     * EventBus.getDefault() outlives a test: a new one for the next.
     */
    public static void resetEventBus() throws Exception {
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * The stub backend on a free port, serving data (properties text); the app is pointed at it.
     */
    public static HttpServer startBackend(String data) throws Exception {
        Path file = Files.createTempFile("backend", ".properties");
        file.toFile().deleteOnExit();
        Files.write(file, data.getBytes("UTF-8"));
        HttpServer server = BackendStub.start(0, file);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(BaseRequest.KEY_BASE_URL, "http://localhost:" + server.getAddress().getPort() + "/").apply();
        return server;
    }
}
