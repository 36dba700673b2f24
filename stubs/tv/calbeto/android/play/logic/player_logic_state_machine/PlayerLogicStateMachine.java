package tv.calbeto.android.play.logic.player_logic_state_machine;

import android.util.Log;

import tv.calbeto.android.play.Media;
import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;
import tv.calbeto.android.play.control.NexxLayout;
import tv.calbeto.android.play.logic.PlayerLogic;
import tv.calbeto.android.play.reporting.ReportingManager;

/**
 * Stand-in for the player SDK's PlayerLogicStateMachine (the SDK is not served): the handlers
 * its controls call, and the little state they keep. (The method names are the SDK's.)
 */
public class PlayerLogicStateMachine {

    private static final String TAG = "PlayerLogicStateMachine";

    /** The media the player was last asked to play. */
    public Media requestedMedia;
    /** The ad-free flags last chosen per slot. */
    public boolean[] selectedOptions;

    /** An error of the control layer: logged, and the caption line is cleared. */
    public static void r0(NexxLayout layout, Throwable error) {
        Log.w(TAG, "control layer error", error);
        layout.seTextTrackCues(null);
    }

    /** A link in the player was clicked: the reporting records it. */
    public static void W(ReportingManager reportingManager, String url) {
        reportingManager.reportClick(url);
    }

    /** A value of the player's normal state was swapped for another. */
    public static void N(PlayerLogic logic, String key, String value, int valueId, double number) {
        logic.swapValue(key, value, valueId, number);
    }

    /** Loading a connected media failed: logged. */
    public static void m(PlayerLogicStateMachine machine, MediaResult.ConnectedMedia.ConnectedEvent event, Throwable error) {
        Log.w(TAG, "connected media failed: " + (event != null ? event.type : null), error);
    }

    /** The options of a menu were chosen. */
    public static void E(PlayerLogicStateMachine machine, boolean[] options) {
        machine.selectedOptions = options;
    }

    /** Another language was picked in the language menu. */
    public static void d0(PlayerLogicStateMachine machine, PlayerLogic logic, String previousLanguage, String language,
                          int position, double count) {
        logic.swapValue("language", language, position, count);
    }

    /** The global language was swapped. */
    public static void f0(PlayerLogicStateMachine machine, PlayerLogic logic, String language, int position, double count) {
        logic.swapValue("globalLanguage", language, position, count);
    }

    /** The reporting goes to the background with the player. */
    public static void u(PlayerLogicStateMachine machine, ReportingManager reportingManager) {
        reportingManager.setInBackground(true);
    }

    /** A media was asked to play. */
    public static void w(PlayerLogicStateMachine machine, Media media) {
        machine.requestedMedia = media;
    }
}
