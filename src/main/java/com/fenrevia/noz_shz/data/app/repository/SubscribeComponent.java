package com.fenrevia.noz_shz.data.app.repository;

import bf.CompositeDisposable;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;

import df.Consumer;

import p6.DefaultErrorConsumer;

import ze.Observable;

/**
 * All subscriptions go into one CompositeDisposable, so a single dispose() cancels every one of
 * them.
 */
public class SubscribeComponent {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private ThreadingModule threadingModule;

    /**
     * App.instance and its component must exist before this is constructed.
     */
    public SubscribeComponent(){
        threadingModule = App.instance.getAppComponent().getThreadingModule();
    }

    /**
     * Upstream work runs on the IO scheduler and onNext runs on the main scheduler. Errors go to
     * the shared default consumer.
     */
    public <T> void subscribeT(Observable<T> observable, Consumer<T> onNext){
        compositeDisposable.add(observable
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(onNext, DefaultErrorConsumer.INSTANCE));
    }

    public <T> void subscribeT(Observable<T> observable, Consumer<T> onNext, Consumer<? super Throwable> onError){
        compositeDisposable.add(observable
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(onNext, onError));
    }

    public void dispose(){
        compositeDisposable.dispose();
    }

    public CompositeDisposable getCompositeDisposable(){
        return compositeDisposable;
    }
}
