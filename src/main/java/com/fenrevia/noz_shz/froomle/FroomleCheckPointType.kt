package com.fenrevia.noz_shz.froomle

/**
 * The kind of reading checkpoint; rawVal names it in the log.
 */
enum class FroomleCheckPointType(val rawVal: String) {
    PROGRESS("Progress")
}
