/*
 * ResultForwarder hands a service result to a BridgeCall callback. A null result gives ok false,
 * and a real result gives ok true with its values map as JSON text.
 */
package com.talmetec.bridge;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.core.callback.ServiceResult;

@RunWith(RobolectricTestRunner.class)
public class ResultForwarderTest {

    @Test
    public void serviceResultIsForwardedAsJson() {
        // A two-slot array lets the lambda record the flag and text it received.
        final String[] got = new String[2];
        ResultForwarder forwarder = new ResultForwarder(new BridgeCall((ok, text) -> {
            got[0] = String.valueOf(ok);
            got[1] = text;
        }));
        forwarder.onResult(null);
        assertEquals("false", got[0]);
        ServiceResult result = new ServiceResult();
        result.values.put("code", 0);
        forwarder.onResult(result);
        assertEquals("true", got[0]);
        assertEquals("{\"code\":0}", got[1]);
    }
}
