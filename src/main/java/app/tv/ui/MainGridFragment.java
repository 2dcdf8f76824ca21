/*
 * Shows the catalogue's load-error screen in the grid container, with a spinner first. onCreate
 * adds a SpinnerFragment to that container. onStart then waits one second on the main thread
 * before removing the spinner and filling in the error image, message and retry button, and onStop
 * cancels that wait. Retry pops the back stack and reloads the VerticalGridFragment found in the
 * container.
 */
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

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import androidx.leanback.app.ErrorSupportFragment;
import androidx.leanback.widget.TitleView;

import runtime.Intrinsics;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.presenter.CustomTitleView;
import ru.welbero.kinotrend.ui.tv.VerticalGridFragment;

public final class MainGridFragment extends ErrorSupportFragment {
    /**
     * Bound to the main looper, so the delayed task runs on the UI thread, where fragment
     * transactions and view changes are allowed.
     */
    public final Handler handler;
    /**
     * Set in onCreate and removed by the task posted in onStart; onCreate runs before onStart, so
     * the field is already set when the task runs.
     */
    public SpinnerFragment spinnerFragment;
    public static final int START_INDEX = 0;

    public MainGridFragment() {
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The posted task holds this fragment, so onStop() has to cancel it; the one-second
        // delay postpones the work until after start.
        handler.postDelayed(() -> {
            // The spinner gives way to the error content; its button goes back to the grid,
            // which loads the catalogue again.
            getParentFragmentManager().beginTransaction().remove(spinnerFragment).commit();
            setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.lb_ic_sad_cloud));
            setMessage(getString(R.string.load_error));
            setDefaultBackground(true);
            setButtonText(getString(R.string.retry));
            setButtonClickListener(button -> {
                final FragmentManager fragments = getParentFragmentManager();
                // Popping undoes the replace that LoadMoviesCallback.handleError put on the back
                // stack. The container then holds the grid fragment again when it is looked up and
                // cast.
                fragments.popBackStackImmediate();
                ((VerticalGridFragment) fragments.findFragmentById(R.id.vertical_grid_fragment)).reloadContent();
            });
        }, 1000L);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Drops every pending callback on this handler, so the task posted in onStart() never runs
        // after the fragment stops.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setTitle(getResources().getString(R.string.app_name));
        this.spinnerFragment = new SpinnerFragment();
        // The spinner goes into the parent's container by id, the same container the error screen
        // sits in, and stays there until the delayed task removes it.
        final FragmentManager manager = getParentFragmentManager();
        Intrinsics.checkNotNull(manager);
        final FragmentTransaction transaction = manager.beginTransaction();
        final SpinnerFragment fragment = this.spinnerFragment;
        Intrinsics.checkNotNull(fragment);
        transaction.add(R.id.vertical_grid_fragment, fragment);
        transaction.commit();
    }

    public static final class SpinnerFragment extends Fragment {
        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            // A null container throws here, so the spinner works only when it is attached to a
            // parent view.
            Intrinsics.checkNotNull(container);
            ProgressBar progressBar = new ProgressBar(container.getContext());
            if (container instanceof FrameLayout) {
                final Resources resources = getResources();
                Intrinsics.checkNotNullExpressionValue(resources, "resources");
                final int width = resources.getDimensionPixelSize(R.dimen.spinner_width);
                final int height = resources.getDimensionPixelSize(R.dimen.spinner_height);
                // Only a FrameLayout parent gets the fixed spinner size, and gravity 17 is
                // Gravity.CENTER, which centres it. Other parents keep the ProgressBar's default
                // layout.
                progressBar.setLayoutParams(new FrameLayout.LayoutParams(width, height, 17));
            }
            return progressBar;
        }
    }
}
