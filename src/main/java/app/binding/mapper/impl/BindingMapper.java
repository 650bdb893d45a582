/*
 * Data-binding mapper whose lookup tables, as initialized here, hold no layouts and only the
 * placeholder BR entry. Binder lookups therefore give null or fail on untagged views, and real
 * mapping is left to the base-adapters mapper listed by collectDependencies.
 */
package app.binding.mapper.impl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindingMapper extends DataBinderMapper {

    public static final SparseIntArray tagRequired = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent layout id, so unlisted layouts skip the tag
        // check and yield null.
        int required = tagRequired.get(layoutId);
        if (required > 0) {
            // A layout marked as needing a tag fails fast on an untagged root; a tagged root still
            // gets null because no binding class is built here.
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays return null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        int required = tagRequired.get(layoutId);
        if (required <= 0) {
            return null;
        }
        if (views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        } else {
            return null;
        }
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        final Integer tmpVal = LayoutIds.layoutIds.get(tag);
        // Unknown tags map to 0, the same value a null tag gets.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return BrIds.brIds.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }

    public static class BrIds {
        public static final SparseArray<String> brIds = new SparseArray<String>(1);
        static {
            // Id 0 is reserved for "_all", so convertBrIdToString(0) gives that name and any other
            // id gives null.
            brIds.put(0, "_all");
        }
    }
}
