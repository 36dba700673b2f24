/*
 * Resolves this module's five data-binding layouts to their generated binding classes.
 * getDataBinder turns the layout id into a type from 1 to 5 through layoutIdToType, checks the
 * root view's tag and constructs the matching binding. A layout it does not know yields null, and
 * the mappers returned by collectDependencies handle the layouts of the data-binding base adapters
 * and Epoxy. getLayoutId works the other way, from a root tag to a layout id.
 */
package com.fenrevia.noz_shz;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import bindings.EpoxyRessortBinding;
import bindings.EpoxyRessortDividerBinding;
import bindings.EpoxyRessortHeaderBinding;
import bindings.EpoxySectionHeaderBinding;
import bindings.EpoxySelectedRessortBinding;

import de.dk.newsapp.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an absent key, so the types start at 1 and 0 means the
     * layout belongs to another mapper.
     */
    public static final SparseIntArray layoutIdToType = new SparseIntArray(5);

    static {
        layoutIdToType.put(R.layout.epoxy_layout_data_binding_ressort, 1);
        layoutIdToType.put(R.layout.epoxy_layout_data_binding_ressort_divider, 2);
        layoutIdToType.put(R.layout.epoxy_layout_data_binding_ressort_header, 3);
        layoutIdToType.put(R.layout.epoxy_layout_data_binding_section_header, 4);
        layoutIdToType.put(R.layout.epoxy_layout_data_binding_selected_ressort, 5);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Returned so the data binding framework can also consult the library mappers for their
        // own layouts.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // E.g. epoxy_layout_data_binding_ressort_divider gives 2; a layout of another module gives
        // 0 and falls through to null.
        int localizedLayoutId = layoutIdToType.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is set on the root of a binding layout; a view inflated any other way has
            // none and fails here.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // The tag must match exactly, so a view from another layout passed with this
                    // id is rejected with IllegalArgumentException rather than bound to the wrong
                    // class.
                    if ("layout/epoxy_layout_data_binding_ressort_0".equals(tag)) {
                        return new EpoxyRessortBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for epoxy_layout_data_binding_ressort is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/epoxy_layout_data_binding_ressort_divider_0".equals(tag)) {
                        return new EpoxyRessortDividerBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for epoxy_layout_data_binding_ressort_divider is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/epoxy_layout_data_binding_ressort_header_0".equals(tag)) {
                        return new EpoxyRessortHeaderBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for epoxy_layout_data_binding_ressort_header is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/epoxy_layout_data_binding_section_header_0".equals(tag)) {
                        return new EpoxySectionHeaderBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for epoxy_layout_data_binding_section_header is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/epoxy_layout_data_binding_selected_ressort_0".equals(tag)) {
                        return new EpoxySelectedRessortBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for epoxy_layout_data_binding_selected_ressort is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper has no binding for the layout.
        return null;
    }

    /**
     * None of these layouts has a merge root, so no binding spans several root views.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Maps a root view's tag "layout/<name>_0" back to its layout; 0 for a tag of another module.
     */
    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/epoxy_layout_data_binding_ressort_0":
                return R.layout.epoxy_layout_data_binding_ressort;
            case "layout/epoxy_layout_data_binding_ressort_divider_0":
                return R.layout.epoxy_layout_data_binding_ressort_divider;
            case "layout/epoxy_layout_data_binding_ressort_header_0":
                return R.layout.epoxy_layout_data_binding_ressort_header;
            case "layout/epoxy_layout_data_binding_section_header_0":
                return R.layout.epoxy_layout_data_binding_section_header;
            case "layout/epoxy_layout_data_binding_selected_ressort_0":
                return R.layout.epoxy_layout_data_binding_selected_ressort;
            default:
                return 0;
        }
    }

    /**
     * The bindings of this module take their values through setters and declare no binding
     * variables, so no variable id has a name here.
     */
    @Override
    public final String convertBrIdToString(int localId) {
        return null;
    }
}
