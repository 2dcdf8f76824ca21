package ui.cards;

import android.content.Context;
import android.view.View;

import ca.q_2;

import d8.o0_2;

import e.m_2;
import e.i_2;

import ru.welbero.kinotrend.R;

/**
 * Long press on a torrent row opens a dialog with six actions on the torrent link and magnet.
 */
public final class TorrentLongClickListener implements View.OnLongClickListener {

    public final Context context;

    public final q_2 type;

    public final q_2 link;

    public final TorrentAdapter adapter;

    public final q_2 magnet;

    public TorrentLongClickListener(Context context, q_2 type, q_2 link, TorrentAdapter torrentAdapter, q_2 magnet) {
        this.context = context;
        this.type = type;
        this.link = link;
        this.adapter = torrentAdapter;
        this.magnet = magnet;
    }

    @Override
    public final boolean onLongClick(View view) {
        q_2 type = this.type;
        o0_2.h(type, "$type");
        q_2 link = this.link;
        o0_2.h(link, "$link");
        TorrentAdapter adapter = this.adapter;
        o0_2.h(adapter, "this$0");
        q_2 magnet = this.magnet;
        o0_2.h(magnet, "$magnet");

        Context context = this.context;

        // This order fixes the dialog indices; TorrentMenuListener receives the same array along
        // with the link and magnet holders.
        String[] options = {context.getString(R.string.torrent), context.getString(R.string.open_with), context.getString(R.string.copy_link), context.getString(R.string.copy_magnet), context.getString(R.string.share_torrent), context.getString(R.string.share_magnet)};
        int i = R.style.Theme_AppCompat_Dialog_Alert;

        m_2 builder = new m_2(context, i);
        // The dialog title is the torrent type text held in type.v.
        builder.setTitle((CharSequence) type.v);

        TorrentMenuListener menuListener = new TorrentMenuListener(options, context, link, adapter, magnet, type);
        i_2 alert = builder.a;
        alert.m = options;
        alert.o = menuListener;

        builder.create().show();
        // Consuming the long press stops the row click, which opens the magnet, from also firing.
        return true;
    }


}
