package reload;

/**
 * A presenter that loads its screen again, e.g. when its activity comes back to the foreground
 * after a purchase page (SplashActionListener type 4).
 */
public interface ReloadPresenter {
    void reload();
}
