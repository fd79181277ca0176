package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this fixed name. A Gradle build generates it per app; this
 * build has no data-binding compiler, so the app holds it. It chains the app's own mapper, which in
 * turn brings in the base module's and the adapters library's mappers through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.xc.vpn.free.tv.initap.DataBinderMapperImpl());
  }
}
