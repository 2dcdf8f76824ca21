package focus;

import android.app.Activity;
import android.view.View;

import ru.welbero.kinotrend.R;

/**
 * Focus look of the first launch's options, chosen by mode (the launcher's mode 2, the 2.2.9
 * screen's modes 0-2 look the same): the focused option turns accent-coloured and grows a little;
 * it returns to the plain look when focus leaves.
 */
public class FocusScaleListener implements View.OnFocusChangeListener {
    public final int mode;
    public final Activity activity;

    public FocusScaleListener(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (mode) {
            default:
                // The background swaps at once, and only the scale animates.
                view.setBackgroundResource(hasFocus ? R.drawable.card_focused : R.drawable.card_not_focused);
                float scale = hasFocus ? 1.1f : 1.0f;
                // The focused option grows by 10% over 150 ms. A new animation replaces the
                // running one, so quick focus changes end at the right size.
                view.animate().scaleX(scale).scaleY(scale).setDuration(150L).start();
        }
    }
}
