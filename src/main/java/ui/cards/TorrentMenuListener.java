/*
 * The dialog's item index picks a label from options, and that label, compared with the string
 * resources, picks the action. The link, magnet and clip label are read from their Ref holders
 * when the click happens, so values put in them after construction are the ones used.
 */
package ui.cards;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import kotlin.jvm.internal.Ref;

import ru.welbero.kinotrend.R;

/**
 * Handles a pick from the torrent long-press dialog by its text: open the torrent file's link,
 * open the magnet with a chosen app, or copy or share the link or the magnet.
 */
public final class TorrentMenuListener implements DialogInterface.OnClickListener {

    public final String[] options;

    public final Context context;

    public final Ref.ObjectRef link;

    public final TorrentAdapter adapter;

    public final Ref.ObjectRef magnet;

    public final Ref.ObjectRef type;

    public TorrentMenuListener(String[] options, Context context, Ref.ObjectRef link, TorrentAdapter adapter, Ref.ObjectRef magnet, Ref.ObjectRef type) {
        this.options = options;
        this.context = context;
        this.link = link;
        this.adapter = adapter;
        this.magnet = magnet;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // A label that matches none of the six resources does nothing.
        String option = options[i];
        String linkText = (String) link.element;
        String magnetText = (String) magnet.element;
        // Any exception, such as ActivityNotFoundException when no app handles the intent, is
        // logged and shown as the no_app toast.
        try {
            if (option.equals(context.getString(R.string.torrent))) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkText)));
            } else if (option.equals(context.getString(R.string.open_with))) {
                // A chooser lets the user pick the app for the magnet URI each time, titled with
                // the picked label.
                context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(magnetText)), option));
            } else if (option.equals(context.getString(R.string.copy_link))) {
                copy(linkText);
            } else if (option.equals(context.getString(R.string.copy_magnet))) {
                copy(magnetText);
            } else if (option.equals(context.getString(R.string.share_torrent))) {
                share(linkText, option);
            } else if (option.equals(context.getString(R.string.share_magnet))) {
                share(magnetText, option);
            }
        } catch (Exception error) {
            error.printStackTrace();
            Toast.makeText(context, context.getString(R.string.no_app), Toast.LENGTH_LONG).show();
        }
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is the type held in the Ref; its text is the raw link or magnet.
        clipboard.setPrimaryClip(ClipData.newPlainText((String) type.element, text));
    }

    private void share(String text, String title) {
        // Sharing sends the link or magnet as plain text, not a file, through a chooser titled
        // with the picked option.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
