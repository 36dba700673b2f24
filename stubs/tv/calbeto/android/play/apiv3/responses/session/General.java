package tv.calbeto.android.play.apiv3.responses.session;

/**
 * Stand-in for the player SDK's session General data (the SDK is not served). Only passed along
 * by the files here; no member is read.
 */
public class General {
}
