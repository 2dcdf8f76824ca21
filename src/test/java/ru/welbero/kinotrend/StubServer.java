package ru.welbero.kinotrend;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import filmserver.FilmServer;

import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

import repository.RepositoryProvider;

/** Starts the stand-in film server on a free port and points the app's address settings at it. */
public final class StubServer {
    private StubServer() {
    }

    public static FilmServer start() throws IOException {
        // Port 0 lets the system pick a free port, so addresses must come from server.base() and
        // never from a fixed number.
        FilmServer server = new FilmServer(0);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit, not apply: the addresses are written synchronously before this method returns.
        preferences.edit()
                .putString("url_main", server.base() + "/movies")
                .putString("url_mirror", server.base() + "/mirror/movies")
                .putString("url_update", server.base() + "/update")
                .putString("url_online", server.base() + "/online")
                .commit();
        // The repository is a process-wide object: a new one forgets the lists of earlier tests.
        RepositoryProvider.INSTANCE.reloadRepository();
        return server;
    }
}
