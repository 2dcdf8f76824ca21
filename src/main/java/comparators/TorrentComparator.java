package comparators;

import java.util.Comparator;

import ru.welbero.kinotrend.model.Torrent;

/**
 * Orders of a film's torrents, chosen by mode. Mode 11 (the torrent list) puts the best quality
 * first: quality is the rank of the torrent's type, highest for the best picture; equal ranks keep
 * their order.
 */
public final class TorrentComparator implements Comparator<Object> {
    public final int mode;

    public TorrentComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (mode) {
            default: {
                // The arguments are swapped for descending order: quality 3 before quality 1.
                // Integer.compare avoids the overflow that subtraction could give.
                return Integer.compare(((Torrent) second).getQuality(), ((Torrent) first).getQuality());
            }
        }
    }
}
