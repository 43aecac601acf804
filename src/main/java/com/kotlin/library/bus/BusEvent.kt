package com.kotlin.library.bus

/** One event on the app's bus: its name and its payload (a String, a Boolean, an H5 url…). */
data class BusEvent(val event: String, val any: Any)
