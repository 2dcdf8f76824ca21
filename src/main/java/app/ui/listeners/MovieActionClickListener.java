/*
 * Handles two unrelated button clicks, chosen by mode. Mode 0 opens the player screen by class
 * name with a movie's trailer URL. Any other mode starts speech recognition from the search
 * screen, or shows a toast when the supplied list of handlers is empty.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import runtime.Intrinsics;

import java.util.List;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;
import ru.welbero.kinotrend.ui.mobile.DetailActivity;
import ru.welbero.kinotrend.ui.mobile.SearchMobileActivity;

public final class MovieActionClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * An untyped pair whose meaning depends on mode: for 0, target is a DetailActivity and source
     * a Movies item; otherwise target is a List and source a SearchMobileActivity. A mismatched
     * pair fails with ClassCastException in onClick.
     */
    public final java.lang.Object target;
    public final java.lang.Object source;

    @Override
    public void onClick(View view) {
        int currentMode = this.mode;
        java.lang.Object sourceValue = this.source;
        java.lang.Object targetValue = this.target;
        switch (currentMode) {
            case 0:
                DetailActivity detailActivity = (DetailActivity) targetValue;
                Movies movie = (Movies) sourceValue;
                int noIdValue = DetailActivity.NO_ID_VALUE;
                Intrinsics.checkNotNullParameter(detailActivity, "this$0");
                Intrinsics.checkNotNullParameter(movie, "$movie");
                try {
                    // The player is addressed by a class name string. If no such activity can be
                    // started, startActivity throws and the catch below shows the no_app message.
                    Intent intent = new Intent().setClassName(detailActivity, "ru.welbero.kinotrend.ui.PlayerActivity");
                    intent.setData(Uri.parse(movie.getTrailerURL()));
                    intent.putExtra("title", movie.getNameRU() + " / Трейлер");
                    detailActivity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(detailActivity, detailActivity.getString(R.string.no_app), Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                List activities = (List) targetValue;
                SearchMobileActivity searchMobileActivity = (SearchMobileActivity) sourceValue;
                int noValue = SearchMobileActivity.NO_VALUE;
                Intrinsics.checkNotNullParameter(activities, "$activities");
                Intrinsics.checkNotNullParameter(searchMobileActivity, "this$0");
                // Only the list's size is checked; its contents are not read.
                if (activities.size() == 0) {
                    Toast.makeText(searchMobileActivity, "Приложение для распознавания не найдено...", Toast.LENGTH_SHORT).show();
                } else {
                    Intent speechIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    speechIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                    speechIntent.putExtra("android.speech.extra.PROMPT", "Скажите что искать?...");
                    // The result comes back to the activity's onActivityResult under
                    // speechRequestCode.
                    searchMobileActivity.startActivityForResult(speechIntent, searchMobileActivity.speechRequestCode);
                }
        }
    }

    /**
     * The argument order is target, mode, source, which differs from the field order.
     */
    public MovieActionClickListener(java.lang.Object target, int mode, java.lang.Object source) {
        this.mode = mode;
        this.target = target;
        this.source = source;
    }
}
