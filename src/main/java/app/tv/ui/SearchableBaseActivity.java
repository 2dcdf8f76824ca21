package app.tv.ui;

import androidx.fragment.app.FragmentActivity;

public abstract class SearchableBaseActivity extends FragmentActivity {
    // Consumes the search request without opening the system search
    @Override
    public boolean onSearchRequested() {
        return true;
    }
}
