package core;

import com.facebook.appevents.ml.MTensor;

/**
 * One weight tensor of the on-device model: a facebook-core MTensor of the given shape, whose data
 * array is exposed as values so it can be filled in place.
 */
public final class Table {
    public final MTensor tensor;
    public final float[] values;

    public Table(int[] shape) {
        this.tensor = new MTensor(shape);
        this.values = tensor.getData();
    }
}
