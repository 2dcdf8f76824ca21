/*
 * On a long press of a torrent row, opens an alert dialog titled with the torrent's type and
 * listing six actions on the torrent, its link and its magnet, then hands the choice to
 * TorrentMenuListener with the same labels and the shared ObjectRef holders. The holders are read
 * when the press happens, so they carry the values set during the row's bind.
 */
package ui.cards;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Ref;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.app.AlertDialog;

import ru.welbero.kinotrend.R;

public final class TorrentLongClickListener implements View.OnLongClickListener {

    /**
     * Taken at bind time; the dialog is built on it rather than on the pressed view's context.
     */
    public final Context context;

    public final Ref.ObjectRef type;

    public final Ref.ObjectRef link;

    public final TorrentAdapter adapter;

    public final Ref.ObjectRef magnet;

    public TorrentLongClickListener(Context context, Ref.ObjectRef type, Ref.ObjectRef link, TorrentAdapter torrentAdapter, Ref.ObjectRef magnet) {
        this.context = context;
        this.type = type;
        this.link = link;
        this.adapter = torrentAdapter;
        this.magnet = magnet;
    }

    @Override
    public final boolean onLongClick(View view) {
        Ref.ObjectRef type = this.type;
        Intrinsics.checkNotNullParameter(type, "$type");
        Ref.ObjectRef link = this.link;
        Intrinsics.checkNotNullParameter(link, "$link");
        TorrentAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Ref.ObjectRef magnet = this.magnet;
        Intrinsics.checkNotNullParameter(magnet, "$magnet");

        Context context = this.context;

        // The order here is the order shown in the dialog, and TorrentMenuListener receives this
        // same array.
        String[] options = {context.getString(R.string.torrent), context.getString(R.string.open_with), context.getString(R.string.copy_link), context.getString(R.string.copy_magnet), context.getString(R.string.share_torrent), context.getString(R.string.share_magnet)};
        int i = R.style.Theme_AppCompat_Dialog_Alert;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, i);
        // type.element is cast to CharSequence, so it must hold a string or null.
        builder.setTitle((CharSequence) type.element);

        TorrentMenuListener menuListener = new TorrentMenuListener(options, context, link, adapter, magnet, type);
        builder.setItems(options, menuListener);

        builder.create().show();
        // Returning true consumes the long press, so the row's click handler does not also fire.
        return true;
    }


}
