package com.fenrevia.noz_shz.froomle

/**
 * Common type of the events sent to Froomle; each subclass carries its own JSON fields.
 */
open class FroomleBaseEvent
