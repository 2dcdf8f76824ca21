/*
 * Handles taps in the quality multi-choice dialog for either MainActivity (mode 0) or
 * FilterActivity (any other mode). Each tap flips a bracketed title such as [HD] in the
 * comma-separated selection string shared with the dialog's creator. The string is then stored
 * under filter_quality, or an empty string is stored when only commas or spaces remain.
 * MainActivity then restyles its filters and reloads movies, while FilterActivity refreshes
 * itself.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import ref.StringHolder;

import runtime.Intrinsics;

import ru.welbero.kinotrend.ui.mobile.MainActivity;
import ru.welbero.kinotrend.ui.mobile.MainActivityFragment;
import ru.welbero.kinotrend.ui.tv.FilterActivity;

import text.StringUtils;

public final class QualityChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final int mode;
    public final StringHolder filter;
    /**
     * Holds the titles in dialog order; which indexes this list.
     */
    public final ArrayList qualities;
    /**
     * Cast to MainActivity or FilterActivity by mode, so the host must match the mode passed in.
     */
    public final AppCompatActivity host;

    @Override
    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        int currentMode = this.mode;
        ArrayList quality = this.qualities;
        StringHolder stringHolder = this.filter;
        AppCompatActivity hostActivity = this.host;
        // This flag is set to 0 when the updated string holds no entries, and it chooses whether
        // the string or "" is saved.
        int storeQuality = 1;
        switch (currentMode) {
            case 0: {
                // isChecked is ignored; adding or removing depends only on whether the bracketed
                // title is already present.
                MainActivity mainActivity = (MainActivity) hostActivity;
                int defaultInt = MainActivity.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(stringHolder, "$p");
                Intrinsics.checkNotNullParameter(quality, "$quality");
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Toggle the chosen "[quality]" entry in the comma-separated filter
                String updated = StringUtils.contains((CharSequence) stringHolder.element, "[" + ((String) quality.get(which)) + ']')
                        ? StringUtils.replace(StringUtils.replace((String) stringHolder.element, "[" + ((String) quality.get(which)) + "],", ""), "[" + ((String) quality.get(which)) + ']', "")
                        : (((CharSequence) stringHolder.element).length() > 0)
                        ? (String) stringHolder.element + ",[" + ((String) quality.get(which)) + ']'
                        : "[" + ((String) quality.get(which)) + ']';
                // Removal deletes "[q]," before a bare "[q]", so a first or middle entry goes with
                // its comma. For example, "[A],[B]" minus A gives "[B]", while minus B gives
                // "[A],".
                stringHolder.element = updated;
                SharedPreferences sharedPreferences = mainActivity.preferences;
                Intrinsics.checkNotNull(sharedPreferences);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                // After trimming and dropping commas, a string like "," is empty. A selection with
                // no titles left is therefore saved as "", even though the holder keeps its
                // commas.
                boolean hasEntries = StringUtils.replace(StringUtils.trim((String) stringHolder.element).toString(), ",", "").length() > 0;
                if (!hasEntries) {
                    storeQuality = 0;
                }
                if (storeQuality != 0) {
                    edit.putString("filter_quality", (String) stringHolder.element);
                } else {
                    edit.putString("filter_quality", "");
                }
                edit.apply();
                // Restyling and reloading come after apply, which has already updated the
                // in-memory preferences.
                mainActivity.updateFilterBackgrounds();
                MainActivityFragment mainActivityFragment = mainActivity.mainFragment;
                // A missing fragment raises an uninitialized-property exception before loadMovies.
                if (mainActivityFragment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFragment");
                    throw null;
                }
                mainActivityFragment.loadMovies();
                break;
            }
            default: {
                // Same toggle and save as mode 0, but the result is shown by refreshing
                // FilterActivity.
                FilterActivity filterActivity = (FilterActivity) hostActivity;
                int initialIndex = FilterActivity.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(stringHolder, "$p");
                Intrinsics.checkNotNullParameter(quality, "$quality");
                Intrinsics.checkNotNullParameter(filterActivity, "this$0");
                String updated = StringUtils.contains((CharSequence) stringHolder.element, "[" + ((String) quality.get(which)) + ']')
                        ? StringUtils.replace(StringUtils.replace((String) stringHolder.element, "[" + ((String) quality.get(which)) + "],", ""), "[" + ((String) quality.get(which)) + ']', "")
                        : (((CharSequence) stringHolder.element).length() > 0)
                        ? (String) stringHolder.element + ",[" + ((String) quality.get(which)) + ']'
                        : "[" + ((String) quality.get(which)) + ']';
                stringHolder.element = updated;
                SharedPreferences sharedPreferences = filterActivity.preferences;
                Intrinsics.checkNotNull(sharedPreferences);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                boolean hasEntries = StringUtils.replace(StringUtils.trim((String) stringHolder.element).toString(), ",", "").length() > 0;
                if (!hasEntries) {
                    storeQuality = 0;
                }
                if (storeQuality != 0) {
                    edit.putString("filter_quality", (String) stringHolder.element);
                } else {
                    edit.putString("filter_quality", "");
                }
                edit.apply();
                // refresh is this branch's only follow-up after saving.
                filterActivity.refresh();
                break;
            }
        }
    }

    /**
     * selection is the holder the dialog's checked states were built from, and qualityList must be
     * in the dialog's item order.
     */
    public QualityChoiceListener(StringHolder selection, ArrayList qualityList, AppCompatActivity hostActivity, int mode) {
        this.mode = mode;
        this.filter = selection;
        this.qualities = qualityList;
        this.host = hostActivity;
    }
}
