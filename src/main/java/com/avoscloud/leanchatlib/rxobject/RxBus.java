/*
 * A process-wide event bus: one serialized PublishProcessor receives every posted object, and each
 * toFlowable call filters it by class.
 */
package com.avoscloud.leanchatlib.rxobject;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * 基于 RxJava 的事件总线：post 发出事件，toFlowable 按类型订阅。
 * 只有订阅之后发出的事件才会收到。
 */
public class RxBus {
    /**
     * volatile lets the double-checked locking in get publish a fully built instance.
     */
    private static volatile RxBus instance;

    private final FlowableProcessor<Object> bus;

    private RxBus() {
        // toSerialized lets post be called from several threads at once.
        bus = PublishProcessor.create().toSerialized();
    }

    public static RxBus get() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public boolean hasSubscribers() {
        return bus.hasSubscribers();
    }
}
