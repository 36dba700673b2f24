package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Screen state shared through the activity: the title an article page shows, a value per page
 * change (the article pager counts the changes) and the connection state the pager follows
 * (true while connected).
 */
public final class ActivityViewModel extends ViewModel {
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<Object> pageChangeData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> configData = new MutableLiveData<>();
}
