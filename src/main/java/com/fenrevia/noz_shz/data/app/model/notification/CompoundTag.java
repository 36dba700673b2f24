package com.fenrevia.noz_shz.data.app.model.notification;

import android.widget.CompoundButton;

/**
 * Tag of a push settings switch: the channel id and the switch itself.
 */
public class CompoundTag {

    public final String id;
    public final CompoundButton toggle;

    public CompoundTag(String id, CompoundButton toggle) {
        this.id = id;
        this.toggle = toggle;
    }
}
