/*
 * Tests PaymentResponse and PayUtils: building a response from a string map and back with toMap,
 * the title reset by a negative result code, turning a Details record into a response, the
 * digest-based query string, and two readers that fall back to defaults. The digest test computes
 * its own expected value with MD5 over the sorted keys and values plus the device sign key.
 */
package app.pay.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.device.info.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;

import app.model.core.tags.Details;

@RunWith(RobolectricTestRunner.class)
public class PaymentResponseTest {

    @Test
    public void mapRoundTripUnderHiddenKeys() {
        HashMap<String, String> in = new HashMap<>();
        in.put("", "n1"); // every field's key is hidden (empty): the first branch, the nonce, takes it
        in.put("sku", "gold");
        PaymentResponse response = new PaymentResponse(in);
        assertEquals("n1", response.getNonce());
        // A key the response does not take as a field goes into its extras.
        assertEquals("gold", response.getExtras().get("sku"));

        HashMap<String, String> out = PaymentResponse.toMap(response);
        assertEquals("n1", out.get("")); // all fields are put under the one empty key; the nonce is put last
        assertEquals("gold", out.get("sku"));
        // The size of 2 counts the shared field key once, plus "sku".
        assertEquals(2, out.size());
    }

    @Test
    public void resultCodesBelowZeroSetTheirTitle() {
        PaymentResponse response = new PaymentResponse();
        response.setTitle("t");
        response.setResultCode(5);
        assertEquals("t", response.getTitle());
        // A result code of 5 leaves the title alone, while -2 replaces it with an empty string.
        response.setResultCode(-2);
        assertEquals("", response.getTitle());
    }

    @Test
    public void spanDataBecomesAPaymentResponse() {
        Details details = new Details("order1");
        details.owner = "2";
        details.name = "";
        details.version = "106";
        details.path = "https://r";
        PaymentResponse response = PayUtils.toPaymentResponse(details);
        assertEquals("order1", response.getBody());
        // Numeric fields are parsed from the string ones: owner "2" gives flags 2, and version
        // "106" gives pay type 106.
        assertEquals(2, response.getFlags());
        assertEquals(0, response.getErrorCode());
        assertEquals(106, response.getPayType());
        assertEquals("https://r", response.getRedirectUrl());
        assertEquals(0, response.getResultCode());
        assertNull(PayUtils.toPaymentResponse(null));
    }

    @Test
    public void queryStringIsTheSortedValuesWithTheSignKeyDigested() throws Exception {
        HashMap<String, String> query = new HashMap<>();
        query.put("b", "2");
        query.put("a", "1");
        query.put("c", "");
        // the separators are hidden (empty): keys and values run together
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("a1b2" + DeviceInfo.getSignKey()).getBytes());
        // %032X prints the digest as 32 upper-case hex digits, zero-padded, since BigInteger drops
        // leading zeros. The "c" entry with its empty value is left out of the digest input.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), PayUtils.buildQueryString(query));
    }

    @Test
    public void hiddenSettingAndAssetPathReadAsDefaults() {
        assertTrue(PayUtils.isDefaultValue());
        assertEquals(0, PayUtils.readAssetCount(RuntimeEnvironment.getApplication()));
    }
}
