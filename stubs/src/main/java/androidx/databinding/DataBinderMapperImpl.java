/*
 * Stand-in for androidx.databinding.DataBinderMapperImpl (generated per app by the data binding
 * compiler, not served by a registry): the app's entry mapper. It joins the app module's mapper,
 * which in turn names the base adapters mapper and the chat library's mapper.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new la.xinghui.hailuo.DataBinderMapperImpl());
    }
}
