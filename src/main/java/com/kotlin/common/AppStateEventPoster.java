/*
 * Turns foreground and background transitions reported by AppStateTracker into bus events with an
 * empty payload, one constant for each direction. When FormatUtils yields no bus provider, the
 * transition is dropped without notice.
 */
package com.kotlin.common;

import app.util.helper.FormatUtils;

import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;

public final class AppStateEventPoster implements AppStateTracker.AppStateChangeListener {
    @Override
    public void appTurnIntoForeground() {
        BusProvider busProvider = FormatUtils.createBusProvider();
        if (busProvider != null) {
            busProvider.post(new BusEvent(ValuesManager.UPDATE_RECEPTION_APP, ""));
        }
    }

    @Override
    public void appTurnIntoBackGround() {
        BusProvider busProvider = FormatUtils.createBusProvider();
        if (busProvider != null) {
            busProvider.post(new BusEvent(ValuesManager.UPDATE_BACKSTAGE_APP, ""));
        }
    }
}
