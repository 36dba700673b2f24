/*
 * An ArrayList of strings that starts out holding the single url passed in.
 */
package app.paywall.data;

import java.util.ArrayList;

public final class SingleStringList extends ArrayList<String> {
    public SingleStringList(final String url) {
        this.add(url);
    }
}
