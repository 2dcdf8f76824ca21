/*
 * Looks up the views of the leanback details description panel once, when the holder is built, and
 * keeps them in final fields for the code that binds a movie into it. Alongside the views it
 * measures the title and subtitle font metrics and reads spacing dimensions from resources, so
 * these layout values are computed a single time per holder. Focus handling is wired here too: the
 * scroll area is made focusable and given a DetailsFocusListener, which toggles between the short
 * header and the full description.
 */
package app.tv.ui2;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import ru.welbero.kinotrend.R;

import runtime.Intrinsics;

public final class DescriptionViewHolder extends Presenter.ViewHolder {
    public final TextView bodyView;
    /**
     * Sum of the title baseline dimension and the title font ascent, set once in the constructor;
     * see the worked example there.
     */
    public final int descriptionBaseline;
    public final TextView descriptionView;
    public final LinearLayout ratingMpaaLayout;
    public final TextView ratingMpaaView;
    public final LinearLayout ageLimitsLayout;
    public final TextView ratingAgeLimitsView;
    public final ImageView ratingImdbImage;
    public final TextView ratingImView;
    public final TextView ratingKView;
    public final TextView sloganView;
    public final ScrollView scrollView;
    public final LinearLayout sublineLayout;
    /**
     * Snapshot of the subtitle font as configured when the holder was built; it is not refreshed
     * if the text size or typeface changes later.
     */
    public final Paint.FontMetricsInt subtitleMetrics;
    public final TextView subtitleView;
    public final int titleLineSpacing;
    public final Paint.FontMetricsInt titleMetrics;
    public final TextView titleView;
    /**
     * Spacing values read once from dimension resources, already converted to pixels for the
     * screen density.
     */
    public final int underTitleMargin;
    public final TextView timeView;
    public final ImageView timeImageView;

    public final TextView dateView;

    public final ImageView ratingKpImage;

    /**
     * Builds a throwaway anti-aliased Paint (flag 1) that carries the view's text size and
     * typeface, so the returned metrics match what that TextView draws with at this moment; later
     * changes to the view's size or font are not reflected.
     */
    public static Paint.FontMetricsInt measureFontMetrics(TextView v) {
        Paint textPaint = new Paint(1);
        textPaint.setTextSize(v.getTextSize());
        textPaint.setTypeface(v.getTypeface());
        Paint.FontMetricsInt textFontMetrics = textPaint.getFontMetricsInt();
        Intrinsics.checkNotNullExpressionValue(textFontMetrics, "paint.fontMetricsInt");
        return textFontMetrics;
    }

    /**
     * Each findViewById result is checked for null and then cast. A layout that lacks one of these
     * ids, or that uses a different widget type for it, therefore fails here with an exception
     * rather than later during binding.
     */
    public DescriptionViewHolder(View view) {
        super(view);
        View title = view.findViewById(R.id.lb_details_description_title);
        Intrinsics.checkNotNullExpressionValue(title, "view.findViewById(R.id.l…etails_description_title)");
        this.titleView = (TextView) title;
        View subtitle = view.findViewById(R.id.lb_details_description_subtitle);
        Intrinsics.checkNotNullExpressionValue(subtitle, "view.findViewById(R.id.l…ils_description_subtitle)");
        this.subtitleView = (TextView) subtitle;
        View body = view.findViewById(R.id.lb_details_description_body);
        Intrinsics.checkNotNullExpressionValue(body, "view.findViewById(R.id.l…details_description_body)");
        this.bodyView = (TextView) body;
        View time = view.findViewById(R.id.lb_details_time);
        Intrinsics.checkNotNullExpressionValue(time, "view.findViewById(R.id.lb_details_time)");
        this.timeView = (TextView) time;
        View timeImage = view.findViewById(R.id.lb_details_time_img);
        Intrinsics.checkNotNullExpressionValue(timeImage, "view.findViewById(R.id.lb_details_time_img)");
        this.timeImageView = (ImageView) timeImage;
        View date = view.findViewById(R.id.lb_details_date);
        Intrinsics.checkNotNullExpressionValue(date, "view.findViewById(R.id.lb_details_date)");
        this.dateView = (TextView) date;
        View slogan = view.findViewById(R.id.lb_details_slogan);
        Intrinsics.checkNotNullExpressionValue(slogan, "view.findViewById(R.id.lb_details_slogan)");
        this.sloganView = (TextView) slogan;
        View ratingK = view.findViewById(R.id.lb_details_rating_k);
        Intrinsics.checkNotNullExpressionValue(ratingK, "view.findViewById(R.id.lb_details_rating_k)");
        this.ratingKView = (TextView) ratingK;
        View ratingIm = view.findViewById(R.id.lb_details_rating_im);
        Intrinsics.checkNotNullExpressionValue(ratingIm, "view.findViewById(R.id.lb_details_rating_im)");
        this.ratingImView = (TextView) ratingIm;
        View ratingKp = view.findViewById(R.id.lb_details_rating_kp);
        Intrinsics.checkNotNullExpressionValue(ratingKp, "view.findViewById(R.id.lb_details_rating_kp)");
        this.ratingKpImage = (ImageView) ratingKp;
        View ratingImdb = view.findViewById(R.id.lb_details_rating_imdb);
        Intrinsics.checkNotNullExpressionValue(ratingImdb, "view.findViewById(R.id.lb_details_rating_imdb)");
        this.ratingImdbImage = (ImageView) ratingImdb;
        View description = view.findViewById(R.id.lb_details_description);
        Intrinsics.checkNotNullExpressionValue(description, "view.findViewById(R.id.lb_details_description)");
        this.descriptionView = (TextView) description;
        View scroll = view.findViewById(R.id.lb_details_scroll);
        Intrinsics.checkNotNullExpressionValue(scroll, "view.findViewById(R.id.lb_details_scroll)");
        this.scrollView = (ScrollView) scroll;
        View subline = view.findViewById(R.id.lb_details_subline);
        Intrinsics.checkNotNullExpressionValue(subline, "view.findViewById(R.id.lb_details_subline)");
        this.sublineLayout = (LinearLayout) subline;
        View mpaaLayout = view.findViewById(R.id.LLratingMPAA);
        Intrinsics.checkNotNullExpressionValue(mpaaLayout, "view.findViewById(R.id.LLratingMPAA)");
        this.ratingMpaaLayout = (LinearLayout) mpaaLayout;
        View mpaa = view.findViewById(R.id.ratingMPAA);
        Intrinsics.checkNotNullExpressionValue(mpaa, "view.findViewById(R.id.ratingMPAA)");
        this.ratingMpaaView = (TextView) mpaa;
        View ageLayout = view.findViewById(R.id.LLratingAgeLimits);
        Intrinsics.checkNotNullExpressionValue(ageLayout, "view.findViewById(R.id.LLratingAgeLimits)");
        this.ageLimitsLayout = (LinearLayout) ageLayout;
        View ageLimits = view.findViewById(R.id.ratingAgeLimits);
        Intrinsics.checkNotNullExpressionValue(ageLimits, "view.findViewById(R.id.ratingAgeLimits)");
        this.ratingAgeLimitsView = (TextView) ageLimits;
        Paint.FontMetricsInt titleFontMetrics = measureFontMetrics(this.titleView);
        // Pixel size of the title baseline, combined with the ascent below.
        int dimensionPixelSize = view.getResources().getDimensionPixelSize(R.dimen.lb_details_description_title_baseline);
        // The scroll area must be focusable to receive D-pad focus at all; without this the
        // listener would never fire. Kind 1 selects the listener's default branch.
        this.scrollView.setFocusable(true);
        this.scrollView.setOnFocusChangeListener(new DetailsFocusListener(this, 1));
        // Ascent is negative, being the distance above the baseline, so for example an ascent of
        // -36 with a 52 px baseline dimension gives 16.
        this.descriptionBaseline = titleFontMetrics.ascent + dimensionPixelSize;
        this.underTitleMargin = view.getResources().getDimensionPixelSize(R.dimen.lb_details_description_under_title_baseline_margin);
        view.getResources().getDimensionPixelSize(R.dimen.lb_details_description_under_subtitle_baseline_margin);
        this.titleLineSpacing = view.getResources().getDimensionPixelSize(R.dimen.lb_details_description_title_line_spacing);
        this.titleMetrics = measureFontMetrics(this.titleView);
        this.subtitleMetrics = measureFontMetrics(this.subtitleView);
        measureFontMetrics(this.bodyView);
        // Line caps: the title stops growing at 3 lines, the body at 8 and the full description at
        // 23.
        this.titleView.setMaxLines(3);
        this.bodyView.setMaxLines(8);
        this.descriptionView.setMaxLines(23);
    }
}
