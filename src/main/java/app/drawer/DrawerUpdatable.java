/*
 * Declares one refresh method with no arguments and no result.
 */
package app.drawer;

public interface DrawerUpdatable
{
    void refresh();
}
