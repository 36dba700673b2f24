package core;

import com.facebook.appevents.ml.Utils;

import java.io.File;

/**
 * The folder facebook-core keeps its on-device models and rule files in (Utils.getMlDir()).
 */
public final class TableStorage {

    private TableStorage() {
    }

    public static File dir() {
        return Utils.getMlDir();
    }
}
