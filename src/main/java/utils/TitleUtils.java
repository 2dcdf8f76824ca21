package utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.format.Formatter;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;
import ru.welbero.kinotrend.model.Torrent;
import ru.welbero.kinotrend.ui.TorrentDetailsActivity;

/**
 * Helpers shared by the screens: the stored filters and sort order applied to the movie list, a
 * choice toggled in a filter, title matching, film length, the grid's column count and card size,
 * TV detection, file sizes, focus styles, whether recommendations are due, and opening a film's
 * torrents.
 */
public final class TitleUtils {
    private TitleUtils() {
    }

    /**
     * The movies that pass the stored filters, in the stored order. Country and genre keep a movie
     * that has any of the chosen ones ("filter_country", "filter_genre": comma-separated), quality
     * one that has a torrent of any chosen type ("filter_quality": "[type]" entries), rating one
     * rated at least "filter_r" ("0": no rating filter). "sort_by" "rating" puts the best rated
     * first, "date" the newest torrents first.
     */
    public static List<Movies> filterMovies(List<?> movies, SharedPreferences preferences) {
        // An unset filter gives no entries, and that filter then keeps every movie.
        List<String> countries = entries(preferences.getString("filter_country", ""));
        List<String> genres = entries(preferences.getString("filter_genre", ""));
        List<String> qualities = entries(preferences.getString("filter_quality", ""));
        // filter_r is a string preference; text that is not a number throws NumberFormatException
        // here.
        float rating = Float.parseFloat(preferences.getString("filter_r", "0"));
        List<Movies> result = new ArrayList<>();
        for (Object item : movies) {
            Movies movie = (Movies) item;
            // Both sides are trimmed and lower-cased: with "USA, France" chosen, a movie of
            // "france, Italy" is kept.
            if (!countries.isEmpty() && Collections.disjoint(countries, entries(movie.getCountry()))) {
                continue;
            }
            if (!genres.isEmpty() && Collections.disjoint(genres, entries(movie.getGenre()))) {
                continue;
            }
            if (!qualities.isEmpty()) {
                List<String> types = new ArrayList<>();
                for (Torrent torrent : movie.getTorrents()) {
                    // A torrent of type " 1080p " becomes "[1080p]", the form the stored quality
                    // entries have.
                    types.add(("[" + torrent.getType().trim() + "]").toLowerCase(Locale.ROOT));
                }
                if (Collections.disjoint(qualities, types)) {
                    continue;
                }
            }
            // A movie rated exactly at the threshold passes: with 7 chosen, a 7.0 stays and a 6.9
            // goes.
            if (rating > 0 && movie.getRatingFloat() < rating) {
                continue;
            }
            result.add(movie);
        }
        if ("rating".equals(preferences.getString("sort_by", "date"))) {
            // b before a gives descending order; the sort is stable, so equal ratings keep their
            // catalogue order.
            Collections.sort(result, (a, b) -> Float.compare(b.getRatingFloat(), a.getRatingFloat()));
        } else {
            // Any sort_by other than "rating", or none, sorts by date, newest first.
            Collections.sort(result, (a, b) -> b.getTorrentsDate().compareTo(a.getTorrentsDate()));
        }
        return result;
    }

    /** Comma-separated entries, trimmed and lower-cased, blanks dropped. */
    private static List<String> entries(String list) {
        List<String> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        // For example "a, ,B" gives [a, b].
        for (String entry : list.split(",")) {
            if (!entry.trim().isEmpty()) {
                result.add(entry.trim().toLowerCase(Locale.ROOT));
            }
        }
        return result;
    }

    /**
     * The comma-separated filter with the entry dropped when it holds it and added when not, by
     * whole entries, so a name found inside another one is neither cut out of it nor left behind
     * as an empty entry.
     */
    public static String toggleFilterEntry(String filter, String entry) {
        // Unlike entries(), entries here are not trimmed or lower-cased: "a,b" toggled with "A"
        // gives "a,b,A".
        List<String> result = new ArrayList<>(Arrays.asList(filter.split(",")));
        // This drops the empty strings that an empty filter or a leading or doubled comma leaves.
        result.removeIf(String::isEmpty);
        // "a,b" with "a" gives "b"; "a,b" with "c" gives "a,b,c".
        if (!result.remove(entry)) {
            result.add(entry);
        }
        return String.join(",", result);
    }

    /** A title for comparison: lower case, "ё" as "е", punctuation dropped, spaces collapsed. */
    public static String normalize(String title) {
        // Locale.ROOT keeps lower-casing the same in any device language: "Ёлки, 2!" gives "елки
        // 2".
        return title.toLowerCase(Locale.ROOT).replace('ё', 'е')
                .replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    /** A film length "H:MM" in milliseconds; 0 when it is not one. */
    public static long toDurationMillis(String length) {
        // "1:5:0" has three parts and "95" has one, so both give 0.
        String[] parts = length == null ? new String[0] : length.trim().split(":");
        if (parts.length != 2) {
            return 0L;
        }
        try {
            // "2:15" gives (2 × 60 + 15) × 60000 = 8100000 ms. Minutes above 59 are taken as they
            // are.
            return (Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60_000L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Columns of the movie grid, at least two: the cards (card_width and the spacing between cards)
     * that fit in the width of the resources' metrics, so a density override counts, less the
     * grid's padding.
     */
    public static int getColumnCount(Context context) {
        Resources resources = context.getResources();
        float spacing = resources.getDimension(R.dimen.lb_browse_item_horizontal_spacing);
        // One spacing is added because n cards need n widths and n − 1 gaps, so this width divided
        // by card plus spacing gives n.
        float width = resources.getDisplayMetrics().widthPixels + spacing
                - resources.getDimension(R.dimen.lb_browse_padding_start) - resources.getDimension(R.dimen.lb_browse_padding_end);
        // With 1080 px, padding 2 × 48, spacing 16 and cards 200: (1080 + 16 − 96) / 216 = 4.6, so
        // 4 columns.
        return Math.max(2, (int) (width / (resources.getDimension(R.dimen.card_width) + spacing)));
    }

    /** Whether the device is a TV: the television UI mode or the leanback feature. */
    public static boolean isTelevision(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    /**
     * The scale of a movie card in the phone grid: the screen's width shared among count cards
     * 155 dp wide (MovieAdapter sizes its cards by it).
     */
    public static float getCardScale(Context context, int count) {
        // 360 dp and 2 cards give 360 / 310 ≈ 1.16.
        return context.getResources().getConfiguration().screenWidthDp / (155f * count);
    }

    /**
     * Opens the film's torrents, skipping its details; the torrent list keeps the torrents of the
     * stored quality filter itself.
     */
    public static void openTorrent(Context context, String quality, Movies movie) {
        Intent intent = new Intent(context, TorrentDetailsActivity.class);
        intent.putExtra("id", movie.getFilmID());
        // NEW_TASK lets a context that is not an activity start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A size in bytes as the device shows file sizes, for example "4,29 ГБ". */
    public static String formatFileSize(Context context, long bytes) {
        return Formatter.formatFileSize(context, bytes);
    }

    /**
     * Whether the TV recommendations and channel are to be refreshed after a load: on a leanback
     * or Fire TV device, as the boot receiver schedules them.
     */
    public static boolean shouldUpdateRecommendations(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // The Fire TV feature is checked apart from leanback; either one is enough.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                || packageManager.hasSystemFeature("amazon.hardware.fire_tv");
    }

    /** The plain look of an option that takes D-pad focus; its focus listener changes it. */
    public static void applyFocusStyle(View view) {
        view.setBackgroundResource(R.drawable.card_not_focused);
    }
}
