/*
 * Builds a movie's details screen, or sets the screen background, depending on the mode given at
 * construction. With mode 0, apply receives the loaded movie list. It picks the one movie whose
 * film ID matches the "id" extra of the activity's intent, stores it on the fragment, and wires
 * presenters, adapters, alignment, actions and poster loading into that fragment. With any other
 * mode, apply receives a bitmap and hands it to the fragment's background manager. Every path
 * returns kotlin.Unit.
 */
package app.tv.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.util.Log;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.ItemAlignmentFacet;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.SparseArrayObjectAdapter;

import app.functional.Transform;

import app.tv.callbacks.TvCallback;

import app.tv.ui2.DescriptionPresenter;

import support.LambdaBase;

import kotlin.jvm.internal.Intrinsics;

import app.images.ImageLoader;

import text.StringUtils;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;
import ru.welbero.kinotrend.ui.tv.VideoDetailsFragment;

public final class DetailsCallback extends LambdaBase implements Transform {

    /**
     * Screen that both branches of apply read from and write into: movie, presenter,
     * detailsAdapter and backgroundController all live here.
     */
    public final VideoDetailsFragment fragment;

    @Override
    public final Object apply(Object value) {
        Object typedValue = value;
        
            // Mode 0 expects a List of Movies. Every other mode expects a Bitmap, so passing the
            // wrong type fails at the cast.
            switch (this.mode) {
                case 0:

                    kotlin.Unit coroutineSingletons = kotlin.Unit.INSTANCE;
                    List result = (List) typedValue;
                    Intrinsics.checkNotNullParameter(result, "result");

                    BaseBundle extras = fragment.requireActivity().getIntent().getExtras();
                    // Bundle.getInt yields 0 when the key is absent, so id is null only when the
                    // intent has no extras at all. In that case nothing is built, and Unit is
                    // still returned.
                    Number id = extras != null ? extras.getInt("id") : null;
                    if (id != null) {
                        Iterator it = result.iterator();
                        int id2 = id.intValue();
                        Object element = null;
                        boolean found = false;
                        // Scans the whole list instead of stopping at the first hit. Exactly one
                        // movie must match: a second match throws IllegalArgumentException, and no
                        // match throws NoSuchElementException.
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
                        fragment.movie = (Movies) element;

                        DescriptionPresenter detailDescriptionPresenter = new DescriptionPresenter();

                        final LogoPresenter logoPresenter = new LogoPresenter();

                        final DetailsOverviewPresenter detailsPresenter =
                                new DetailsOverviewPresenter(detailDescriptionPresenter, logoPresenter);
                        detailsPresenter.setBackgroundColor(ContextCompat.getColor(fragment.requireActivity(), R.color.colorPrimaryTr));
                        detailsPresenter.setInitialState(2);
                        detailsPresenter.setParticipatingEntranceTransition(false);

                        // Called before the adapters are installed, so the entrance transition can
                        // start once the content is ready.
                        fragment.prepareEntranceTransition();

                        Movies selectedMovie = fragment.movie;

                        // The movie was assigned just above from a found element, so this check
                        // only guards against a null entry in the list.
                        if (!(selectedMovie != null)) {
                            throw new IllegalArgumentException("Object cannot be null");
                        }

                        detailsPresenter.setOnActionClickedListener(new MovieClickListener(2, fragment));

                        ClassPresenterSelector presenterSelector = new ClassPresenterSelector();
                        // The selector is stored on the fragment first and then read back from it,
                        // so later code sees the same instance.
                        fragment.presenter = presenterSelector;
                        // Maps row classes to presenters: DetailsOverviewRow items use the details
                        // presenter, and ListRow items use a plain ListRowPresenter.
                        presenterSelector.addClassPresenter(DetailsOverviewRow.class, detailsPresenter);
                        ClassPresenterSelector presenterSelector1 = fragment.presenter;
                        Intrinsics.checkNotNull(presenterSelector1);
                        ListRowPresenter rowPresenter = new ListRowPresenter();
                        presenterSelector1.addClassPresenter(ListRow.class, rowPresenter);
                        ClassPresenterSelector presenterSelector2 = fragment.presenter;
                        Intrinsics.checkNotNull(presenterSelector2);
                        ArrayObjectAdapter detailsAdapter = new ArrayObjectAdapter(presenterSelector2);
                        fragment.detailsAdapter = detailsAdapter;
                        // The same adapter is also given to the rows fragment below, when that
                        // fragment exists.
                        fragment.setAdapter(detailsAdapter);

                        // getPresenters may return null for selectors that do not implement it.
                        // The alignment setup is then skipped and an error is logged.
                        Presenter[] arr = detailsAdapter.getPresenterSelector().getPresenters();
                        if (arr != null) {
                            for (Presenter presenter : arr) {
                                if (presenter instanceof DetailsOverviewPresenter) {
                                    final Presenter overviewPresenter = (DetailsOverviewPresenter) presenter;
                                    // Aligns the overview row on its actions and on its description
                                    final ItemAlignmentFacet lb_description_width_percent = new ItemAlignmentFacet();

                                    // First alignment: the details frame sits above the anchor by
                                    // the actions offset, measured from the frame's top edge
                                    // because the percent is 0.
                                    ItemAlignmentFacet.ItemAlignmentDef constraintSet = new ItemAlignmentFacet.ItemAlignmentDef();
                                    constraintSet.setItemAlignmentViewId(R.id.details_frame);
                                    constraintSet.setItemAlignmentOffset(-fragment.getResources().
                                            getDimensionPixelSize(R.dimen.lb_details_v2_align_pos_for_actions));
                                    constraintSet.setItemAlignmentOffsetPercent(0.0F);

                                    // Second alignment: it applies when focus is in the
                                    // description view, and it uses the description offset
                                    // instead.
                                    final ItemAlignmentFacet.ItemAlignmentDef constraintSet2 = new ItemAlignmentFacet.ItemAlignmentDef();
                                    constraintSet2.setItemAlignmentViewId(R.id.details_frame);
                                    constraintSet2.setItemAlignmentFocusViewId(R.id.details_overview_description);
                                    constraintSet2.setItemAlignmentOffset(
                                            -fragment.getResources()
                                                    .getDimensionPixelSize(R.dimen.lb_details_v2_align_pos_for_description));
                                    constraintSet2.setItemAlignmentOffsetPercent(0.0F);

                                    // Both definitions go in one facet, so alignment changes when
                                    // focus moves between the actions and the description.
                                    lb_description_width_percent.setAlignmentDefs(new ItemAlignmentFacet.ItemAlignmentDef[]{constraintSet, constraintSet2});
                                    overviewPresenter.setFacet(ItemAlignmentFacet.class, lb_description_width_percent);
                                }
                            }
                        } else {
                            Log.e("DetailsSupportFragment", "PresenterSelector.getPresenters() not implemented");
                        }

                        RowsSupportFragment support = fragment.getRowsSupportFragment();
                        if (support != null) {
                            support.setAdapter(detailsAdapter);
                        }

                        final DetailsOverviewRow detailsRow = new DetailsOverviewRow(fragment.movie);

                        final Context context2 = fragment.requireContext();
                        final ImageLoader imageLoader = new ImageLoader(context2);
                        Movies movieUR = fragment.movie;
                        Intrinsics.checkNotNull(movieUR);
                        // The small poster URL is passed to the image loader with a callback that
                        // receives the details row and the fragment.
                        imageLoader.loadImage(movieUR.getPosterURL(), false, new TvCallback(detailsRow, 8, fragment));

                        // The adapter orders actions by key rather than by insertion order. With a
                        // trailer present, "trailer" (key 1) shows before "torrent" (key 2).
                        // Without one, only the torrent action appears.
                        SparseArrayObjectAdapter actionPresenter = new SparseArrayObjectAdapter();
                        String showTorrentsStr = fragment.getString(R.string.torrent);
                        // Action IDs match the adapter keys, so a click can identify its action
                        // through the listener set above.
                        actionPresenter.set(2, new Action(2L, showTorrentsStr));
                        movieUR = fragment.movie;
                        Intrinsics.checkNotNull(movieUR);
                        String trailerURL = movieUR.getTrailerURL();
                        // A trailer action is added only for a non-null, non-blank URL. An empty
                        // or whitespace-only URL adds nothing.
                        if (trailerURL != null && !StringUtils.isBlank(trailerURL)) {
                            String showTrailerStr = fragment.getString(R.string.trailer);
                            actionPresenter.set(1, new Action(1L, showTrailerStr));
                        }

                        // Attach the actions adapter and rebind the views still listening to the row
                        detailsRow.setActionsAdapter(actionPresenter);

                        ArrayObjectAdapter adapter1 = fragment.detailsAdapter;
                        Intrinsics.checkNotNull(adapter1);
                        int size = adapter1.size();
                        // Inserting at the current size appends the row after any rows already in
                        // the adapter.
                        adapter1.add(size, detailsRow);

                        Movies posterMovie = fragment.movie;
                        if (posterMovie != null) {
                            // Uses the big poster URL when it is non-empty and falls back to the
                            // regular poster URL otherwise. An empty big URL such as "" therefore
                            // loads the small one.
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
                    // Bitmap branch: bitmap is the decoded image meant for the screen background.
                    Bitmap bitmap = (Bitmap) typedValue;
                    Intrinsics.checkNotNullParameter(bitmap, "bitmap");
                    BackgroundManager backgroundController = fragment.backgroundController;
                    // Nothing happens while the fragment has no background manager.
                    if (backgroundController != null) {
                        try {
                            // Any exception from setBitmap is printed and swallowed, so a failed
                            // background update never escapes apply.
                            backgroundController.setBitmap(bitmap);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    return kotlin.Unit.INSTANCE;
            }
        }
        /**
         * Selects the branch in apply: 0 builds the details screen, and any other value treats the
         * input as a background bitmap.
         */
        public final int mode;

        public DetailsCallback(VideoDetailsFragment fragment, int mode) {
            // Passes 1 to the base class, matching the single argument that apply takes.
            super(1);
            this.mode = mode;
            this.fragment = fragment;
        }
}
