package tv.calbeto.android.play.persistant;

/**
 * Stand-in for the player SDK's IDomainSecretRepository (the SDK is not served).
 */
public interface IDomainSecretRepository {
    String loadDomainSecret();

    String saveDomainSecret(String secret);
}
