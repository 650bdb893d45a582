/*
 * Sends a batch and two single events through the EventStore singleton, then checks which of them
 * reach a registered listener and the count read back for the data value.
 */
package app.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    @Test
    public void onlyTheHiddenEventNameIsCountedAndHandedOn() {
        List<String> heard = new ArrayList<>();
        EventStore.getInstance().addListener((name, data) -> heard.add(name + data));
        EventStore.getInstance().sendEvents(new ArrayList<>(Collections.singletonList("")));
        HashMap<String, String> data = new HashMap<>();
        data.put("", "app7");
        EventStore.getInstance().sendEvent("level_up", data);
        // Nothing has been heard yet: neither the batch nor "level_up" reaches the listener.
        assertTrue(heard.isEmpty());
        EventStore.getInstance().sendEvent("", data);
        // The listener joins the name with the data map's text, and the expected list holds just
        // one such call.
        assertEquals("[{=app7}]", heard.toString());
        assertEquals(2, EventStore.getInstance().readCount("app7"));
    }
}
