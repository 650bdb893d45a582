/*
 * Tests BindingMapper, a data-binding mapper that binds no layout of its own: its lookups give
 * null or 0, and BR id 0 maps to "_all". It hands on to exactly one dependency, the base adapters'
 * DataBinderMapperImpl. The second test adds layout 7 to the static tagRequired table to show that
 * untagged views are refused.
 */
package app.binding.mapper.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BindingMapperTest {

    @Test
    public void theAppsMapperBindsNoLayoutAndHandsOnToTheAdaptersMapper() {
        BindingMapper mapper = new BindingMapper();
        View view = new View(RuntimeEnvironment.getApplication());
        assertNull(mapper.getDataBinder(null, view, 7));
        assertNull(mapper.getDataBinder(null, new View[0], 1));
        assertEquals(0, mapper.getLayoutId("layout/any_0"));
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertNull(mapper.convertBrIdToString(1));
        List<DataBinderMapper> dependencies = mapper.collectDependencies();
        assertEquals(1, dependencies.size());
        assertTrue(dependencies.get(0) instanceof DataBinderMapperImpl);
    }

    @Test
    public void aLayoutThatNeedsATagRefusesAViewWithoutOne() {
        View view = new View(RuntimeEnvironment.getApplication());
        // tagRequired is static, so the entry is deleted in finally to keep it from reaching other
        // tests.
        BindingMapper.tagRequired.put(7, 1);
        try {
            assertThrows(RuntimeException.class, () -> new BindingMapper().getDataBinder(null, view, 7));
            assertThrows(RuntimeException.class, () -> new BindingMapper().getDataBinder(null, new View[] {view}, 7));
            // With a tag the view passes the check but still gets no binder, since no layout is
            // bound.
            view.setTag("layout/any_0");
            assertNull(new BindingMapper().getDataBinder(null, view, 7));
        } finally {
            BindingMapper.tagRequired.delete(7);
        }
    }
}
