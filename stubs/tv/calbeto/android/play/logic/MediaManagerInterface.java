package tv.calbeto.android.play.logic;

import java.util.List;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.apiv3.responses.session.General;
import tv.calbeto.android.play.domain.model.DomainData;
import tv.calbeto.android.play.enums.PlayMode;

/**
 * Stand-in for the player SDK's MediaManagerInterface (the SDK is not served): the callbacks of a
 * media request.
 */
public interface MediaManagerInterface {

    interface ResponseHandler {
        void onDomainDataAvailable(DomainData data, General sessionData, PlayMode playMode);

        void onExitPlayMediaDataAvailable(List<Media> media);

        void onMediaDataAvailable(List<Media> media, MediaResult.StreamData data);

        void onMediaError(Exception e);

        void useOnlyOrigin(boolean useOnlyOrigin);
    }
}
