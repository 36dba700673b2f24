package com.fenrevia.noz_shz.component.module.eventbus

/**
 * The user's subscription kind, as the C1 tracking reports it.
 */
enum class UserAboStatus {
    PREMIUM,
    BASIS,
    INAPPABO,
    OTHER
}
