/*
 * Shows a title's online sources in a list that is filled as results arrive. onCreate builds the
 * view binding, gets the shared OnlineViewModel, and reads the "title" and "payload" intent
 * extras. Each payload entry is handed to a SourceRequest on its own thread, with callbacks built
 * from the view model and the entry's parts. Rows published through viewModel.items are appended
 * to the adapter, sorted and redrawn.
 */
package ru.welbero.kinotrend.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import adapter.ItemComparator;
import adapter.OnlineAdapter;

import api.SourceRequest;

import ru.welbero.kinotrend.App;
import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.databinding.ActivityDetailsOnlineBinding;

import viewmodel.ErrorCallback;
import viewmodel.OnlineViewModel;
import viewmodel.ResultCallback;

public final class OnlineDetailsActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null before creation and after
     * destruction.
     */
    public ActivityDetailsOnlineBinding binding;
    public OnlineViewModel viewModel;

    public OnlineAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated without a parent, and its root is then cast to CoordinatorLayout
        // for the binding.
        View view = getLayoutInflater().inflate(R.layout.activity_details_online, null, false);
        RecyclerView container = view.findViewById(R.id.container);
        // A layout without the container view fails at once, and the message names the missing
        // resource.
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.container)));
        }
        CoordinatorLayout layout = (CoordinatorLayout) view;
        binding = new ActivityDetailsOnlineBinding(layout, container);
        setContentView(binding.root);

        ViewModelStore store = getViewModelStore();
        ViewModelProvider.Factory factory = getDefaultViewModelProviderFactory();
        viewModel = new ViewModelProvider(store, factory).get(OnlineViewModel.class);

        var payload = "";
        String title;

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            title = extras.getString("title", "");
        } else {
            title = null;
        }
        // The title is "" both when there are no extras and when the key is absent.
        if (title == null) {
            title = "";
        }

        Bundle payloadExtras = getIntent().getExtras();
        if (payloadExtras != null) {
            String value = payloadExtras.getString("payload");
            if (value != null) {
                payload = value;
            }
        }

        adapter = new OnlineAdapter(title);

        // Two columns when the device is marked as a TV, otherwise one
        Object deviceTvDefault = Boolean.FALSE;
        Context context = App.Companion.getContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Boolean.TRUE.equals keeps any stored value that is not a Boolean, such as the string
        // "true", at one column.
        int c = Boolean.TRUE.equals(preferences.getAll().containsKey("device_tv")
                ? preferences.getAll().get("device_tv") : deviceTvDefault) ? 2 : 1;
        binding.container.setLayoutManager(new GridLayoutManager(this, c));
        binding.container.setAdapter(adapter);

        viewModel.items.observe(this, it -> {
            var items = (List) it;
            // An empty update changes nothing and sends no notifications.
            if (!items.isEmpty()) {
                var data = adapter.items;
                data.addAll(items);
                if (data.size() > 1) {
                    CollectionsKt.sortWith(data, new ItemComparator<>());
                }
                // The appended rows are announced as inserted, so the list grows by them.
                adapter.notifyItemRangeInserted(data.size() - items.size(), items.size());
                // Sorting can move old and new rows anywhere, so every row is also marked changed.
                // With 3 rows held and 2 arriving, rows 3–4 are inserted and rows 0–4 are changed.
                adapter.notifyItemRangeChanged(0, data.size(), null);
            }
        });

        // A blank payload starts no requests.
        if (!StringsKt.isBlank(payload)) {
            OnlineViewModel model = viewModel;
            // Entries are separated by ';', each entry holds two parts joined by '='
            for (Object source : StringsKt.split(payload, new String[]{";"}, false, 0)) {
                // For "a=42" the split gives ["a", "42"], so the id is 42 and the balancer is "a".
                // The text after the last '=' must parse as an int, otherwise parseInt throws.
                List s = StringsKt.split((String) source, new String[]{"="}, false, 0);
                int id = Integer.parseInt((String) CollectionsKt.last(s));
                var balancer = (String) CollectionsKt.first(s);
                ResultCallback onResult = new ResultCallback(model);
                ErrorCallback onError = new ErrorCallback(s);
                // The id -1 goes to the error callback as an IOException, and no request is
                // started for it.
                if (id == -1) {
                    onError.d(new IOException("No id"));
                    continue;
                }
                // Each entry runs on its own new thread, so requests run in parallel and off the
                // main thread.
                new Thread(new SourceRequest(id, balancer, onError, onResult)).start();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
