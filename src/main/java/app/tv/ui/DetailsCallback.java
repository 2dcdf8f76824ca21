package app.tv.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.util.Log;

import androidx.leanback.widget.b0_2;
import androidx.leanback.widget.d0_2;
import androidx.leanback.widget.e0_2;
import androidx.leanback.widget.e1_2;
import androidx.leanback.widget.n1_2;
import androidx.leanback.widget.r0_2;
import androidx.leanback.widget.s0;
import androidx.leanback.widget.s2_2;
import androidx.leanback.widget.w_2;
import androidx.leanback.widget.x0_2;
import androidx.leanback.widget.y_2;
import androidx.leanback.widget.z0_2;

import app.functional.Transform;

import app.tv.callbacks.TvCallback;

import app.presenters.DetailDescriptionPresenter;

import app.functions.LambdaBase;

import d8.o0_2;

import app.images.ImageLoader;

import app.text.StringUtils;

import app.collection.ClassMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;
import ru.welbero.kinotrend.ui.tv.VideoDetailsFragment;

/**
 * Turns the value passed to apply into a result, taking one of two branches chosen by mode. Mode 0
 * takes the loaded movie list and builds the details screen, and any other mode takes a bitmap for
 * the background.
 */
public final class DetailsCallback extends LambdaBase implements Transform {

    public final VideoDetailsFragment fragment;

    @Override
    public final Object apply(Object value) {
        Object typedValue = value;
        
            // Only 0 is matched explicitly, so every other mode value goes to the bitmap branch.
            switch (this.mode) {
                case 0:

                    p9.i_2 coroutineSingletons = p9.i_2.a;
                    // The cast fails with ClassCastException if mode 0 receives something other
                    // than a List.
                    List result = (List) typedValue;
                    o0_2.h(result, "result");

                    BaseBundle extras = fragment.M().getIntent().getExtras();
                    // A missing extras bundle gives a null id, and the whole screen build is then
                    // skipped. A bundle without "id" still yields 0, and that 0 is then searched
                    // for like any other id.
                    Number id = extras != null ? extras.getInt("id") : null;
                    if (id != null) {
                        // The search requires exactly one movie with the requested film ID. A
                        // second match throws IllegalArgumentException as soon as it is seen, and
                        // no match throws NoSuchElementException after the full pass, so an empty
                        // list always throws.
                        Iterator it = result.iterator();
                        int id2 = id.intValue();
                        Object element = null;
                        boolean found = false;
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (((Movies) next).getFilmID() == id2) {
                                if (found) {
                                    throw new IllegalArgumentException("Collection contains more than one matching element.");
                                }
                                element = next;
                                found = true;
                            }
                        }
                        if (!found) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        // This assignment must come before the null check below and before every
                        // later read of fragment.movie.
                        fragment.movie = (Movies) element;

                        DetailDescriptionPresenter detailDescriptionPresenter = new DetailDescriptionPresenter();

                        final LogoPresenter logoPresenter = new LogoPresenter();

                        final DetailsOverviewPresenter detailsPresenter =
                                new DetailsOverviewPresenter(detailDescriptionPresenter, logoPresenter);
                        detailsPresenter.D = x.e_2.b(fragment.M(), R.color.colorPrimaryTr);
                        detailsPresenter.E = true;
                        detailsPresenter.z = 2;
                        detailsPresenter.F = false;

                        // Runs after the movie is chosen and before any adapter or row is created.
                        fragment.I0.q(fragment.E0);

                        Movies selectedMovie = fragment.movie;
                        final androidx.leanback.widget.e_2 rowsAdapter = new androidx.leanback.widget.e_2();
                        new androidx.leanback.widget.f_2(rowsAdapter);

                        if (!(selectedMovie != null)) {
                            throw new IllegalArgumentException("Object cannot be null");
                        }

                        detailsPresenter.C = new MovieClickListener(2, fragment);

                        // Each presenter is registered by row class and added to the list only
                        // once. Running this block again therefore does not add a duplicate entry.
                        w_2 presenterSelector = new w_2();
                        fragment.presenter = presenterSelector;
                        presenterSelector.b.put(y_2.class, detailsPresenter);
                        ArrayList presenters = presenterSelector.a;
                        if (!presenters.contains(detailsPresenter)) {
                            presenters.add(detailsPresenter);
                        }
                        w_2 presenterSelector1 = fragment.presenter;
                        o0_2.e(presenterSelector1);
                        z0_2 rowPresenter = new z0_2();
                        presenterSelector1.b.put(x0_2.class, rowPresenter);
                        ArrayList presenters1 = presenterSelector1.a;
                        if (!presenters1.contains(rowPresenter)) {
                            presenters1.add(rowPresenter);
                        }
                        w_2 presenterSelector2 = fragment.presenter;
                        o0_2.e(presenterSelector2);
                        // The same adapter is stored in both fragment fields, so both refer to one
                        // instance.
                        androidx.leanback.widget.f_2 detailsAdapter = new androidx.leanback.widget.f_2(presenterSelector2);
                        fragment.detailsAdapter = detailsAdapter;
                        fragment.c1 = detailsAdapter;

                        // A null array means the selector cannot list its presenters. In that case
                        // the alignment setup is skipped and only an error is logged.
                        n1_2[] arr = detailsAdapter.b.b();
                        if (arr != null) {
                            for (n1_2 presenter : arr) {
                                if (presenter instanceof DetailsOverviewPresenter) {
                                    final n1_2 overviewPresenter = (DetailsOverviewPresenter) presenter;
                                    // Aligns the overview row on its actions and on its description
                                    final s0 lb_description_width_percent = new s0();

                                    r0_2 constraintSet = new r0_2();
                                    constraintSet.a = R.id.details_frame;
                                    // The offset is negated so that the alignment point sits above
                                    // the frame by the given dimension, in pixels.
                                    constraintSet.c = -fragment.m().
                                            getDimensionPixelSize(R.dimen.lb_details_v2_align_pos_for_actions);
                                    constraintSet.a(0.0F);

                                    final r0_2 constraintSet2 = new r0_2();
                                    constraintSet2.a = R.id.details_frame;
                                    constraintSet2.b = R.id.details_overview_description;
                                    constraintSet2.c =
                                            -fragment.m()
                                                    .getDimensionPixelSize(R.dimen.lb_details_v2_align_pos_for_description);
                                    constraintSet2.a(0.0F);

                                    // Both alignment entries are stored in one array, actions
                                    // first and description second.
                                    lb_description_width_percent.a = new r0_2[]{constraintSet, constraintSet2};
                                    // The map is created on first use, and a later put for the
                                    // same class replaces the earlier value.
                                    if (overviewPresenter.v == null) {
                                        overviewPresenter.v = new ClassMap();
                                    }
                                    overviewPresenter.v.put(s0.class, lb_description_width_percent);
                                }
                            }
                        } else {
                            Log.e("DetailsSupportFragment", "PresenterSelector.getPresenters() not implemented");
                        }

                        // If this reference is null, the adapter is only kept on the fragment and
                        // is not pushed further.
                        androidx.leanback.app.l_2 support = fragment.b1;
                        if (support != null) {
                            support.U(detailsAdapter);
                        }

                        final y_2 detailsRow = new y_2(fragment.movie);

                        final Context context2 = fragment.O();
                        final ImageLoader imageLoader = new ImageLoader(context2);
                        Movies movieUR = fragment.movie;
                        o0_2.e(movieUR);
                        // The small poster goes to the details row through a callback, so the row
                        // can appear before the image arrives.
                        imageLoader.loadImage(movieUR.getPosterURL(), false, new TvCallback(detailsRow, 8, fragment));

                        s2_2 actionPresenter = new s2_2();
                        // The torrent action is always added. The trailer action is added only
                        // when the trailer URL is neither null nor blank.
                        String showTorrentsStr = fragment.n(R.string.torrent);
                        actionPresenter.d(2, new androidx.leanback.widget.a_2(2L, showTorrentsStr));
                        movieUR = fragment.movie;
                        o0_2.e(movieUR);
                        String trailerURL = movieUR.getTrailerURL();
                        if (trailerURL != null && !StringUtils.isBlank(trailerURL)) {
                            String showTrailerStr = fragment.n(R.string.trailer);
                            actionPresenter.d(1, new androidx.leanback.widget.a_2(1L, showTrailerStr));
                        }

                        // Attach the actions adapter and rebind the views still listening to the row
                        if (actionPresenter != detailsRow.f) {
                            // Clearing stale weak references while walking the list: on removal
                            // the index is not advanced, because the next entry has shifted into
                            // the same slot.
                            detailsRow.f = actionPresenter;
                            if (actionPresenter.b == null) {
                                actionPresenter.b(detailsRow.e);
                            }
                            if (detailsRow.d != null) {
                                int index = 0;
                                while (index < detailsRow.d.size()) {
                                    d0_2 listener = (d0_2) ((WeakReference) detailsRow.d.get(index)).get();
                                    if (listener == null) {
                                        detailsRow.d.remove(index);
                                        continue;
                                    }
                                    e1_2 actionsAdapter = detailsRow.f;
                                    e0_2 viewHolder = listener.a;
                                    viewHolder.P.s(actionsAdapter);
                                    b0_2 bridgeAdapter = viewHolder.P;
                                    viewHolder.L.setAdapter(bridgeAdapter);
                                    viewHolder.O = viewHolder.P.a();
                                    index++;
                                }
                            }
                        }

                        androidx.leanback.widget.f_2 adapter1 = fragment.detailsAdapter;
                        o0_2.e(adapter1);
                        ArrayList items = adapter1.c;
                        int size = items.size();
                        // Appends at the end and reports one inserted item at that position. For
                        // example, with 0 items the row goes in at index 0 and the notification
                        // covers 0..0.
                        items.add(size, detailsRow);
                        adapter1.a.c(size, 1);

                        Movies posterMovie = fragment.movie;
                        if (posterMovie != null) {
                            // An empty big poster URL falls back to the regular one. A null big
                            // poster URL throws NullPointerException here.
                            boolean opt = posterMovie.getBigPosterURL().length() > 0;
                            if (opt) {
                                String hi_res_url = posterMovie.getBigPosterURL();
                                fragment.loadPosterImage(hi_res_url);
                            } else {
                                String low_res_url = posterMovie.getPosterURL();
                                fragment.loadPosterImage(low_res_url);
                            }
                        }

                    }
                    return coroutineSingletons;

                default:
                    // A value that is not a Bitmap fails the cast here.
                    Bitmap bitmap = (Bitmap) typedValue;
                    o0_2.h(bitmap, "bitmap");
                    androidx.leanback.app.i_2 backgroundController = fragment.backgroundController;
                    if (backgroundController != null) {
                        // Any exception from the background update is printed and swallowed, so
                        // the callback still returns normally.
                        try {
                            backgroundController.e(bitmap);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    return p9.i_2.a;
            }
        }
        public final int mode;

        /**
         * The value 1 given to the superclass is fixed for every instance. The mode is kept for
         * the whole life of the object and decides which branch apply takes.
         */
        public DetailsCallback(VideoDetailsFragment fragment, int mode) {
            super(1);
            this.mode = mode;
            this.fragment = fragment;
        }
}
