package onboarding;

/**
 * The local-edition screen as its presenter sees it; LocalFragment is the one view.
 */
public interface LocalView {
}
