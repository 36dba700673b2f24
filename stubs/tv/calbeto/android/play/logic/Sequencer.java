package tv.calbeto.android.play.logic;

/**
 * Stand-in for the player SDK's Sequencer (the SDK is not served). Only named as a type by
 * PlayerLogicStateMachineVariables.
 */
public class Sequencer {}
