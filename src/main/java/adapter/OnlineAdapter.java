/*
 * Puts each online variant of one title into a RecyclerView row. onCreateViewHolder inflates
 * item_online, and Holder finds its two text views once. onBindViewHolder writes the shared title
 * and a detail line built from the variant at that position in items.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.welbero.kinotrend.R;
import ru.welbero.kinotrend.model.Media;

/**
 * One card per online variant of the title: the title, then the audio, resolution and balancer.
 * The screen fills items and announces the changes.
 */
public final class OnlineAdapter extends RecyclerView.Adapter<OnlineAdapter.Holder> {
    /**
     * getItemCount reads this list directly, so RecyclerView sees an added or removed variant only
     * after it is told of the change.
     */
    public final ArrayList<Media.MediaItem> items = new ArrayList<>();

    public final String title;

    public OnlineAdapter(String title) {
        this.title = title;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the row's layout params.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_online, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Media.MediaItem item = items.get(position);
        holder.title.setText(title);
        // A null resolution drops the whole segment: audio "A", resolution "720", balancer "B"
        // gives "A · 720p · B", and with no resolution it gives "A · B".
        String resolution = item.getResolution() != null ? " · " + item.getResolution() + "p" : "";
        holder.details.setText(item.getAudio() + resolution + " · " + item.getBalancer());
    }

    /**
     * Both views are looked up once when the row is created, so binding a recycled row does no
     * tree search.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView title;

        public final TextView details;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            details = view.findViewById(R.id.details);
        }
    }
}
