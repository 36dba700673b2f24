/*
 * Runs Rx streams for callers. Each subscribeT call subscribes the observable on the I/O
 * scheduler, delivers results on the main scheduler and adds the resulting Disposable to one
 * shared DisposableBag. dispose() hands on to that bag.
 */
package com.fenrevia.noz_shz.data.app.repository;

import disposable.DisposableBag;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.ThreadingModule;

import io.reactivex.functions.Consumer;

import errors.ErrorHandler;

import io.reactivex.Observable;

public class SubscribeComponent {

    private DisposableBag compositeDisposable = new DisposableBag();

    private ThreadingModule threadingModule;

    public SubscribeComponent(){
        // Reads the threading module from the application component, so App.instance must be set
        // up before this is constructed.
        threadingModule = App.instance.getComponent().getThreadingModule();
    }

    public <T> void subscribeT(Observable<T> observable, Consumer<? super T> onNext){
        // Errors go to ErrorHandler.DEFAULT when the caller supplies no error consumer.
        compositeDisposable.add(observable
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(onNext, ErrorHandler.DEFAULT));
    }

    public <T> void subscribeT(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError){
        compositeDisposable.add(observable
                .subscribeOn(threadingModule.getIoScheduler())
                .observeOn(threadingModule.getMainScheduler())
                .subscribe(onNext, onError));
    }

    public void dispose(){
        compositeDisposable.dispose();
    }

    public DisposableBag getCompositeDisposable(){
        return compositeDisposable;
    }
}
