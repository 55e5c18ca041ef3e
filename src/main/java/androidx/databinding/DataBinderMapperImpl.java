package androidx.databinding;

/**
 * databinding-runtime's DataBindingUtil does `new androidx.databinding.DataBinderMapperImpl()` in its static
 * initializer; the data-binding compiler normally generates this class into the app. It merges the app
 * module's mapper; that mapper's collectDependencies() already brings in the model_comm mapper and the
 * library's base-adapters mapper, and MergedDataBinderMapper adds each mapper class only once.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zc.bugsmis.DataBinderMapperImpl());
  }
}
