/*
 * Serves search suggestions from the movie list as a content provider in which only query does
 * work and the insert, update and delete calls throw. query accepts only URIs whose first path
 * segment is "search" and builds a Russian-title query and an original-title query from the first
 * selection argument. It then loads the whole movie list on a worker thread while the caller
 * waits, and returns the matching movies as rows of a MatrixCursor. Failures, including an
 * interrupt while waiting, leave unchanged through sneakyThrow.
 */
package ru.welbero.kinotrend.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import collections.CollectionUtils;
import collections.EmptyLists;

import utils.TitleUtils;

import support.StringHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.model.Movies;

import tasks.LoadTask;

import text.StringUtils;

/**
 * The columns use Android's search-suggestion names; query always builds its cursor with these,
 * whatever projectionColumns the caller passes.
 */
public final class KTProvider extends ContentProvider {
    public final String[] projection = {
            "_id", "suggest_intent_data_id", "suggest_text_1", "suggest_text_2",
            "suggest_result_card_image", "suggest_production_year", "suggest_duration", "suggest_content_type"
    };

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        throw new UnsupportedOperationException("Requested operation not supported");
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        throw new UnsupportedOperationException("Requested operation not supported");
    }

    @Override
    public final Cursor query(Uri uri, String[] projectionColumns, String selection, String[] selectionArgs, String sortOrder) {
        try {
            Intrinsics.checkNotNullParameter(uri, "uri");
            List<String> pathSegments = uri.getPathSegments();
            Intrinsics.checkNotNullExpressionValue(pathSegments, "uri.pathSegments");
            if (!Intrinsics.areEqual(CollectionUtils.firstOrNull(pathSegments), "search")) {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
            // The cursor stays null, and the caller gets null, when selectionArgs is null or
            // empty, or when its first value is null or "dummy".
            MatrixCursor cursor = null;
            if (selectionArgs != null) {
                String searchText;
                if ((selectionArgs.length == 0 ? 1 : 0) != 0) {
                    searchText = null;
                } else {
                    searchText = selectionArgs[0];
                }
                if (searchText != null && !Intrinsics.areEqual(searchText, "dummy")) {
                    // Locale.ROOT keeps the lowercasing independent of the device language, so the
                    // same query gives the same text on every device.
                    String lowerText = searchText.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowerText, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                    // Turns "title (other title)" into "title | other title", with \u0451 replaced by \u0435
                    List parts = StringUtils.split(StringUtils.replace(lowerText, ")", ""), new String[]{" ("});
                    String normalized = StringUtils.replace(StringUtils.replace(StringUtils.replace(parts.size() > 2
                            ? String.valueOf(searchText.charAt(StringUtils.lastIndex(searchText) - 1))
                            : (String) CollectionUtils.first(parts) + " | " + (String) CollectionUtils.last(parts),
                            "\u0451", "\u0435"), "(", ""), ")", "");
                    // The last " | " part becomes the query for the Russian name and the first
                    // part the query for the original name; for "title (other title)" these are
                    // "other title" and "title". Text without " (" splits into one part, so first
                    // and last are the same and both queries come from one string.
                    String ruQuery = TitleUtils.normalize((String) CollectionUtils.last(StringUtils.split(normalized, new String[]{" | "})));
                    String originalQuery = TitleUtils.normalize((String) CollectionUtils.first(StringUtils.split(normalized, new String[]{" | "})));
                    RepositoryProvider provider = RepositoryProvider.INSTANCE;
                    // holder.value starts as the empty list, so the loop below reads that list if
                    // the task leaves it unchanged.
                    StringHolder holder = new StringHolder();
                    holder.value = EmptyLists.INSTANCE;
                    // Loads the movie list on a worker thread and waits for it
                    LoadTask task = new LoadTask(8, holder);
                    Thread thread = new threads.WorkerThread(task);
                    thread.start();
                    // join blocks the calling thread until the load ends and makes the worker's
                    // write to holder visible here; its InterruptedException leaves through
                    // sneakyThrow.
                    thread.join();
                    Iterable all = (List) holder.value;
                    ArrayList matches = new ArrayList<>();
                    for (Object item : all) {
                        Object movieRef;
                        Object matchRef = movieRef = item;
                        Movies movie = (Movies) movieRef;
                        String nameRU = movie.getNameRU();
                        Locale locale = Locale.ROOT;
                        String lowerRu = nameRU.toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(lowerRu, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                        int hit;
                        // A movie matches when its normalized lowercase Russian name contains
                        // ruQuery; only if it does not is the original name tested against
                        // originalQuery, so each movie is added at most once.
                        if (!StringUtils.contains(TitleUtils.normalize(lowerRu), ruQuery)) {
                            String lowerOriginal = movie.getNameOriginal().toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerOriginal, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                            if (!StringUtils.contains(TitleUtils.normalize(lowerOriginal), originalQuery)) {
                                hit = 0;
                            } else {
                                hit = 1;
                            }
                        } else {
                            hit = 1;
                        }
                        if (hit != 0) {
                            matches.add(matchRef);
                        }
                    }
                    // The cursor is created even when nothing matches, so a search with no hits
                    // returns an empty cursor rather than null.
                    cursor = new MatrixCursor(this.projection);
                    if (!matches.isEmpty()) {
                        for (Movies movie : (ArrayList<Movies>) matches) {
                            // Each matching movie fills the values of its own new row.
                            movie.copyToCursor(cursor.newRow());
                        }
                    }
                }
            }
            return cursor;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        throw new UnsupportedOperationException("Requested operation not supported");
    }

    @Override
    public final String getType(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public final boolean onCreate() {
        // Nothing is set up at creation; each query does its own loading.
        return true;
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked ones included, is rethrown as
     * is without being declared; the return type only lets callers write throw before the call.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
