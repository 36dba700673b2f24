package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Screen state shared through the activity: a value each time an article page finished loading
 * (the article pager counts them for its swipe tooltip) and the connection state the pager
 * follows (true while connected).
 */
public final class ActivityViewModel extends ViewModel {
    public final MutableLiveData<Object> pageChangeData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> configData = new MutableLiveData<>();
}
