/*
 * Builds, once at class load, an insertion-ordered set of ClassIds from six TypeConstants
 * references, plus one separate ClassId held in excludedType.
 */
package app.media.playback;

import com.google.common.collect.f0_2;

import constants.TypeConstants;

import ids.ClassId;
import ids.ClassRef;

import java.util.LinkedHashSet;

public final class ExcludedTypes {

    public static final ExcludedTypes instance = new ExcludedTypes();

    public static final LinkedHashSet excludedTypes;
    public static final ClassId excludedType;

    static {
        Iterable refs = f0_2.x(new ClassRef[]{
                TypeConstants.firstListed,
                TypeConstants.secondListed,
                TypeConstants.thirdListed,
                TypeConstants.fourthListed,
                TypeConstants.fifthListed,
                TypeConstants.sixthListed
        });
        // A repeated id is stored once, and the first-seen order is kept.
        LinkedHashSet set = new LinkedHashSet<>();
        for (ClassRef ref : (Iterable<ClassRef>) refs) {
            set.add(ClassId.fromClassRef(ref));
        }
        excludedTypes = set;
        excludedType = ClassId.fromClassRef(TypeConstants.separateType);
    }
}
