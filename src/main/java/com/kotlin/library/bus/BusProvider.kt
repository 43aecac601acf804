package com.kotlin.library.bus

import rx.Observable
import rx.subjects.PublishSubject
import rx.subjects.SerializedSubject

/**
 * The app's event bus (RxJava 1): `BusProvider().getInstance()` is the one process-wide bus;
 * `post` hands an event to every subscriber of `toObservable` for its class.
 */
class BusProvider {

    fun getInstance(): BusProvider? = instance

    fun post(o: Any) {
        bus.onNext(o)
    }

    fun <T> toObservable(eventType: Class<T>): Observable<T> = bus.ofType(eventType)

    companion object {
        private val bus = SerializedSubject<Any, Any>(PublishSubject.create())
        private val instance: BusProvider by lazy { BusProvider() }
    }
}
