/*
 * Checks that ClassPresenceCheck reports presence only when a name in its shared classNames list
 * loads as a class. An empty list or an unknown name gives false.
 */
package app.root.check;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClassPresenceCheckTest {

    @After
    public void clear() {
        // classNames is static and shared by all tests, so it is cleared after each one.
        ClassPresenceCheck.classNames.clear();
    }

    @Test
    public void presentOnlyOnceOneListedClassLoads() {
        assertFalse(ClassPresenceCheck.instance.isPresent());
        ClassPresenceCheck.classNames.add("no.such.Probe");
        assertFalse(ClassPresenceCheck.instance.isPresent());
        ClassPresenceCheck.classNames.add(ClassPresenceCheck.class.getName());
        assertTrue(ClassPresenceCheck.instance.isPresent());
    }
}
