package tv.calbeto.android.play.reporting;

/**
 * Stand-in for the player SDK's IEpisodeContainerReportingHelper (the SDK is not served). Only named as a type by
 * PlayerLogicStateMachineVariables.
 */
public interface IEpisodeContainerReportingHelper {}
