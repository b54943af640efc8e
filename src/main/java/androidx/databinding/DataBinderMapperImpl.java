package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: it joins the app's own mapper, kr.norlarix.DataBinderMapperImpl.
 * The data binding compiler generates this class in every app that uses data binding.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new kr.norlarix.DataBinderMapperImpl());
    }
}
