package quickmenucustomize;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;

import app.welrevan.MainViewModel;
import callbacks.CallbackHub;
import disposable.DisposableBag;
import io.reactivex.functions.Consumer;
import mvp.Presenter;

/**
 * Presenter of the quick menu customization screen. While it is shown the mini player and the
 * main screen's buttons stay hidden.
 */
public final class MenuConfigMapper implements Presenter<QuickmenuView> {
    public QuickmenuView view;
    public DisposableBag disposables;
    public final MainViewModel mainViewModel;
    public final ThreadingModule threadingModule;
    public final ConfigResortUseCase configResortUseCase;
    public final FragmentActivity activity;
    public final boolean openedFromMain;
    /** Asked by checkAndLoad (SwitchingCallback) before the screen loads. */
    public Prompt prompt;

    public MenuConfigMapper(MainViewModel mainViewModel, ThreadingModule threadingModule,
                            ConfigResortUseCase configResortUseCase, FragmentActivity activity, boolean openedFromMain) {
        this.mainViewModel = mainViewModel;
        this.threadingModule = threadingModule;
        this.configResortUseCase = configResortUseCase;
        this.activity = activity;
        this.openedFromMain = openedFromMain;
    }

    /** Stores the new order, if the user changed it, and leaves. */
    public void onSaveClicked() {
        execute();
    }

    public void execute() {
        if (view.hasSettingsChanged()) {
            view.saveSettings();
        }
        proceed();
    }

    /** Leaves the screen. */
    public void proceed() {
        view.close();
    }

    /**
     * Something to ask before the screen loads: it gets the texts to show and what runs once the
     * user confirms.
     */
    public interface Prompt {
        boolean shouldShow();

        void show(Consumer<Object> content, CallbackHub.Callback onConfirm);
    }

    @Override
    public void detach() {
        if (openedFromMain) {
            mainViewModel.setVisibleFromMain(true);
        } else {
            mainViewModel.setVisible(true);
        }
        disposables.dispose();
        view = null;
    }
}
