package tv.calbeto.android.play.media;

/**
 * Stand-in for the player SDK's ThumbUrlBuilder (the SDK is not served). Only named as a type by
 * the files here.
 */
public class ThumbUrlBuilder {
}
