/*
 * Runs the image-size settings screen: three switches, each tagged in onResume with an ImageSize,
 * plus save and close buttons, all routed through one onClick to an ImageSizePresenter. A new
 * presenter is made each time the view is inflated. onStart binds it to this fragment, gives it a
 * new DisposableBag, clears its changed-flag and subscribes it to the config, and onStop calls
 * presenter.detach. On phones, a configuration change detaches and reattaches the fragment, so its
 * view is rebuilt.
 */
package com.fenrevia.noz_shz.presentation.page.settings.imagesize;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import click.ViewClickInfo;
import disposable.DisposableBag;
import helper.ThreadingHelper;
import app.imagesize.ImageSize;
import app.imagesize.ImageSizeConsumer;
import imagesize.ImageSizePresenter;
import imagesize.ImageSizeView;
import app.login.ViewUtils;
import errors.ErrorHandler;
import app.tracking.ui.BaseTrackingFragment;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.data.app.repository.audio.ActionDispatcher;

import de.dk.newsapp.R;

public class ImageSizeFragment extends BaseTrackingFragment implements ImageSizeView, View.OnClickListener {

    public View closeButton;
    public View saveButton;
    public TextView titleText;
    public TextView bodyText;
    public ImageSizePresenter presenter;
    public SwitchCompat standardImagesSwitch;
    public SwitchCompat bigImagesSwitch;
    public SwitchCompat smallImagesSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imagesize, container, false);
        closeButton = view.findViewById(R.id.button_close);
        titleText = view.findViewById(R.id.title);
        bodyText = view.findViewById(R.id.text);
        saveButton = view.findViewById(R.id.button_save);
        standardImagesSwitch = view.findViewById(R.id.standard_images_switch);
        bigImagesSwitch = view.findViewById(R.id.big_images_switch);
        smallImagesSwitch = view.findViewById(R.id.small_images_switch);

        // Because the presenter is created with the view, a rebuilt view (for example after the
        // detach and attach in onConfigurationChanged) starts with a new presenter and loses the
        // previous one's state.
        presenter = new ImageSizePresenter(App.instance.getComponent().getThreadingModule(), ThreadingHelper.getConfigResortUseCase(App.instance),
                App.instance.getComponent().getSharedPreferencesModule(), requireActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Each tag is set before its listener, so onClick can cast the tag straight to ImageSize;
        // tapping the big-images switch, for instance, passes ImageSize.BIG to selectImageSize.
        standardImagesSwitch.setTag(ImageSize.DEFAULT);
        standardImagesSwitch.setOnClickListener(this);
        bigImagesSwitch.setTag(ImageSize.BIG);
        bigImagesSwitch.setOnClickListener(this);
        smallImagesSwitch.setTag(ImageSize.SMALL);
        smallImagesSwitch.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        closeButton.setOnClickListener(null);
        saveButton.setOnClickListener(null);
        standardImagesSwitch.setOnClickListener(null);
        bigImagesSwitch.setOnClickListener(null);
        smallImagesSwitch.setOnClickListener(null);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.view = this;
        // A fresh bag and a cleared changed-flag are set on every start. onStop hands teardown to
        // presenter.detach.
        presenter.disposables = new DisposableBag();
        presenter.settingsChanged = false;
        // The config source is subscribed on the IO scheduler, and ImageSizeConsumer runs on the
        // main scheduler. Errors go to ErrorHandler.DEFAULT.
        presenter.disposables.add(presenter.configResortUseCase.getConfig().map(new ActionDispatcher(presenter, 7))
                .subscribeOn(presenter.threadingModule.getIoScheduler()).observeOn(presenter.threadingModule.getMainScheduler())
                .subscribe(new ImageSizeConsumer(presenter), ErrorHandler.DEFAULT));
    }

    @Override
    public void onStop() {
        presenter.detach();
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        ViewClickInfo clickInfo = new ViewClickInfo(view.getId(), view.getTag());
        // All three switch cases make the same call; only the tag differs, so the chosen size
        // comes from the tag rather than from the id.
        switch (clickInfo.id) {
            case R.id.big_images_switch:
                presenter.selectImageSize((ImageSize) clickInfo.tag);
                break;
            case R.id.button_close:
                ((BaseTrackingFragment) presenter.view).close();
                break;
            case R.id.button_save:
                presenter.save();
                break;
            case R.id.small_images_switch:
                presenter.selectImageSize((ImageSize) clickInfo.tag);
                break;
            case R.id.standard_images_switch:
                presenter.selectImageSize((ImageSize) clickInfo.tag);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // On tablets nothing is done, and super.onConfigurationChanged is not called either.
        if (!ViewUtils.isTablet()) {
            // getFragmentManager can return null when the fragment is not attached; in that case
            // only the super call runs.
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                FragmentTransaction trans = fm.beginTransaction();
                // Detaching destroys the view and the later attach inflates it again under the new
                // configuration. Both transactions are committed, not run immediately, so they
                // execute after this method returns and in this order.
                trans.detach(this);
                trans.commitAllowingStateLoss();
            }
            super.onConfigurationChanged(newConfig);
            if (fm != null) {
                FragmentTransaction trans = fm.beginTransaction();
                trans.attach(this);
                trans.commitAllowingStateLoss();
            }
        }
    }
}
