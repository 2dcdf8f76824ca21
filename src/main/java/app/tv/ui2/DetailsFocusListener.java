/*
 * Focus listener that switches a DescriptionViewHolder between two states: when focused it shows
 * the body and full description and hides the header views, and when unfocused it reverses that.
 * The holder is captured at construction, so one listener serves exactly one panel.
 */
package app.tv.ui2;

import android.view.View;

import runtime.Intrinsics;

public final class DetailsFocusListener implements View.OnFocusChangeListener {
    /**
     * Selects a switch branch. Kind 0 and every other value hide and show the same six views and
     * differ only in the name reported if the holder is null.
     */
    public final int kind;
    public final DescriptionViewHolder holder;

    public DetailsFocusListener(DescriptionViewHolder descriptionViewHolder, int i) {
        this.kind = i;
        this.holder = descriptionViewHolder;
    }

    // While focused, the full description replaces the title, subtitle, subline and slogan.
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = this.kind;
        DescriptionViewHolder descriptionViewHolder = this.holder;
        // DescriptionViewHolder registers kind 1, which lands in the default branch.
        switch (i) {
            case 0: {
                Intrinsics.checkNotNullParameter(descriptionViewHolder, "$vh");
                View descriptionView = descriptionViewHolder.descriptionView;
                View bodyView = descriptionViewHolder.bodyView;
                View sloganView = descriptionViewHolder.sloganView;
                View sublineLayout = descriptionViewHolder.sublineLayout;
                View subtitleView = descriptionViewHolder.subtitleView;
                View titleView = descriptionViewHolder.titleView;
                if (hasFocus) {
                    // 8 is View.GONE, which takes the header views out of layout so the freed
                    // space goes to the description, rather than only hiding them as INVISIBLE
                    // would.
                    titleView.setVisibility(8);
                    subtitleView.setVisibility(8);
                    sublineLayout.setVisibility(8);
                    sloganView.setVisibility(8);
                    bodyView.setVisibility(0);
                    descriptionView.setVisibility(0);
                    return;
                }
                // 0 is View.VISIBLE. Losing focus restores the header and takes the body and
                // description back out of layout, so each focus change sets all six views without
                // depending on the previous state.
                titleView.setVisibility(0);
                subtitleView.setVisibility(0);
                sublineLayout.setVisibility(0);
                sloganView.setVisibility(0);
                bodyView.setVisibility(8);
                descriptionView.setVisibility(8);
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(descriptionViewHolder, "this$0");
                View descriptionView = descriptionViewHolder.descriptionView;
                View bodyView = descriptionViewHolder.bodyView;
                View sloganView = descriptionViewHolder.sloganView;
                View sublineLayout = descriptionViewHolder.sublineLayout;
                View subtitleView = descriptionViewHolder.subtitleView;
                View titleView = descriptionViewHolder.titleView;
                if (hasFocus) {
                    titleView.setVisibility(8);
                    subtitleView.setVisibility(8);
                    sublineLayout.setVisibility(8);
                    sloganView.setVisibility(8);
                    bodyView.setVisibility(0);
                    descriptionView.setVisibility(0);
                    return;
                }
                titleView.setVisibility(0);
                subtitleView.setVisibility(0);
                sublineLayout.setVisibility(0);
                sloganView.setVisibility(0);
                bodyView.setVisibility(8);
                descriptionView.setVisibility(8);
                return;
            }
        }
    }
}
