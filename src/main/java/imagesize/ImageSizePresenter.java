package imagesize;

import androidx.fragment.app.FragmentActivity;

import com.fenrevia.noz_shz.component.module.ThreadingModule;
import com.fenrevia.noz_shz.component.module.sharedpreferences.SharedPreferencesModule;
import com.fenrevia.noz_shz.data.app.repository.config_ressort.ConfigResortUseCase;
import com.fenrevia.noz_shz.presentation.page.settings.imagesize.ImageSizeFragment;

import app.imagesize.ImageSize;
import app.tracking.ui.BaseTrackingFragment;
import disposable.DisposableBag;
import mvp.Presenter;

/**
 * Presenter of the image size screen: the picked size is kept until save stores it under
 * "imageSize_key".
 */
public final class ImageSizePresenter implements Presenter<ImageSizeView> {
    public ImageSizeView view;
    public DisposableBag disposables;
    /** Set when the user picks a size; cleared on every start. */
    public boolean settingsChanged;
    public final ThreadingModule threadingModule;
    public final ConfigResortUseCase configResortUseCase;
    public final SharedPreferencesModule preferences;
    public final FragmentActivity activity;
    public ImageSize imageSize = ImageSize.DEFAULT;

    public ImageSizePresenter(ThreadingModule threadingModule, ConfigResortUseCase configResortUseCase,
                              SharedPreferencesModule preferences, FragmentActivity activity) {
        this.threadingModule = threadingModule;
        this.configResortUseCase = configResortUseCase;
        this.preferences = preferences;
        this.activity = activity;
    }

    @Override
    public void detach() {
        this.view = null;
        disposables.dispose();
    }

    /** Checks the switch of the given size only. */
    public void showImageSize(ImageSize size) {
        this.imageSize = size;
        ImageSizeFragment fragment = (ImageSizeFragment) view;
        fragment.standardImagesSwitch.setChecked(size == ImageSize.DEFAULT);
        fragment.bigImagesSwitch.setChecked(size == ImageSize.BIG);
        fragment.smallImagesSwitch.setChecked(size == ImageSize.SMALL);
    }

    public void selectImageSize(ImageSize size) {
        settingsChanged = true;
        showImageSize(size);
    }

    public void save() {
        preferences.putIntSynchronously("imageSize_key", imageSize.ordinal());
        proceed();
    }

    /** Leaves the screen. */
    public void proceed() {
        ((BaseTrackingFragment) view).close();
    }

    /** Leaves the screen without saving the picked size. */
    public void refresh() {
        settingsChanged = false;
        proceed();
    }
}
