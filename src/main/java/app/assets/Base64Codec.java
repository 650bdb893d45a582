/*
 * Encodes bytes to standard Base64 text with the plus and slash alphabet and = padding, and
 * decodes it back. The static block fills both lookup tables when the class loads, so they are
 * ready before any call. DECODE_TABLE maps each 7-bit char to its 6-bit value, or -1 outside the
 * alphabet. decode ignores whitespace, and it returns null on bad length, bad characters,
 * misplaced padding or nonzero unused bits.
 */
package app.assets;

public final class Base64Codec {
    public final static byte[] DECODE_TABLE = new byte[128];
    public final static char[] ENCODE_TABLE = new char[0x40];

    public static boolean isBase64Char(char ch) {
        // The ch < 128 test keeps the table index in range, so any non-ASCII char counts as
        // outside the alphabet.
        return ((ch < 128) && (DECODE_TABLE[ch] != -1));
    }

    /**
     * Returns the decoded contents of the specified Base64-encoded string.
     * @param base64 the encoded string.
     * @return The decoded contents or null if the string was null or invalid.
     */
    public static byte[] decode(String base64) {
        if (base64 == null) return null;
        char[] chars = base64.toCharArray();
        // Whitespace is squeezed out of the char array in place. Only the first len chars are read
        // after this; the stale tail is ignored.
        int len = removeWhitespace(chars);
        if ((len % 4) != 0) return null;
        int numberQuanta = (len / 4);
        // Empty or all-whitespace input decodes to an empty array, not null.
        if (numberQuanta == 0) return new byte[0];
        byte[] result = new byte[3 * numberQuanta];
        int i;
        // Translate all but the last quantum (which may be padded).
        for (i = 0; i < (numberQuanta - 1); i++) {
            char ch0;
            char ch1;
            char ch2;
            char ch3;
            if ((isBase64Char((ch0 = chars[i * 4]))) &&
                    (isBase64Char((ch1 = chars[i * 4 + 1]))) &&
                    (isBase64Char((ch2 = chars[i * 4 + 2]))) &&
                    (isBase64Char((ch3 = chars[i * 4 + 3])))) {
                byte b0 = DECODE_TABLE[ch0];
                byte b1 = DECODE_TABLE[ch1];
                byte b2 = DECODE_TABLE[ch2];
                byte b3 = DECODE_TABLE[ch3];
                // Four 6-bit values become three bytes: 6+2 bits, 4+4 bits and 2+6 bits. Table
                // values are 0 to 63, so the shifts never see a sign bit.
                result[(i * 3)] = (byte) ((b0 << 2) | (b1 >> 4));
                result[(i * 3 + 1)] = (byte) (((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));
                result[(i * 3 + 2)] = (byte) ((b2 << 6) | b3);
            } else return null;
        }
        // Translate last quantum (special case)
        char ch0;
        char ch1;
        char ch2;
        char ch3 = chars[i * 4 + 3];
        if ((isBase64Char((ch0 = chars[i * 4]))) &&
                (isBase64Char((ch1 = chars[i * 4 + 1])))) {
            byte b0 = DECODE_TABLE[ch0];
            byte b1 = DECODE_TABLE[ch1];
            if ((isBase64Char((ch2 = chars[i * 4 + 2]))) &&
                    (isBase64Char((ch3 = chars[i * 4 + 3])))) {
                byte b2 = DECODE_TABLE[ch2];
                byte b3 = DECODE_TABLE[ch3];
                result[(i * 3)] = (byte) ((b0 << 2) | (b1 >> 4));
                result[(i * 3 + 1)] = (byte) (((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));
                result[(i * 3 + 2)] = (byte) ((b2 << 6) | b3);
            } else if ((isPadding(ch2)) &&
                    (isPadding(ch3))) {
                // One data byte with two pads uses only 8 of the 12 bits, so the low 4 bits of b1
                // must be zero. For "TQ==", T=19 and Q=16 give (19<<2)|(16>>4) = 77, a single
                // byte.
                if ((b1 & 0x0f) != 0)
                    return null;
                byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(result, 0, tmp, 0, i * 3);
                tmp[(i * 3)] = (byte) ((b0 << 2) | (b1 >> 4));
                return tmp;
            } else if (isBase64Char(ch2) &&
                    (isPadding(ch3))) {
                byte b2 = DECODE_TABLE[ch2];
                // Two data bytes use 16 of 18 bits, so the low 2 bits of b2 must be zero. For
                // "TWE=", T=19, W=22 and E=4 give 77, then (6<<4)|1 = 97.
                if ((b2 & 0x3) != 0)
                    return null;
                byte[] tmp = new byte[i * 3 + 2];
                System.arraycopy(result, 0, tmp, 0, i * 3);
                tmp[(i * 3)] = (byte) ((b0 << 2) | (b1 >> 4));
                tmp[(i * 3 + 1)] = (byte) (((b1 & 0x0f) << 4) | ((b2 >> 2) & 0x0f));
                return tmp;
            } else {
                return null;
            }
        } else return null;

        return result;
    }

    public static boolean isWhitespace(char ch) {
        return (ch == ' ') || (ch == '\r') || (ch == '\n') || (ch == '\t');
    }

    public static boolean isPadding(char ch) {
        return ch == '=';
    }

    /**
     * Compacts the non-whitespace chars to the front of data and returns how many there are; a
     * null array counts as 0.
     */
    public static int removeWhitespace(char[] data) {
        if (data == null) return 0;
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i]))
                data[newSize++] = data[i];
        }
        return newSize;
    }

    /**
     * Returns the base64-encoded form of the specified data.
     * @param data Array containing the data to encode.
     * @return The base64-encoded result (with padding), empty for empty input or null for null input.
     */
    public static String encode(byte[] data) {
        if (data == null) return null;
        int numberBytes = data.length;
        int bits = numberBytes * 8;
        if (bits == 0) return "";
        int remainder = bits % 24;
        int numberTriplets = bits / 24;
        // The output is four chars per full or partial 3-byte group. For 4 bytes, 32 bits give one
        // triplet and remainder 8, so 8 chars.
        char[] encodedData = new char[(numberTriplets + (remainder != 0 ? 1 : 0)) * 4];
        int i = 0;
        int offset = 0;
        for (i = 0; i < numberTriplets; i++) {
            byte b0 = data[(offset++)];
            byte b1 = data[(offset++)];
            byte b2 = data[(offset++)];
            byte l0 = (byte) (b1 & 0x0f);
            byte l1 = (byte) (b0 & 0x03);
            // Java's >> copies the sign bit, so for a negative byte the XOR clears the copied high
            // bits. For 0xFF, -1>>2 is -1, and ^0xc0 leaves 0x3F = 63 after the byte cast.
            byte h0 = (byte) (((b0 & 0x80) == 0) ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
            byte h1 = (byte) (((b1 & 0x80) == 0) ? b1 >> 4 : (b1 >> 4) ^ 0xf0);
            byte h2 = (byte) (((b2 & 0x80) == 0) ? b2 >> 6 : (b2 >> 6) ^ 0xfc);
            encodedData[(i * 4)] = ENCODE_TABLE[h0];
            // Combines the 2 low bits of b0 with the high nibble of b1, giving a 6-bit index.
            encodedData[(i * 4 + 1)] = ENCODE_TABLE[(h1 | (l1 << 4))];
            encodedData[(i * 4 + 2)] = ENCODE_TABLE[(l0 << 2 | h2)];
            encodedData[(i * 4 + 3)] = ENCODE_TABLE[(b2 & 0x3f)];
        }
        offset = i * 3;
        // bits % 24 can only be 0, 8 or 16. One leftover byte fills two chars plus two pads; two
        // leftover bytes fill three chars plus one pad.
        if (remainder == 8) {
            byte b0 = data[offset];
            byte l1 = (byte) (b0 & 0x03);
            byte h0 = (byte) (((b0 & 0x80) == 0) ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
            encodedData[(i * 4)] = ENCODE_TABLE[h0];
            encodedData[(i * 4 + 1)] = ENCODE_TABLE[(l1 << 4)];
            encodedData[(i * 4 + 2)] = '=';
            encodedData[(i * 4 + 3)] = '=';
        } else if (remainder == 16) {
            byte b0 = data[offset];
            byte b1 = data[(offset + 1)];
            byte l0 = (byte) (b1 & 0x0f);
            byte l1 = (byte) (b0 & 0x03);
            byte h0 = (byte) (((b0 & 0x80) == 0) ? b0 >> 2 : (b0 >> 2) ^ 0xc0);
            byte h1 = (byte) (((b1 & 0x80) == 0) ? b1 >> 4 : (b1 >> 4) ^ 0xf0);
            encodedData[(i * 4)] = ENCODE_TABLE[h0];
            encodedData[(i * 4 + 1)] = ENCODE_TABLE[(h1 | (l1 << 4))];
            encodedData[(i * 4 + 2)] = ENCODE_TABLE[(l0 << 2)];
            encodedData[(i * 4 + 3)] = '=';
        }

        return new String(encodedData);
    }

    static {
        // Fill DECODE_TABLE with -1
        for (int i = 0; i < 128; i++) DECODE_TABLE[i] = -1;
        // range of A-Z
        for (int i = 90; i >= 65; i--) DECODE_TABLE[i] = (byte) (i - 65);
        // range of a-z
        for (int i = 122; i >= 97; i--) DECODE_TABLE[i] = (byte) (i - 97 + 26);
        // range of 0-9
        for (int i = 57; i >= 48; i--) DECODE_TABLE[i] = (byte) (i - 48 + 52);
        // The (byte) casts give the ASCII codes 43 and 47, within the table.
        DECODE_TABLE[((byte) '+')] = 62;
        DECODE_TABLE[((byte) '/')] = 63;
        // Table to encode Array
        for (int i = 0; i <= 25; i++) ENCODE_TABLE[i] = ((char) ('A' + i));
        for (int i = 26; i <= 51; i++) ENCODE_TABLE[i] = ((char) ('a' + i - 26));
        for (int i = 52; i <= 61; i++) ENCODE_TABLE[i] = ((char) ('0' + i - 52));
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
}
