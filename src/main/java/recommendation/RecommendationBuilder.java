package recommendation;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import coil.Coil;
import coil.ImageLoaders;
import coil.request.ImageRequest;

import java.util.Locale;

import ru.welbero.kinotrend.App;
import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;

import utils.TitleUtils;

/**
 * Builds one film's home-screen recommendation card (Android TV before O, Fire TV) as a content
 * recommendation is built: a notification of the recommendation category whose extras carry the
 * background image, content types, genres and running time. The poster is loaded synchronously, so
 * build runs off the main thread.
 */
public final class RecommendationBuilder {
    /** The extras bundle of the content recommendation's fields, and its keys. */
    public static final String EXTRA_CONTENT_INFO = "android.CONTENT_INFO_EXTENSIONS";
    /**
     * These keys go into the contentInfo bundle below, not into the notification's own extras.
     */
    public static final String KEY_CONTENT_TYPE = "android.contentType";
    public static final String KEY_CONTENT_GENRES = "android.contentGenre";
    public static final String KEY_RUNNING_TIME = "android.contentLength";

    /**
     * Set this before build(). A notification without a valid small icon is rejected when it is
     * posted.
     */
    public int smallIcon;

    public Notification build(Movies movie, int width, int height, Intent intent) {
        Context context = App.Companion.getContext();
        // Fetched at the card's size as a software bitmap, so setLargeIcon can take its pixels.
        ImageRequest request = new ImageRequest.Builder(context).data(movie.getPosterURL())
                .size(width, height).allowHardware(false).build();
        // Blocks until the poster loads or fails.
        Drawable poster = ImageLoaders.executeBlocking(Coil.imageLoader(context), request).getDrawable();

        // "драма, приключения" gives the genres "драма" and "приключения"
        String[] genres = movie.getGenre().split(",\\s*");
        // Genre and country go in as given: "драма, приключения" and "Франция" give "драма,
        // приключения · Франция".
        String text = movie.getGenre() + " · " + movie.getCountry();
        Bundle contentInfo = new Bundle();
        contentInfo.putStringArray(KEY_CONTENT_TYPE, new String[]{"android.contentType.movie", "android.contentType.video"});
        contentInfo.putStringArray(KEY_CONTENT_GENRES, genres);
        // The running time in seconds
        contentInfo.putLong(KEY_RUNNING_TIME, TitleUtils.toDurationMillis(movie.getFilmLength()) / 1000);
        Bundle extras = new Bundle();
        // The big poster goes in as an address, not a bitmap.
        extras.putString(Notification.EXTRA_BACKGROUND_IMAGE_URI, movie.getBigPosterURL());
        extras.putBundle(EXTRA_CONTENT_INFO, contentInfo);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setCategory(Notification.CATEGORY_RECOMMENDATION)
                .setContentTitle(movie.getNameRU())
                .setContentText(text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1))
                .setSmallIcon(smallIcon)
                .setColor(context.getResources().getColor(R.color.colorAccent))
                .setGroup("trending")
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addExtras(extras);
        // A poster that failed to load leaves the card without its image
        if (poster instanceof BitmapDrawable) {
            builder.setLargeIcon(((BitmapDrawable) poster).getBitmap());
        }
        return builder.build();
    }
}
