package tv.calbeto.android.play.logic;

/**
 * Stand-in for the player SDK's IHotSpotDisplayingFilter (the SDK is not served). Only named as a type by
 * PlayerLogicStateMachineVariables.
 */
public interface IHotSpotDisplayingFilter {}
