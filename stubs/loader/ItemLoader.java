package loader;

import java.util.HashMap;
import java.util.Map;

import requests.LoadRequest;

/**
 * Stand-in for an item loader whose library is not identified: items stored by key, loaded by
 * request.
 */
public class ItemLoader {

    public final Map<String, Object> items = new HashMap<>();

    public static Object load(ItemLoader loader, LoadRequest request) {
        return loader.items.get(request.key);
    }
}
