package html;

import android.text.Spanned;

import androidx.core.text.HtmlCompat;

/**
 * Adapter: androidx.core.text.HtmlCompat.fromHtml in its legacy mode (what Html.fromHtml(String)
 * did), under the name MovieListCallback calls.
 */
public final class HtmlUtils {
    private HtmlUtils() {
    }

    public static Spanned fromHtml(String source) {
        return HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
