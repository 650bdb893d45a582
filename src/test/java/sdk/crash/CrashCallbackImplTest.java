package sdk.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.events.EventBridge;

@RunWith(RobolectricTestRunner.class)
public class CrashCallbackImplTest {

    @Test
    public void extraDataStopsAtTheHiddenCrashApiClassName() {
        // Class.forName("") of the hidden crash API class name fails, so no category gets extra data
        assertNull(new CrashCallbackImpl().onGetCallbackInfo("", true));
        assertNull(new CrashCallbackImpl().onGetCallbackInfo("java", false));
    }

    @Test
    public void generatedCrashLogIsReportedToTheGame() {
        List<String> names = new ArrayList<>();
        EventBridge.listener = (name, params) -> names.add(name + params);
        new CrashCallbackImpl().onLogGenerated(new File("crash.log"), "java");
        EventBridge.listener = null;
        // the breadcrumb's hidden keys are all empty: the log type's entry is overwritten
        assertEquals("[{=}]", names.toString());
    }
}
