/*
 * Holds one static insertion-ordered map from string keys to Activity objects; the Companion
 * getter and setter read and replace that same field, which can also be reached directly as
 * destoryMap.
 */
package com.kotlin.library.utils;

import android.app.Activity;

import java.util.LinkedHashMap;

public final class ActivityTaskUtils {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {

        }

        public final LinkedHashMap<String, Activity> getDestoryMap() {
            return ActivityTaskUtils.destoryMap;
        }

        public final void setDestoryMap(LinkedHashMap<String, Activity> linkedHashMap) {
            ActivityTaskUtils.destoryMap = linkedHashMap;
        }
    }

    public static LinkedHashMap<String, Activity> destoryMap = new LinkedHashMap<>();
}
