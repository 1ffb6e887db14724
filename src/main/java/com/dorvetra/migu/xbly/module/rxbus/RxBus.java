/*
 * Process-wide event bus: post pushes any object into one subject, and toObservable gives
 * subscribers only the posted objects of the requested class, already cast to it.
 */
package com.dorvetra.migu.xbly.module.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    private static volatile RxBus instance;
    private final Subject<Object, Object> subject;

    /**
     * Double-checked locking on the volatile field creates the shared bus once. The public
     * constructor can still make separate buses, which do not see each other's events.
     */
    public static RxBus getInstance(){
        RxBus rxBus=instance;
        if(rxBus==null){
            synchronized (RxBus.class){
                rxBus=instance;
                if(instance==null){
                    rxBus=new RxBus();
                    instance=rxBus;
                }
            }
        }
        return rxBus;
    }

    public RxBus(){
        // The serializing wrapper lets post be called from several threads. A publish subject
        // delivers only events posted after a subscriber has joined.
        subject = new SerializedSubject<>(PublishSubject.create());
    }

    public void post(Object object){
        subject.onNext(object);
    }

    public <T> Observable<T> toObservable(Class<T> tClass){
        return subject.ofType(tClass);
    }
}
