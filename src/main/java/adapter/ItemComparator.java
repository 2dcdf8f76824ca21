package adapter;

import java.util.Comparator;

import ru.welbero.kinotrend.model.Media;

/**
 * Order of the online variants: by balancer, then by audio (translation), then the highest
 * resolution first, a variant without a numeric resolution last.
 */
public final class ItemComparator<T extends Media.MediaItem> implements Comparator<T> {

    @Override
    public int compare(T a, T b) {
        int c = a.getBalancer().compareTo(b.getBalancer());
        if (c == 0) {
            c = a.getAudio().compareTo(b.getAudio());
        }
        // The arguments are swapped so the higher resolution comes first: "1080" before "720". On
        // a tie in balancer and audio, the resolution alone decides.
        return c != 0 ? c : Integer.compare(resolution(b), resolution(a));
    }

    private static int resolution(Media.MediaItem item) {
        try {
            // A null or non-numeric resolution throws here as well, and -1 puts it after every
            // non-negative one.
            return Integer.parseInt(item.getResolution());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
