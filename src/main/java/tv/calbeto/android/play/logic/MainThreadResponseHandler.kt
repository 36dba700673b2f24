/*
 * Forwards every ResponseHandler callback to origin unchanged. When the callbacks are posted, the
 * calling method returns before origin runs, and origin receives the callbacks on the main thread
 * in the order they were posted.
 */
package tv.calbeto.android.play.logic

import android.os.Handler
import android.os.Looper
import tv.calbeto.android.play.Media
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult
import tv.calbeto.android.play.apiv3.responses.session.General
import tv.calbeto.android.play.domain.model.DomainData
import tv.calbeto.android.play.enums.PlayMode

/*
 * Forwards responses to origin on the main thread, or directly when useOnlyOrigin is set
 */
class MainThreadResponseHandler(private val origin: MediaManagerInterface.ResponseHandler) :
    MediaManagerInterface.ResponseHandler {
    /**
     * The handler is bound to the main Looper when the object is created, whichever thread creates
     * it.
     */
    private val mainThreadHandler = Handler(Looper.getMainLooper())
    /**
     * The flag is read on each callback. Changing it affects only later calls; runnables that were
     * already posted still run on the main thread.
     */
    private var useOnlyOrigin = false

    override fun onDomainDataAvailable(
        data: DomainData,
        sessionData: General,
        playMode: PlayMode
    ) {
        if (useOnlyOrigin) {
            origin.onDomainDataAvailable(data, sessionData, playMode)
        } else {
            // The lambda captures the arguments by reference, so origin sees any changes made to
            // them before the runnable runs.
            mainThreadHandler.post {
                origin.onDomainDataAvailable(
                    data,
                    sessionData,
                    playMode
                )
            }
        }
    }

    override fun onExitPlayMediaDataAvailable(media: List<Media>) {
        if (useOnlyOrigin) {
            origin.onExitPlayMediaDataAvailable(media)
        } else {
            mainThreadHandler.post { origin.onExitPlayMediaDataAvailable(media) }
        }
    }

    override fun onMediaDataAvailable(media: List<Media>, data: MediaResult.StreamData?) {
        if (useOnlyOrigin) {
            origin.onMediaDataAvailable(media, data)
        } else {
            mainThreadHandler.post { origin.onMediaDataAvailable(media, data) }
        }
    }

    override fun onMediaError(e: Exception) {
        if (useOnlyOrigin) {
            origin.onMediaError(e)
        } else {
            mainThreadHandler.post { origin.onMediaError(e) }
        }
    }

    override fun useOnlyOrigin(useOnlyOrigin: Boolean) {
        this.useOnlyOrigin = useOnlyOrigin
    }

    /**
     * dispatchError calls origin.onMediaError synchronously on the caller's thread. It neither
     * checks useOnlyOrigin nor posts to the main thread.
     */
    companion object {
        /** The posted error callback, as the shared dispatch runnable (kind 27) runs it. */
        @JvmStatic
        fun dispatchError(handler: MainThreadResponseHandler, e: Exception) = handler.origin.onMediaError(e)
    }
}
