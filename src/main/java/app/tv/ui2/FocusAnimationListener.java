/*
 * Focus listener shared by the title bar buttons and the torrent rows: on focus it scales the view
 * up with a short animation and marks it, and on focus loss it scales the view back and clears the
 * mark. Kinds 0, 1 and 2 expect a CustomTitleView as target and a Context as payload, and they
 * tint the search, sort or settings button with the accent color or white. Any other kind expects
 * SharedPreferences and a TorrentViewHolder and changes the row backgrounds instead, choosing them
 * by a stored device flag.
 */
package app.tv.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import ui.cards.TorrentViewHolder;
import androidx.core.content.ContextCompat;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.presenter.CustomTitleView;

import runtime.Intrinsics;

public final class FocusAnimationListener implements View.OnFocusChangeListener {
    /**
     * Decides both which branch runs and how target and payload are cast; a pair whose types do
     * not match the kind throws ClassCastException on the first focus change.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public FocusAnimationListener(Object obj, int i, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (i) {
            case 0: {
                ScaleAnimation scaleAnimation;
                CustomTitleView customTitleView = (CustomTitleView) target;
                Context context = (Context) payload;
                int noFlags = CustomTitleView.NO_FLAGS;
                Intrinsics.checkNotNullParameter(customTitleView, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                ImageView imageView = customTitleView.searchButton;
                if (hasFocus) {
                    // MULTIPLY blends the color with the icon's pixels, so the icon keeps its
                    // shape and transparency while taking on the accent tint; focus loss switches
                    // the tint to white.
                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    // Arguments: x from 1.0 to 1.15, y from 1.0 to 1.15, pivot types 1 (relative
                    // to self) at 0.5 and 1.0. The view therefore grows about its bottom center: a
                    // 100 px wide button ends up 115 px wide with its bottom edge fixed.
                    scaleAnimation = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f, 1, 0.5f, 1, 1.0f);
                } else {
                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    scaleAnimation = new ScaleAnimation(1.15f, 1.0f, 1.15f, 1.0f, 1, 0.5f, 1, 1.0f);
                }
                // Fill-after keeps the last frame after the 100 ms, so the view stays enlarged
                // while focused, and the shrink on focus loss starts from 1.15 to bring it back to
                // normal size. Only the drawn image scales; the layout bounds stay the same.
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setDuration(100L);
                view.startAnimation(scaleAnimation);
                return;
            }
            case 1: {
                ScaleAnimation scaleAnimation;
                CustomTitleView customTitleView = (CustomTitleView) target;
                Context context = (Context) payload;
                int noFlags = CustomTitleView.NO_FLAGS;
                Intrinsics.checkNotNullParameter(customTitleView, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                ImageView imageView = customTitleView.sortButton;
                if (hasFocus) {
                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    scaleAnimation = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f, 1, 0.5f, 1, 1.0f);
                } else {
                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    scaleAnimation = new ScaleAnimation(1.15f, 1.0f, 1.15f, 1.0f, 1, 0.5f, 1, 1.0f);
                }
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setDuration(100L);
                view.startAnimation(scaleAnimation);
                return;
            }
            case 2: {
                CustomTitleView customTitleView = (CustomTitleView) target;
                Context context = (Context) payload;
                int noFlags = CustomTitleView.NO_FLAGS;
                Intrinsics.checkNotNullParameter(customTitleView, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                // Same as the two branches above but for the settings button, with each animation
                // built in its own path.
                ImageView imageView = customTitleView.settingsButton;
                if (hasFocus) {
                    imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    ScaleAnimation growAnimation = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f, 1, 0.5f, 1, 1.0f);
                    growAnimation.setFillAfter(true);
                    growAnimation.setDuration(100L);
                    view.startAnimation(growAnimation);
                    return;
                }
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), PorterDuff.Mode.MULTIPLY);
                Intrinsics.checkNotNullExpressionValue(view, "view");
                ScaleAnimation shrinkAnimation = new ScaleAnimation(1.15f, 1.0f, 1.15f, 1.0f, 1, 0.5f, 1, 1.0f);
                shrinkAnimation.setFillAfter(true);
                shrinkAnimation.setDuration(100L);
                view.startAnimation(shrinkAnimation);
                return;
            }
            default: {
                SharedPreferences sharedPreferences = (SharedPreferences) target;
                TorrentViewHolder torrentViewHolder = (TorrentViewHolder) payload;
                Intrinsics.checkNotNullParameter(torrentViewHolder, "$holder");
                View rootView = torrentViewHolder.rootView;
                View contentView = torrentViewHolder.bgView;
                if (hasFocus) {
                    Intrinsics.checkNotNullExpressionValue(view, "view");
                    // Rows grow to 1.1 rather than 1.15, still pivoting at the bottom center.
                    ScaleAnimation growAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 1, 0.5f, 1, 1.0f);
                    growAnimation.setFillAfter(true);
                    growAnimation.setDuration(100L);
                    view.startAnimation(growAnimation);
                    // A missing device_tv key counts as false. When it is true only the content
                    // view gets the bg_rec_a drawable and the root view keeps its current
                    // background; otherwise both views get the fastlane_background_tr color.
                    if (sharedPreferences.getBoolean("device_tv", false)) {
                        contentView.setBackgroundResource(R.drawable.bg_rec_a);
                        return;
                    } else {
                        rootView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.fastlane_background_tr));
                        contentView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.fastlane_background_tr));
                        return;
                    }
                }
                // On focus loss both views get colorTr whatever the device flag, which also
                // replaces the bg_rec_a drawable set on gaining focus.
                Intrinsics.checkNotNullExpressionValue(view, "view");
                ScaleAnimation shrinkAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 1, 0.5f, 1, 1.0f);
                shrinkAnimation.setFillAfter(true);
                shrinkAnimation.setDuration(100L);
                view.startAnimation(shrinkAnimation);
                rootView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.colorTr));
                contentView.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.colorTr));
                return;
            }
        }
    }
}
