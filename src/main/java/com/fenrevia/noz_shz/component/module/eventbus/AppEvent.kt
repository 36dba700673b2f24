package com.fenrevia.noz_shz.component.module.eventbus

import android.app.Activity

/**
 * The events that travel on the AppEventBus.
 */
sealed class AppEvent {
    /** A C1 session was created or validated; posted after the user data is stored. */
    class OnLoginValidated(@JvmField val validated: Boolean) : AppEvent()

    /** The C1 tracking answered; the user's subscription kind as the tracking sees it. */
    class OnC1DidTrack(@JvmField val aboStatus: UserAboStatus) : AppEvent()

    /** Asks the BillingHelper to check the store subscription with this product id. */
    class CheckInappSubscription(@JvmField val productId: String?) : AppEvent()

    /** Asks the BillingHelper to start the store purchase of this product from the activity. */
    class PurchaseInappSubscription(@JvmField val productId: String?, @JvmField val activity: Activity?) : AppEvent()

    /** Asks the audio service to download the audio of one article. */
    class DownloadSingleArticle(@JvmField val mediaId: String?) : AppEvent()

    /** Asks the audio service to delete the playlist's downloads. */
    class DeletePlaylistDownloads : AppEvent()

    /** Asks the audio service to work out the storage its downloads use. */
    class CalculateUsedStorage : AppEvent()
}
