/*
 * Routes the data-binding runtime's layout-to-binding lookups to the app's own mapper, registered
 * once at construction.
 */
package androidx.databinding;

/**
 * DataBindingUtil creates "androidx.databinding.DataBinderMapperImpl": the data-binding build step
 * writes it into every app, merging the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.lanvatro.sky.DataBinderMapperImpl());
  }
}
