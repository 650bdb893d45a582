/*
 * Writes an XML pay config to the app's private storage and loads it with FeeConfig. FeeConfig
 * keeps the raw text and a map from tag names to their text, and it looks entries up by code. A
 * missing file leaves both the content and the map empty.
 */
package app.pay.order.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FeeConfigTest {

    @Test
    public void payConfigTagsAreReadAsValuesWhileTheEntryTagNameIsHidden() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String xml = "<config>\n <appName>Game</appName>\n"
                + " <entry><code>1</code><name>coins</name><value>6</value></entry>\n"
                + " <entry><code>2</code><name>gems</name><value>12</value></entry>\n</config>";
        // The file goes to the app's private files directory, which is where load then reads it
        // from by name.
        try (FileOutputStream out = context.openFileOutput("feeinfo.xml", Context.MODE_PRIVATE)) {
            out.write(xml.getBytes());
        }
        FeeConfig config = new FeeConfig();
        config.load(context, "feeinfo.xml");

        assertEquals(xml, config.getContent());
        assertEquals("Game", config.values.get("appName"));
        // the entry tag's name is a hidden (empty) string, so no tag opens an entry: each is read as a value
        assertEquals("gems", config.values.get("name"));
        assertEquals(0, config.getEntryCount());
        assertNull(config.findByCode(1));
        assertNull(config.findAllByCode(2));
    }

    @Test
    public void missingFileLeavesTheConfigEmpty() {
        FeeConfig config = new FeeConfig();
        config.load(RuntimeEnvironment.getApplication(), "absent.xml");
        assertNull(config.getContent());
        assertTrue(config.values.isEmpty());
    }
}
