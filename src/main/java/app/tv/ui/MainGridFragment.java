package app.tv.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.leanback.app.w_2;
import androidx.leanback.widget.TitleView;
import androidx.leanback.widget.a3_2;
import androidx.leanback.widget.c3_2;

import runtime.Intrinsics;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.presenter.CustomTitleView;

/**
 * Grid screen that shows a progress spinner over the grid container until content arrives and runs
 * a delayed task while started.
 */
public final class MainGridFragment extends w_2 {
    public final Handler handler;
    public SpinnerFragment spinnerFragment;
    public static final int START_INDEX = 0;

    public MainGridFragment() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void G() {
        super.G();
        // The posted task holds this fragment, so it has to be cancelled in H(); the one-second
        // delay postpones the work until after start.
        handler.postDelayed(new androidx.activity.b_2(26, this), 1000L);
    }

    @Override
    public final void H() {
        this.X = true;
        // Drops every pending callback on this handler, so the delayed task from G() never runs
        // after the fragment stops.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void w(Bundle paramBundle) {
        super.w(paramBundle);
        final String title = this.m().getString(R.string.app_name);
        this.q0 = title;
        // The title adapter can be null before the title view exists; in that case the title is
        // only kept in q0.
        c3_2 titleAdapter = s0;
        if (titleAdapter != null) {
            final a3_2 adapter = (a3_2) titleAdapter;
            final int type = adapter.a;
            final ViewGroup titleView = adapter.b;
            // Type 0 wraps a plain TitleView and every other type wraps a CustomTitleView, so the
            // cast has to match the adapter's type.
            switch (type) {
                default: {
                    ((CustomTitleView) titleView).setTitle(title);
                    break;
                }
                case 0: {
                    ((TitleView) titleView).setTitle(title);
                    break;
                }
            }
        }
        // The spinner is added into the same container the grid uses, so whoever later replaces
        // that container also removes the spinner.
        this.spinnerFragment = new SpinnerFragment();
        final FragmentManager manager = this.M;
        Intrinsics.checkNotNull(manager);
        final BackStackRecord transaction = new BackStackRecord(manager);
        final SpinnerFragment fragment = this.spinnerFragment;
        Intrinsics.checkNotNull(fragment);
        transaction.f(R.id.vertical_grid_fragment, fragment, null, 1);
        transaction.e(false);
    }

    public static final class SpinnerFragment extends Fragment {
        @Override
        public final View x(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            Intrinsics.checkNotNull(container);
            // Inflater and layout resources are not used; the spinner is built in code from the
            // container's context.
            ProgressBar progressBar = new ProgressBar(container.getContext());
            // Size and centering (gravity 17) are applied only inside a FrameLayout, because other
            // parents expect their own LayoutParams type.
            if (container instanceof FrameLayout) {
                final Resources resources = m();
                Intrinsics.checkNotNullExpressionValue(resources, "resources");
                final int width = resources.getDimensionPixelSize(R.dimen.spinner_width);
                final int height = resources.getDimensionPixelSize(R.dimen.spinner_height);
                progressBar.setLayoutParams(new FrameLayout.LayoutParams(width, height, 17));
            }
            return progressBar;
        }
    }
}
