/*
 * Drives the quick-menu customization screen by feeding a MenuConfigMapper presenter and rendering
 * what it produces. onCreateView inflates the layout, finds the views and builds the presenter
 * from the activity's MainViewModel and the app component's modules. onStart binds this fragment
 * as the presenter's view, hides the main view through the view model and subscribes to the
 * config, and render() then builds a QuickmenuController that fills the Epoxy list. onResume wires
 * the save and close clicks and starts a repeating RefreshTask; onPause removes both. saveSettings
 * and hasSettingsChanged delegate to the controller, which exists only once render() has run.
 */
package com.fenrevia.noz_shz.presentation.page.quickmenu

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import click.ViewClickInfo
import com.airbnb.epoxy.EpoxyRecyclerView
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.repository.audio.RepositoryMapper
import de.dk.newsapp.R
import disposable.DisposableBag
import errors.ErrorHandler
import app.welrevan.MainViewModel
import quickmenucustomize.ConfigSubscriber
import quickmenucustomize.MenuConfigMapper
import quickmenucustomize.QuickmenuView
import quickmenucustomize.RefreshTask
import app.tracking.ui.BaseTrackingFragment
import app.paywall.data.ConfigTextPair
import app.login.ViewUtils
import java.util.Timer

class QuickmenuCustomizeFragment : BaseTrackingFragment(), QuickmenuView, View.OnClickListener {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned in onCreateView and read by render(), so render must not run before the view is
     * created.
     */
    lateinit var recyclerView: EpoxyRecyclerView
    private var titleView: TextView? = null
    private var descriptionView: TextView? = null
    /**
     * Stays null until onCreateView runs, and onClick, onStart and onStop dereference it with !!,
     * so they rely on the view having been created first.
     */
    private var presenter: MenuConfigMapper? = null
    /**
     * Assigned only in render(), so saveSettings and hasSettingsChanged throw
     * UninitializedPropertyAccessException if they are called before the first render.
     */
    private lateinit var controller: QuickmenuController
    /**
     * Non-null only between onResume and the next cancelTimer call.
     */
    private var refreshTimer: Timer? = null
    private var closeButton: View? = null
    private var saveButton: View? = null
    var savedFlags: Int = 0
            /**
             * Get the savedFlags.
             */
            get() = field
            /**
             * Sets the savedFlags.
             */
            set(value) {
                field = value
            }


    init {
        this.savedFlags = 0
    }

    /**
     * Cancels the timer and then clears the field, so a repeated call does nothing.
     */
    fun cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer!!.cancel()
            refreshTimer = null
        }
    }

    override fun onClick(view: View) {
        val presenter = this.presenter!!
        // The id comes from ViewClickInfo, built from the view's id and tag; any id other than
        // save or close is ignored.
        val id = ViewClickInfo(view.id, view.tag).id
        if (id == R.id.button_save) {
            presenter.onSaveClicked()
        } else if (id == R.id.button_close) {
            // Closing goes through presenter.view, which onStart sets to this fragment.
            presenter.view.close()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Runs only when ViewUtils.isTablet() is false. Otherwise even the
        // super call is skipped. Either transaction is left out when the fragment has no fragment
        // manager.
        if (!ViewUtils.isTablet()) {
            val fragmentManager = fragmentManager
            if (fragmentManager != null) {
                val transaction = fragmentManager.beginTransaction()
                transaction.detach(this)
                transaction.commitAllowingStateLoss()
            }
            super.onConfigurationChanged(newConfig)
            val fragmentManager_ = this.fragmentManager
            if (fragmentManager_ != null) {
                val transaction_: FragmentTransaction = fragmentManager_.beginTransaction()
                transaction_.attach(this)
                transaction_.commitAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        resetFontScale(activity)
        val layoutResource = R.layout.fragment_quickmenu_customize
        val rootView = inflater.inflate(layoutResource, container, false)
        recyclerView = rootView.findViewById(R.id.recyclerview)
        closeButton = rootView.findViewById(R.id.button_close)
        titleView = rootView.findViewById(R.id.title)
        descriptionView = rootView.findViewById(R.id.text)
        saveButton = rootView.findViewById(R.id.button_save)
        // The view model is scoped to the activity, so every fragment that asks the same
        // activity's provider shares this instance.
        val mainViewModel = androidx.lifecycle.ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        val application = App.Companion
        val threadingModule = application.instance.component.threadingModule
        val configResortUseCase = application.instance.component.dataModule.configResortUseCase
        application.instance.component.sharedPreferencesModule
        presenter = MenuConfigMapper(
            mainViewModel,
            threadingModule,
            configResortUseCase,
            requireActivity(),
            arguments?.getBoolean("arg_opened_from_main") ?: false
        )
        return rootView
    }

    override fun onPause() {
        // The listeners are cleared here and set again in onResume, so clicks are handled only
        // while the fragment is resumed.
        saveButton!!.setOnClickListener(null)
        closeButton!!.setOnClickListener(null)
        cancelTimer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        saveButton!!.setOnClickListener(this)
        closeButton!!.setOnClickListener(this)
        // Cancelling first means a second resume without a pause does not leave two timers
        // running.
        cancelTimer()
        refreshTimer = Timer()
        // RefreshTask runs at once and then every 300 ms on the Timer's own background thread, not
        // on the main thread.
        refreshTimer!!.schedule(RefreshTask(this), 0L, 300L)
    }

    /**
     * Each start binds this view and a fresh DisposableBag. onStop hands teardown to
     * presenter.detach().
     */
    override fun onStart() {
        super.onStart()
        val presenter = this.presenter!!
        // The view and a new bag are set before the subscription below is added to
        // presenter.disposables.
        presenter.view = this
        presenter.disposables = DisposableBag()
        if (presenter.openedFromMain) {
            presenter.mainViewModel.setVisibleFromMain(false)
        } else {
            presenter.mainViewModel.setVisible(false)
        }
        // The config is loaded and mapped on the io scheduler and delivered on the main scheduler.
        // Errors go to ErrorHandler.DEFAULT.
        presenter.disposables.add(
            presenter.configResortUseCase.getConfig()
                .map(RepositoryMapper(presenter, 5))
                .subscribeOn(presenter.threadingModule.ioScheduler)
                .observeOn(presenter.threadingModule.mainScheduler)
                .subscribe(ConfigSubscriber(presenter), ErrorHandler.DEFAULT)
        )
    }

    override fun onStop() {
        presenter!!.detach()
        super.onStop()
    }

    override fun render(vm: ConfigTextPair) {
        // A null title or description leaves the text already shown unchanged.
        vm.first?.let { titleView!!.text = it }
        vm.second?.let { descriptionView!!.text = it }
        // Only the first setting whose id is "quickMenu" sends a screen view; a null config, null
        // settings or no match send nothing.
        vm.config?.menuSettings?.let {
            for (setting in it) {
                if (setting.id.contentEquals("quickMenu")) {
                    trackScreenView(setting.trackingName, "einstellungen")
                    break
                }
            }
        }
        // Each render replaces the controller, so the changed-settings state of the previous
        // controller is dropped.
        controller = QuickmenuController(vm.config, recyclerView, this)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        val offset = ViewUtils.dpToPx(100f)
        // The loop walks backwards so that removing an index does not shift decorations not yet
        // checked; removing the earlier spacing keeps repeated renders from stacking offsets.
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            if (recyclerView.getItemDecorationAt(i) is ItemSpacingDecoration) recyclerView.removeItemDecorationAt(i)
        }
        recyclerView.addItemDecoration(ItemSpacingDecoration(offset))
        recyclerView.setControllerAndBuildModels(controller)
    }

    override fun saveSettings() {
        controller.saveState()
    }

    override fun hasSettingsChanged(): Boolean {
        return controller.settingsChanged
    }

    /**
     * Adds bottom space only to the last adapter item, for example position 4 when itemCount is 5;
     * views with no adapter position get no offset.
     */
    private inner class ItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val index = parent.getChildAdapterPosition(view)
            if (index == RecyclerView.NO_POSITION) {
                return
            } else if (index == state.itemCount - 1) {
                outRect.bottom = this.spacing
            }
        }
    }
}
