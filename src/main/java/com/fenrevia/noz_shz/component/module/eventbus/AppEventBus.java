package com.fenrevia.noz_shz.component.module.eventbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide events. An event reaches the observers subscribed when it is posted, on the thread that
 * posts it; nothing is kept for later observers.
 */
public class AppEventBus {

    private final Subject<AppEvent> events = PublishSubject.<AppEvent>create().toSerialized();

    public void postEvent(AppEvent event) {
        events.onNext(event);
    }

    public <T extends AppEvent> Observable<T> getEvents(Class<T> type) {
        return events.ofType(type);
    }
}
