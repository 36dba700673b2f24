package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it joins the app's mapper, which in turn names
 * the mappers of the libraries. Written by hand in place of the data-binding compiler's output.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fenrevia.noz_shz.DataBinderMapperImpl());
    }
}
