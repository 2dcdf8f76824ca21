package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import ru.welbero.kinotrend.model.Media;

/**
 * Holds the online variants of the open title: each source's answer is set on items as one batch.
 */
public final class OnlineViewModel extends ViewModel {
    /**
     * Holds only the latest batch, so an observer that subscribes late sees just that one.
     */
    public final MutableLiveData<List<Media.MediaItem>> items = new MutableLiveData<>();
}
