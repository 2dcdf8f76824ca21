package api;

import android.net.Uri;

import com.google.gson.Gson;

import http.HttpConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.welbero.kinotrend.App;
import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Media;

import settings.SettingsStore;

import viewmodel.ErrorCallback;
import viewmodel.ResultCallback;

/**
 * Запрос вариантов онлайн-просмотра.
 * Asks the online API for one title's variants from one balancer,
 * GET {url_online}?base_id={id}&balancer={balancer}, answered by the Media envelope. Runs on its
 * own thread; the variants (none when result is absent) go to onResult, a failure to onError.
 */
public final class SourceRequest implements Runnable {
    public final int id;

    public final String balancer;

    public final ErrorCallback onError;

    public final ResultCallback onResult;

    public SourceRequest(int id, String balancer, ErrorCallback onError, ResultCallback onResult) {
        this.id = id;
        this.balancer = balancer;
        this.onError = onError;
        this.onResult = onResult;
    }

    @Override
    public void run() {
        // The base address is looked up under the key "url_online". The string resource of the
        // same name is passed along with it.
        String base = (String) SettingsStore.get(App.Companion.getContext().getString(R.string.url_online), "url_online");
        // appendQueryParameter encodes the values, so a balancer containing spaces or & stays one
        // parameter. For example, id 42 and balancer "x" give ?base_id=42&balancer=x.
        Uri uri = Uri.parse(base).buildUpon()
                .appendQueryParameter("base_id", String.valueOf(id))
                .appendQueryParameter("balancer", balancer)
                .build();
        HttpConnection con = new HttpConnection(uri);
        // Ten seconds for connecting and again for each read, so a stalled source fails instead of
        // holding its thread.
        con.setTimeout(10000);
        try {
            con.connect();
            Media media = new Gson().fromJson(con.readText(), Media.class);
            // An empty or null body makes Gson return null, and a missing result is treated the
            // same. Both deliver an empty list, never null.
            List<Media.MediaItem> result = media != null ? media.getResult() : null;
            onResult.deliver(result != null ? result : new ArrayList<>());
        } catch (IOException | RuntimeException e) {
            // A source that can't be read or parsed is reported; the others still load.
            onError.d(e);
        } finally {
            // This runs on every path, including a parse failure after the read. Calling
            // disconnect again after readText is allowed.
            con.disconnect();
        }
    }
}
