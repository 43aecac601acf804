package com.kotlin.common.util

import rx.subscriptions.CompositeSubscription

/**
 * One app-wide holder of RxJava 1 subscriptions. Java calls CompositeSubscriptionUtils.Companion.x(),
 * Kotlin CompositeSubscriptionUtils.x().
 */
class CompositeSubscriptionUtils {
    companion object {
        private var compositeSubscription: CompositeSubscription? = null

        /** Unsubscribes everything held and drops the holder. */
        fun unSubscribe() {
            compositeSubscription?.unsubscribe()
            compositeSubscription = null
        }
    }
}
