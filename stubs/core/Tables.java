package core;

import com.facebook.appevents.ml.MTensor;
import com.facebook.appevents.ml.Model;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for facebook-core's on-device model (com.facebook.appevents.ml.Model): its constructor
 * and its weight-name mapping are private, so this holder reaches them through the library's own
 * synthetic accessors and keeps the parsed weights with the model built from them.
 */
public final class Tables {

    public static final Companion Companion = new Companion();

    /** The library's renames of weight names, e.g. older file names to the names the model reads. */
    public static final Map<String, String> aliases = readAliases();

    public final Map<String, Table> weights;
    public final Model model;

    public Tables(Map<String, Table> weights, Object unused) throws ReflectiveOperationException {
        this.weights = weights;
        java.util.HashMap<String, MTensor> tensors = new java.util.HashMap<>();
        for (Map.Entry<String, Table> entry : weights.entrySet()) {
            tensors.put(entry.getKey(), entry.getValue().tensor);
        }
        Constructor<Model> constructor = Model.class.getDeclaredConstructor(Map.class, kotlin.jvm.internal.DefaultConstructorMarker.class);
        this.model = constructor.newInstance(tensors, null);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> readAliases() {
        try {
            return (Map<String, String>) Model.class.getDeclaredMethod("access$getMapping$cp").invoke(null);
        } catch (ReflectiveOperationException e) {
            return Collections.emptyMap();
        }
    }

    /** The model's companion; the model is built through the constructor above. */
    public static final class Companion {
        private Companion() {
        }
    }
}
