/*
 * One-element URL list holding the "arg_url" argument, or null when the key is absent.
 */
package article;

import android.os.Bundle;

import java.util.ArrayList;

@SuppressWarnings("Serial")
public final class UrlList extends ArrayList<String> {

    public UrlList(Bundle args) {
        super();
        add(args.getString("arg_url"));
    }

}
