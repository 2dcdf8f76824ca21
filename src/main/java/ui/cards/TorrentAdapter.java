/*
 * Binds the torrent entries of one movie into list rows. For each row it derives a display name by
 * parsing the torrent's name in one of two layouts chosen by its link, or from its type when the
 * name is blank, then fills size, date, audio and seed counts, picks a source icon and sets the
 * row scale from preferences. Magnet, link and type are wrapped in ObjectRef holders shared by the
 * row's click and long-click listeners, and only the first row bound requests focus.
 */
package ui.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.tv.ui2.FocusAnimationListener;

import kotlin.jvm.internal.Ref;

import kotlin.jvm.internal.Intrinsics;

import utils.TitleUtils;

import text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.preference.PreferenceManager;
import androidx.core.text.HtmlCompat;

import kotlin.collections.CollectionsKt;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Movies;
import ru.welbero.kinotrend.model.Torrent;

import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

public final class TorrentAdapter extends RecyclerView.Adapter<TorrentViewHolder> {
    /**
     * May be null, in which case getItemCount returns 0.
     */
    public final List<Torrent> torrents;

    /**
     * Read by CardClickListener when launching a magnet link, to add title and poster extras; may
     * be null.
     */
    public final Movies movie;

    /**
     * Set after the first bind, so only one row per adapter ever requests focus.
     */
    public boolean focusRequested;

    @Override
    public final int getItemCount() {
        List list = this.torrents;
        return list != null ? list.size() : 0;
    }

    public TorrentAdapter(Movies movies, ArrayList arrayList) {
         this.movie =movies;
         this.torrents=arrayList;
    }

    @Override
    public final void onBindViewHolder(final TorrentViewHolder viewHolder, int i) {
        TorrentViewHolder holder = (TorrentViewHolder) viewHolder;
        List list = this.torrents;
        Intrinsics.checkNotNull(list);
        Torrent cur = (Torrent) list.get(i);

        // Fields are read by position through the componentN accessors; component11 is not read
        // here.
        final String name =  (String)cur.component1();

        // The holders let the same link, magnet and type references be passed to both row
        // listeners.
        Ref.ObjectRef link = new Ref.ObjectRef();
        link.element = cur.component2();
        Ref.ObjectRef magnet = new Ref.ObjectRef();
        magnet.element = cur.component3();
        final String date = (String) cur.component4();
        Ref.ObjectRef type = new Ref.ObjectRef();
        type.element = cur.component5();

        String audioCode = (String) cur.component6();
        boolean extended = ((Boolean) cur.component7()).booleanValue();
        String sizeBytes = (String) cur.component8() ;
        Integer seeds = (Integer) cur.component9();
        Integer peers = (Integer) cur.component10();
        boolean dolbyVision = ((Boolean) cur.component12()).booleanValue();


        View mView = holder.rootView;
        Context context = mView.getContext();
        String displayName;
        String audio;
        // A non-blank name is parsed on " / " unless its lowercased link contains the marker
        // checked here, in which case it is parsed on "|"; a missing or blank name falls back to
        // the type.
        if (name != null && !StringUtils.isBlank(name)) {
            if (!StringUtils.contains(((String) link.element).toLowerCase(Locale.ROOT), "rutor")) {


                // This branch needs three " / " parts; fewer are padded before parts.get(2)
                // is read.
                List fisrtName = StringUtils.split(name, new String[]{" / "});
                // Empty parts go in front, so the last parts, read first below, stay in place.
                fisrtName = new ArrayList(fisrtName);
                while (fisrtName.size() < 3) {
                    fisrtName.add(0, "");
                }
                // Reversing puts the last part at index 0, e.g. [A, B, C, D] reads as [D, C, B,
                // A], so parts.get(1) is C and parts.get(2) is B.
                List parts = CollectionsKt.asReversed(fisrtName);

                String suffix = "";
                // A "Dolby Vision" name appends that label and the third-from-last part; otherwise
                // a third-from-last part of exactly four characters adds nothing and any other
                // adds the second-from-last, e.g. padded ["", A, B] reverses to [B, A, ""], whose
                // empty third part gives " | A".
                if (StringUtils.contains(name, "Dolby Vision")) {
                    suffix = " | Dolby Vision | " + ((String) parts.get(2));
                } else {
                 if (((String) parts.get(2)).length()==4) {
                     suffix = "";
                 }else suffix = " | " + ((String) parts.get(1));
                }
                // in this layout the audio type is the third " / " part of the name
                audio = (String) parts.get(2);

                // The shown name is the text before the first "(" of the last part, followed by
                // the suffix.
                List name2 = StringUtils.split((CharSequence) CollectionsKt.first(parts), new String[]{"("});
                displayName = (String) CollectionsKt.first(name2) + suffix;
            } else {
                // Here the first "|" segment carries the title and the last one the quality; a
                // last segment shorter than two characters adds no suffix.
                List year = StringUtils.split(name, new String[]{"|"});
                String quality = "";
                if (StringUtils.contains(name, "Dolby Vision")) {
                    quality = " | Dolby Vision | " + ((String) CollectionsKt.last(year));
                } else if (((String) CollectionsKt.last(year)).length() >= 2) {
                   quality = " | " + ((String) CollectionsKt.last(year));
                }
                List name2 = StringUtils.split((CharSequence) CollectionsKt.first(year), new String[]{") "});
                // The title is the text after the last ") " in the first segment.
                displayName = (String) CollectionsKt.last(name2) + quality;
                audio = audioCode;
            }
        } else {
            // With no usable name the type is shown, with "SDR" removed and " / Dolby Vision"
            // appended when the entry flags Dolby Vision.
            displayName = dolbyVision ? StringUtils.replace((String) type.element, "SDR", "").concat(" / Dolby Vision") : (String) type.element;
            audio = audioCode;
        }


       holder.nameText.setText(displayName);

        String dateTMP = date;
        // A date containing "-" is read as three parts and reordered from first-middle-last to
        // last.middle.first with dots; other dates are shown as given.
        if (StringUtils.contains(date, "-")) {
            List split = StringUtils.split(date, new String[]{"-"});
            dateTMP = split.get(2) + "." + split.get(1) + "." + split.get(0);
        }

        // Kept if parsing below fails: the raw value followed by " b".
        String size = sizeBytes + " b";
        if (sizeBytes != null) {
            if (StringUtils.contains(sizeBytes, ".")) {
                Intrinsics.checkNotNullExpressionValue(context, "context");
                // Only the text before the first "." is parsed as the byte count.
                size = TitleUtils.formatFileSize(context, Long.parseLong(StringUtils.split(sizeBytes, new String[]{"."}).get(0)));
            } else {
                try {
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    size = TitleUtils.formatFileSize(context, Long.parseLong(sizeBytes));
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

            TextView sizeNumeric = holder.sizeText;
            // When the row layout has no size view, the size is appended to the name in brackets
            // instead.
            if (sizeNumeric != null) {
                sizeNumeric.setText(size);
            } else {
                holder. nameText.setText( holder.nameText.getText() + " [" + size + "]");
            }
        }

        // The date is set on its own first, so a row with neither audio nor the extended flag
        // still shows it.
        Spanned html = HtmlCompat.fromHtml(dateTMP, HtmlCompat.FROM_HTML_MODE_LEGACY);
        holder.descText.setText(html);

        String resolvedStr2 = audio;
        if (audio != null) {
            // A one-letter string's hashCode is its character code, so 68, 76 and 80 select "D",
            // "L" and "P", with equals confirming the match; any other code is shown as it is.
            int hashCode = audio.hashCode();
            if (hashCode != 68) {
                if (hashCode != 76) {
                    if (hashCode == 80 && audio.equals("P")) {
                        resolvedStr2 = context.getString(R.string.audio_pm);
                    }
                } else if (audio.equals("L")) {
                    resolvedStr2 = context.getString(R.string.audio_lic);
                }
            } else if (audio.equals("D")) {
                resolvedStr2 = context.getString(R.string.audio_dub);
            }
            Intrinsics.checkNotNullExpressionValue(resolvedStr2, "when (audio) {\n         …se -> audio\n            }");

            // Replaces the date-only text with the date and the resolved audio label in bold.
            Spanned html2 = HtmlCompat.fromHtml(dateTMP + " / <b>" + resolvedStr2 + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY);
            holder.descText.setText(html2);
        }

        // Set after the audio text, so the extended flag overrides it with the licensed-audio
        // label.
        if (extended) {
            Spanned color = HtmlCompat.fromHtml(new StringBuilder(dateTMP).append(" / <b>").append(context.getString(R.string.audio_lic)).append("</b>").toString(), HtmlCompat.FROM_HTML_MODE_LEGACY);
            holder.descText.setText(color);
        }

        // Shown when either count is present; a null count is printed as "null" by string
        // concatenation.
        if (seeds != null || peers != null) {
            String name2 = context.getString(R.string.seeds) + ": " + seeds + " / " + context.getString(R.string.peers) + ": " + peers;
            TextView info = holder.infoText;
            if (info != null) {
                info.setText(name2);
            } else {
                 // Runs after the last setText on descText, so the seed line is not overwritten.
                 holder.descText.setText( holder.descText.getText() + " / " + name2);
            }
        }

        // The source icon is chosen by two marker strings in the lowercased link; with neither,
        // the icon is left as it is.
        if (StringUtils.contains(((String) link.element).toLowerCase(Locale.ROOT), "rutor")) {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(holder.icon.getContext(), R.drawable.rutor));
        } else if (StringUtils.contains(((String) link.element).toLowerCase(Locale.ROOT), "kinozal")) {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(holder.icon.getContext(), R.drawable.kinozal));
        }

        Context context2 = mView.getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context2);

        Intrinsics.checkNotNull(prefs);
        // TV devices get a smaller row scale, 0.8 against 0.9.
        if (prefs.getBoolean("device_tv", false)) {
            mView.setScaleX(0.8f);
            mView.setScaleY(0.8f);
        } else {

            mView.setScaleX(0.9f);
            mView.setScaleY(0.9f);
        }
        mView.setOnFocusChangeListener(new FocusAnimationListener(prefs, 3, holder));

        // Argument order matches CardClickListener's action 1 branch: magnet, adapter, type.
        mView.setOnClickListener(new CardClickListener(magnet, this, type, 1));

        if (!this.focusRequested) {
            holder.itemView.requestFocus();
            this.focusRequested = true;
        }

        mView.setOnLongClickListener(new TorrentLongClickListener(context, type, link, this, magnet));

    }

    /**
     * Inflates the row unattached; the parent supplies only the layout params.
     */
    @Override
    public final TorrentViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        Intrinsics.checkNotNullParameter(recyclerView, "parent");
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_list_tor, recyclerView, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new TorrentViewHolder(view);
    }

}
