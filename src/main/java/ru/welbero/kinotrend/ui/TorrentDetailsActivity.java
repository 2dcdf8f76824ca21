package ru.welbero.kinotrend.ui;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.MovieListCallback;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;


/**
 * Shows torrents for one movie id, taken from a deep link or from an extra.
 */
public final class TorrentDetailsActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public Movies movies;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_details_torrent);
        int parseInt;
        // In a deep link the last path segment must be an integer; else the link is rejected and
        // the activity fails to start.
        if (getIntent().getData() != null) {
            Uri data = getIntent().getData();
            Intrinsics.checkNotNull(data);
            String lastPathSegment = data.getLastPathSegment();
            Intrinsics.checkNotNull(lastPathSegment);
            if (StringsKt.toIntOrNull(lastPathSegment) == null) {
                finish();
                return;
            }
            parseInt = Integer.parseInt(lastPathSegment);
        } else {
            Bundle extras = getIntent().getExtras();
            Intrinsics.checkNotNull(extras);
            // Without a link the "id" extra is used; a missing key reads as 0.
            parseInt = extras.getInt("id");
        }
        RepositoryProvider provider = RepositoryProvider.INSTANCE;
        MovieListCallback callback = new MovieListCallback(this, parseInt, 0);
        // The load runs on a worker thread; the callback handles the results for this id.
        RepositoryProvider.startInBackground(callback, error -> {
            error.printStackTrace();
            return null;
        });
    }
}
