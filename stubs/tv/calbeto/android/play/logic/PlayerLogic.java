package tv.calbeto.android.play.logic;

/**
 * Stand-in for the player SDK's PlayerLogic (the SDK is not served). Only named as a type by
 * PlayerLogicStateMachineVariables.
 */
public class PlayerLogic {}
