package tv.calbeto.android.play.use_cases;

/**
 * Stand-in for the player SDK's IUpdateMediaReactStateUseCase (the SDK is not served). Only named as a type by
 * PlayerLogicStateMachineVariables.
 */
public interface IUpdateMediaReactStateUseCase {}
