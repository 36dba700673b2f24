/*
 * Stores one secret string in a private shared preferences file, the same file UserData uses, and
 * reads it back. Reading throws NotFoundException when no secret has been stored or the stored
 * value is empty.
 */
package tv.calbeto.android.play.persistant;

import android.content.Context;
import android.content.SharedPreferences;

import tv.calbeto.android.play.exception.NotFoundException;

public class DomainSecretRepository implements IDomainSecretRepository {

    private final SharedPreferences repo;

    private static final String NEXX_DOMAIN_SECRET_KEY = "nexx_domain_secret_key";


    public DomainSecretRepository(Context context) {
        repo = context.getSharedPreferences(UserData.NEXX_PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String loadDomainSecret() {
        // The empty default puts a missing key and a stored empty string into the same not-found
        // case below.
        String value = repo.getString(NEXX_DOMAIN_SECRET_KEY, "");
        if (value.isEmpty()) {
            throw new NotFoundException();
        }
        return value;
    }

    @Override
    public String saveDomainSecret(String secret) {
        repo
        .edit()
        .putString(NEXX_DOMAIN_SECRET_KEY, secret)
        .apply();
        // apply() writes in the background, so the value returned is simply the argument.
        return secret;
    }
}
