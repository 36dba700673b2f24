/*
 * Builds an Epoxy list for editing the quick menu. It shows a header, the selected ressorts as
 * draggable rows that remove themselves on click, a second header, then the config menu tree
 * without the selected leaves, where a click on a leaf selects it. Selected ids come from
 * AppPreferences.quickmenuRessorts with the "lokales" placeholder swapped for the stored location
 * id, and they are kept beside the matching ConfigMenuRessort list. Each add, move or remove edits
 * both lists, sets settingsChanged and requests a rebuild, and nothing is stored until saveState
 * turns the location id back into the placeholder.
 */
package com.fenrevia.noz_shz.presentation.page.quickmenu

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyTouchHelper
import com.fenrevia.noz_shz.App
import com.fenrevia.noz_shz.data.app.model.config.Config
import com.fenrevia.noz_shz.data.app.model.config.ConfigMenuRessort
import core.DataBindingDividerModel
import app.core.DataBindingRessortHeaderModel
import core.DataBindingRessortModel
import app.core.DataBindingSectionHeaderModel
import app.core.DataBindingSelectedRessortModel
import features.FeatureFlags
import app.login.AppPreferences
import app.login.AppUtils
import timber.log.Timber

class QuickmenuController(
    val config: Config,
    recyclerView: EpoxyRecyclerView,
    val fragment: QuickmenuCustomizeFragment
) : EpoxyController() {

    private val sharedPreferencesModule =
        App.instance.component.sharedPreferencesModule
    private val repository = AppPreferences.INSTANCE
    /**
     * Read once at construction; initSelectedItemIDs and saveState map between this id and
     * "lokales".
     */
    private val locationId: String = repository.getLocationId()
    /**
     * Set by every add, move or remove and never reset here.
     */
    var settingsChanged: Boolean = false
        private set

    init {
        val dragFlags = ItemTouchHelper.DOWN or ItemTouchHelper.UP
        EpoxyTouchHelper.initDragging(this)
            .withRecyclerView(recyclerView)
            .withDirections(dragFlags)
            .withTarget(DataBindingSelectedRessortModel::class.java)
            .andCallbacks(object : EpoxyTouchHelper.DragCallbacks<DataBindingSelectedRessortModel>() {
                override fun onModelMoved(
                    fromPosition: Int,
                    toPosition: Int,
                    modelBeingMoved: DataBindingSelectedRessortModel?,
                    itemView: View?
                ) {
                    // The positions count the section header at the top, so adapter rows 1 and 3
                    // become list indices 0 and 2.
                    moveSelectedItemFromTo(fromPosition - TOP_OFFSET, toPosition - TOP_OFFSET)
                }
            })
    }

    private fun addMenuRessort(ressort: ConfigMenuRessort, config: Config, isLast: Boolean) {
        // filter frontpage
        if (ressort.id == "ece_frontpage" || ressort.id == "ticker" && !config.tickerEnabled || ressort.openWeb && (ressort.openExtern || ressort.hasEntitlements())) {
            return
        }
        // A ressort with children becomes a header followed by its children, added recursively,
        // and is never a selectable row itself.
        ressort.children?.let { children ->
            val headerModel = DataBindingRessortHeaderModel()
            headerModel.id(ressort.id)
            headerModel.setText(ressort.title)
            add(headerModel)
            for ((i, r) in children.withIndex()) {
                addMenuRessort(r, config, i == children.size - 1)
            }
            // A divider closes the group only when its last child is a leaf (children null or
            // empty); when the last child is a group, that inner group adds its own divider.
            if (children.lastOrNull()?.children.isNullOrEmpty()) {
                val divider = DataBindingDividerModel()
                divider.show()
                add(divider)
            }
            return
        }

        // Leaves that are already selected are matched by id and left out of the lower section.
        selectedItemIDs.forEach {
            if (it == ressort.id) {
                return
            }
        }

        val model = DataBindingRessortModel()
        model.id(ressort.id)
        model.setTitle(ressort.title)
        model.setActive()
        model.setOnClickListener { moveItemToSelected(ressort) }
        add(model)
    }

    companion object {
        /** The remove control of a selected ressort was clicked (PlaylistClickListener type 2). */
        @JvmStatic
        fun removeItemClicked(controller: QuickmenuController, ressort: ConfigMenuRessort, view: View) {
            controller.removeItemFromSelected(ressort)
        }

        @JvmStatic
        fun initQuickmenuList(repository: AppPreferences, config: Config) {
            val sharedPreferences = AppPreferences.preferences

            if (!sharedPreferences.getBooleanSynchronously(QUICKMENU_RESSORTS_INITIALIZED_KEY, false)) {

                val items = mutableListOf<String>()

                if (config.tickerEnabled) {
                    items.add("ticker")
                }

                if (FeatureFlags.locationEnabled) {
                    if (repository.getLocationId().isNotEmpty()) {
                        items.add("lokales")
                    }
                }

                repository.quickmenuRessorts = items
                sharedPreferences.putBooleanSynchronously(QUICKMENU_RESSORTS_INITIALIZED_KEY, true)
            }
        }
    }

    private fun addSelectedRessorts() {
        for (ressort in selectedItems) {
            val model = DataBindingSelectedRessortModel()
            model.id(ressort.id)
            model.setText(ressort.title)
            model.setOnClickListener { removeItemFromSelected(ressort) }
            add(model)
        }
    }

    /**
     * Drops empty strings and nulls, swaps the first "lokales" for locationId or removes it when
     * the feature is off, and keeps the first of duplicate ids; with locationId "x", ["ticker",
     * "", "lokales", "ticker"] becomes ["ticker", "x"].
     */
    private fun initSelectedItemIDs(): MutableList<String> {

        val items = repository.quickmenuRessorts
        Timber.d("initSelectedItems: ${items.joinToString()}")

        val emptyRessorts = listOf("", null)
        items.removeAll(emptyRessorts)

        val locationRessortItem = items.indexOfFirst {
            it == "lokales"
        }
        if (locationRessortItem != -1) {
            if (FeatureFlags.locationEnabled) {
                items[locationRessortItem] = locationId
            } else {
                items.removeAt(locationRessortItem)
            }
        }
        return if (items.isNotEmpty()) {
            items.distinct().toMutableList()
        } else {
            items
        }
    }

    /**
     * Resolves ids in stored order against the list that AppUtils.addRessortsWithUrl fills from
     * config.menuRessorts, taking the first match; an id without a match gets no row but stays in
     * selectedItemIDs.
     */
    private fun initSelected(
        config: Config,
        selectedItemIDs: List<String>
    ): MutableList<ConfigMenuRessort> {
        val ressorts = config.menuRessorts
        val ressortsWithUrl = mutableListOf<ConfigMenuRessort>()
        AppUtils.addRessortsWithUrl(ressortsWithUrl, ressorts)

        val selected = mutableListOf<ConfigMenuRessort>()
        for (id in selectedItemIDs) {
            for (ressort in ressortsWithUrl) {
                if (id == ressort.id) {
                    selected.add(ressort)
                    break
                }
            }
        }
        return selected
    }

    private fun moveItemToSelected(ressort: ConfigMenuRessort) {
        settingsChanged = true

        // Appended to both lists, so the new pick becomes the last selected row.
        selectedItemIDs.add(ressort.id)
        selectedItems.add(ressort)

        requestModelBuild()
    }

    private fun moveSelectedItemFromTo(from: Int, to: Int) {
        settingsChanged = true

        // The ids may hold stored ids the config lacks, which have no row: the moved id goes
        // before the id of the row now below it, and the others keep their place.
        val ressort = selectedItems.removeAt(from)
        selectedItems.add(to, ressort)
        selectedItemIDs.remove(ressort.id)
        // Example: with ids [a, z, b, c], where z has no row, and rows [a, b, c], moving a from 0
        // to 1 gives rows [b, a, c] and ids [z, b, c], then a goes before c, giving [z, b, a, c];
        // with no row below, it goes to the end.
        val next = selectedItems.getOrNull(to + 1)
        selectedItemIDs.add(if (next != null) selectedItemIDs.indexOf(next.id) else selectedItemIDs.size, ressort.id)
        requestModelBuild()
    }

    private fun removeItemFromSelected(ressort: ConfigMenuRessort) {
        settingsChanged = true
        selectedItemIDs.remove(ressort.id)
        selectedItems.remove(ressort)
        requestModelBuild()
    }

    /**
     * Declared after repository and locationId because initializers run in declaration order and
     * initSelectedItemIDs reads both.
     */
    private val selectedItemIDs: MutableList<String> = initSelectedItemIDs()
    private val selectedItems: MutableList<ConfigMenuRessort> =
        initSelected(config, selectedItemIDs)

    /**
     * TOP_OFFSET depends on this header being the only row above the selected rows.
     */
    override fun buildModels() {
        val sectionHeader1 = DataBindingSectionHeaderModel()
        sectionHeader1.id("section 1")
        sectionHeader1.setMarginTop(false)
        sectionHeader1.setText("Auswahl für die Startseite:")
        add(sectionHeader1)

        addSelectedRessorts()

        val sectionHeader2 = DataBindingSectionHeaderModel()
        sectionHeader2.id("section 2")
        sectionHeader2.setMarginTop(true)
        sectionHeader2.setText("Nicht im Schnellmenü:")
        add(sectionHeader2)

        val ressorts = config.menuRessorts
        for ((i, ressort) in ressorts.withIndex()) {
            addMenuRessort(ressort, config, i == ressorts.size - 1)
        }
    }

    fun saveState() {
        // Only the first occurrence of locationId goes back to "lokales", and only while the
        // location feature is on.
        val locationRessortItem = selectedItemIDs.indexOfFirst {
            it == locationId
        }
        if (locationRessortItem != -1) {
            if (FeatureFlags.locationEnabled) {
                selectedItemIDs[locationRessortItem] = "lokales"
            }
        }
        // Stores the whole id list, including ids the config lacks; settingsChanged stays set.
        repository.quickmenuRessorts = selectedItemIDs

        Timber.d("saveSelectedItems: ${selectedItemIDs.joinToString()}")
    }
}

/**
 * Rows above the selected rows: the first section header.
 */
private const val TOP_OFFSET = 1
/**
 * Preferences flag that keeps initQuickmenuList from seeding the list again.
 */
const val QUICKMENU_RESSORTS_INITIALIZED_KEY = "quickmenu_ressorts_initialized_key"
