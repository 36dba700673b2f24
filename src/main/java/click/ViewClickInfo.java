package click;

/**
 * A click as the presenters receive it: the id and the tag of the clicked view.
 */
public final class ViewClickInfo {

    public final int id;
    public final Object tag;

    public ViewClickInfo(int id, Object tag) {
        this.id = id;
        this.tag = tag;
    }
}
