/*
 * Stand-in for the data binding runtime's DataBinderMapper (androidx.databinding:databinding-runtime, an
 * AAR that no registry serves; databinding-common holds no mapper): the base of the mappers that turn a
 * layout id into its binding, a binding tag into its layout id and a BR id into its name.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** The mappers of the libraries that this one's module depends on: none by default. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
