package ru.welbero.kinotrend.ui.mobile;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.MovieListCallback;

import bindings.DetailBinding;

import repository.RepositoryProvider;

import ru.welbero.kinotrend.R;

/**
 * The phone's film details for the int extra "id". The catalogue is loaded in the background and
 * MovieListCallback mode 1 sets the layout and fills it.
 */
public final class DetailActivity extends AppCompatActivity {
    // the id when the extra is missing: no film has it
    public static final int NO_ID_VALUE = -1;

    public DetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is only inflated here; setting it as the content view is left to the
        // callback's mode 1.
        binding = DetailBinding.inflate(getLayoutInflater());
        int id = getIntent().getIntExtra("id", NO_ID_VALUE);
        // A failed load is only printed; the user sees no message.
        RepositoryProvider.startInBackground(new MovieListCallback(this, id, 1), error -> {
            error.printStackTrace();
            return null;
        });
    }

    /** A focused button has the accent background, one without focus the plain one. */
    public void setHighlightBackground(View view, boolean focused) {
        view.setBackgroundResource(focused ? R.drawable.card_focused : R.drawable.card_not_focused);
    }
}
