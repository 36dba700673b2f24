/*
 * Holds a single static int constant and no behavior.
 */
package androidx.activity;

public final class m_2 {

    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131363126;
}
