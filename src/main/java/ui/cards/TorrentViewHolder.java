/*
 * Finds the child views of a torrent row once per holder, so TorrentAdapter can fill them on every
 * bind without searching the layout again.
 */
package ui.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import ru.welbero.kinotrend.R;

import androidx.recyclerview.widget.RecyclerView;

public final class TorrentViewHolder extends RecyclerView.ViewHolder {
    /**
     * A plain View that receives the scale and the focus, click and long-click listeners.
     */
    public final View rootView;
    public final ImageView icon;
    public final LinearLayout bgView;
    public final TextView nameText;
    public final TextView descText;
    public final TextView sizeText;
    public final TextView infoText;

    public TorrentViewHolder(View view) {
        super(view);

        // Required views are checked as they are found; a missing id throws NullPointerException
        // with the lookup text.
        View findViewById = view.findViewById(R.id.mView);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.mView)");
        this.rootView = findViewById;
        findViewById = view.findViewById(R.id.icon);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.icon)");
        this.icon = (ImageView) findViewById;
        findViewById = view.findViewById(R.id.bgView);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.bgView)");
        this.bgView = (LinearLayout) findViewById;
        findViewById = view.findViewById(R.id.name)  ;
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.name)");
        this.nameText = (TextView) findViewById;
        // The size and info views are not checked and stay null when the layout lacks them;
        // TorrentAdapter then appends the size to the name and the seed counts to the description.
        this.sizeText = (TextView) view.findViewById(R.id.size) ;
        findViewById = view.findViewById(R.id.desc);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.desc)");
        this.descText = (TextView) findViewById;
        this.infoText = (TextView) view.findViewById(R.id.info);
    }
}
