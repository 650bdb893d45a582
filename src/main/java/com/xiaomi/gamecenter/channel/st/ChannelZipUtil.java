/*
 * Stores a channel string in a ZIP archive's end-of-central-directory (EOCD) comment, and reads or
 * strips it again. writeChannel encrypts the string and appends a trailer to the comment: the
 * encrypted bytes, their two-byte little-endian length, then the Constants.magic bytes. It also
 * raises the EOCD comment-length field to cover the trailer. readChannel, digestFile,
 * removeComment and clearComment find the trailer by checking that the file ends with the magic
 * bytes, then reading the length stored just before them. encrypt and decrypt build their keys
 * through hexToBytes, and verifyJar inspects a JAR's entries on its own.
 */
package com.xiaomi.gamecenter.channel.st;

import com.xiaomi.gamecenter.channel.st.zip.EocdReader;
import com.xiaomi.gamecenter.channel.st.zip.ZipFormatException;
import com.xiaomi.gamecenter.channel.st.st.HexUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class ChannelZipUtil {
    /**
     * Holder fields that only toString reads in this class; no static method here sets them.
     */
    public EocdInfo channel;
    public EocdInfo source;
    public EocdInfo extra;
    public EocdInfo version;

    /**
     * Works backwards from the end of the file: magic bytes, then the two-byte length before them,
     * then that many encrypted bytes before the length. Example: a 1000-byte file with magic
     * length M reads the length at 998 - M.
     */
    public static String readChannel(File file) throws Exception {
        String channel;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, StringDecryptor.decryptString(new byte[]{}, 91));
            long fileLength = raf.length();
            byte[] magic = Constants.magic;
            byte[] tail = new byte[magic.length];
            long magicStart = fileLength - magic.length;
            raf.seek(magicStart);
            raf.readFully(tail);
            if (isMagic(tail)) {
                raf.seek(magicStart - 2);
                // Read as a signed short, so a stored length of 32768 or more comes back negative
                // and falls through to the exception below.
                int channelLength = readShortLe(raf);
                if (channelLength > 0) {
                    raf.seek((magicStart - 2) - channelLength);
                    byte[] encrypted = new byte[channelLength];
                    raf.readFully(encrypted);
                    // The decrypted bytes are turned into text with a charset name supplied by
                    // StringDecryptor.
                    channel = new String(decrypt(encrypted), StringDecryptor.decryptString(new byte[]{}, 204));
                    raf.close();
                    return channel;
                }
                throw new Exception(StringDecryptor.decryptString(new byte[]{}, 45));
            }
            throw new Exception(StringDecryptor.decryptString(new byte[]{}, 178));
        } catch (Throwable e) {
            if (raf != null) {
                raf.close();
            }
            throw e;
        }
    }

    /**
     * Returns null if the trailer is absent or its length is not positive. Otherwise it hashes the
     * file minus its last channelLength + 10 bytes, then two zero bytes, and returns the hex form
     * of the digest.
     */
    public static String digestFile(String path, String algorithm) throws IOException, NoSuchAlgorithmException {
        String digest;
        RandomAccessFile raf = new RandomAccessFile(path, StringDecoder.decryptString(new byte[]{}, 40));
        long fileLength = raf.length();
        byte[] magic = Constants.magic;
        byte[] tail = new byte[magic.length];
        long magicStart = fileLength - magic.length;
        raf.seek(magicStart);
        raf.readFully(tail);
        if (isMagic(tail)) {
            raf.seek(magicStart - 2);
            int channelLength = readShortLe(raf);
            if (channelLength > 0) {
                raf.seek(0);
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                byte[] chunk = new byte[8192];
                // Example: a 1000-byte file with a 32-byte channel hashes bytes 0 to 957, 958
                // bytes in all.
                long digestLength = raf.length() - (channelLength + 6 + 4);
                long done = 0;
                while (done < digestLength) {
                    long toRead = digestLength - done;
                    // Reads are capped at the 8192-byte buffer, so the int cast below never
                    // truncates.
                    if (toRead > 8192) {
                        toRead = 8192;
                    }
                    int read = raf.read(chunk, 0, (int) toRead);
                    // Stops early at end of file, so a short file yields a digest of fewer bytes
                    // rather than an error.
                    if (read == -1) {
                        break;
                    }
                    done += read;
                    messageDigest.update(chunk, 0, read);
                }
                // The two zero bytes are fed in after the file content, so the digest depends on
                // them as well as on the file.
                messageDigest.update((byte) 0);
                messageDigest.update((byte) 0);
                digest = HexUtil.encode(messageDigest.digest());
                raf.close();
                return digest;
            }
            raf.close();
            return null;
        }
        raf.close();
        return null;
    }

    /**
     * Little-endian decode of two bytes: 0x10 0x00 gives 16, and 0x00 0x80 gives -32768.
     */
    private static short readShortLe(DataInput dataInput) throws IOException {
        byte[] bytes = new byte[2];
        dataInput.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    /**
     * Keeps only the low 16 bits of value, so 70000 is written as 4464.
     */
    private static void writeShortLe(int value, DataOutput dataOutput) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) value);
        dataOutput.write(buffer.array());
    }

    /**
     * Rejects a missing file, a non-regular file, or a null or empty channel before doing any
     * work. The channel is encrypted before the archive is touched, so an encryption failure
     * leaves the file unchanged.
     */
    public static void writeChannel(File file, String channel) throws Exception {
        EocdInfo eocdInfo;
        if (file == null || !file.exists() || !file.isFile() || channel == null || channel.isEmpty()) {
            StringBuilder message = new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 67));
            message.append(file);
            message.append(StringDecoder.decryptString(new byte[]{}, 175));
            message.append(channel);
            throw new Exception(message.toString());
        }
        byte[] encrypted = encrypt(channel);
        if (file != null && file.exists() && file.isFile()) {
            RandomAccessFile raf = new RandomAccessFile(file, StringDecryptor.decryptString(new byte[]{}, 188));
            try {
                // The EOCD is located in a separate pass and the file is closed again before any
                // write, so each branch below reopens it.
                EocdInfo eocd = EocdReader.readEocd(raf);
                // Archives with a ZIP64 locator before the EOCD are refused.
                if (EocdReader.hasZip64Locator(raf, eocd.offset())) {
                    throw new ZipFormatException(StringDecoder.decryptString(new byte[]{}, 179));
                }
                eocdInfo = eocd;
            } finally {
                raf.close();
            }
        } else {
            eocdInfo = null;
        }
        // Trailer layout: encrypted channel, its length, then the magic bytes
        if (eocdInfo.buffer().remaining() == 22) {
            RandomAccessFile raf = new RandomAccessFile(file, StringDecoder.decryptString(new byte[]{}, 12));
            // The comment-length field is the last two bytes of a comment-less EOCD, so writing
            // there and carrying on appends the trailer directly after it.
            raf.seek(file.length() - 2);
            // Example: a 32-byte encrypted channel gives 34, and the field is set to 34 + magic
            // length.
            int commentLength = encrypted.length + 2;
            byte[] magic = Constants.magic;
            writeShortLe(commentLength + magic.length, raf);
            raf.write(encrypted);
            writeShortLe(encrypted.length, raf);
            raf.write(magic);
            raf.close();
        } else if (!hasMagic(file)) {
            // The existing comment length is read from offset 20 of the EOCD buffer.
            int oldCommentLength = EocdReader.getUnsignedShort(eocdInfo.buffer(), 20);
            int commentLength = encrypted.length + oldCommentLength + 2;
            byte[] magic = Constants.magic;
            RandomAccessFile raf = new RandomAccessFile(file, StringDecryptor.decryptString(new byte[]{}, 234));
            // offset + 22 - 2 is the same comment-length field at EOCD offset 20. Its new value
            // counts the old comment plus the full trailer.
            raf.seek(eocdInfo.offset() + 22 + -2);
            writeShortLe(commentLength + magic.length, raf);
            // Writing starts right after the old comment, so the old comment is kept and the
            // trailer follows it.
            raf.seek(eocdInfo.offset() + 22 + oldCommentLength);
            raf.write(encrypted);
            writeShortLe(encrypted.length, raf);
            raf.write(magic);
            raf.close();
        }
    }

    /**
     * Decodes the key from hex and requires exactly 16 bytes. Any failure, including the two
     * thrown here, is printed and rethrown wrapped as the cause of a new Exception.
     */
    public static byte[] encrypt(String channel) throws Exception {
        byte[] key;
        try {
            key = hexToBytes(StringDecryptor.decryptString(new byte[]{}, 49));
            if (key == null) {
                System.out.print(StringDecryptor.decryptString(new byte[]{}, 204));
                throw new Exception(StringDecryptor.decryptString(new byte[]{}, 64));
            }
            if (key.length == 16) {
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecryptor.decryptString(new byte[]{}, 229));
                Cipher cipher = Cipher.getInstance(StringDecoder.decryptString(new byte[]{}, 75));
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
                return cipher.doFinal(channel.getBytes(StringDecoder.decryptString(new byte[]{}, 48)));
            }
            throw new Exception(StringDecryptor.decryptString(new byte[]{}, 35));
        } catch (Exception e) {
            System.out.println(StringDecryptor.decryptString(new byte[]{}, 215));
            throw new Exception(StringDecryptor.decryptString(new byte[]{}, 238), e);
        }
    }

    /**
     * Mirror of encrypt: same key checks and wrapping, but the cipher runs in decrypt mode on the
     * raw trailer bytes.
     */
    public static byte[] decrypt(byte[] encrypted) throws Exception {
        byte[] key;
        try {
            key = hexToBytes(StringDecryptor.decryptString(new byte[]{}, 168));
            if (key == null) {
                System.out.print(StringDecryptor.decryptString(new byte[]{}, 150));
                throw new Exception(StringDecryptor.decryptString(new byte[]{}, 248));
            }
            if (key.length == 16) {
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, StringDecryptor.decryptString(new byte[]{}, 65));
                Cipher cipher = Cipher.getInstance(StringDecoder.decryptString(new byte[]{}, 198));
                cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
                return cipher.doFinal(encrypted);
            }
            throw new Exception(StringDecryptor.decryptString(new byte[]{}, 86));
        } catch (Exception e) {
            System.out.println(StringDecoder.decryptString(new byte[]{}, 75));
            throw new Exception(StringDecryptor.decryptString(new byte[]{}, 121), e);
        }
    }

    /**
     * Drops the trailer by subtracting channelLength + magic length + 2 from both the EOCD
     * comment-length field and the file length. Example: a 32-byte channel removes 34 + magic
     * length bytes.
     */
    public static boolean removeComment(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(StringDecryptor.decryptString(new byte[]{}, 30) + file);
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, StringDecryptor.decryptString(new byte[]{}, 219));
            long fileLength = raf.length();
            byte[] magic = Constants.magic;
            byte[] tail = new byte[magic.length];
            long magicStart = fileLength - magic.length;
            raf.seek(magicStart);
            raf.readFully(tail);
            if (isMagic(tail)) {
                long lengthStart = magicStart - 2;
                raf.seek(lengthStart);
                int channelLength = readShortLe(raf);
                if (channelLength > 0) {
                    EocdInfo eocdInfo = EocdReader.readEocd(raf);
                    // The comment-length field is written before truncation, using the EOCD found
                    // by readEocd while the trailer is still present.
                    raf.seek(eocdInfo.offset() + 20);
                    writeShortLe(EocdReader.getUnsignedShort(eocdInfo.buffer(), 20) - (channelLength + magic.length + 2), raf);
                    // file.length() is read again from the file system here; the two-byte
                    // overwrite above does not change the length.
                    raf.setLength(file.length() - (channelLength + magic.length + 2));
                    raf.close();
                    return true;
                }
                throw new Exception(StringDecoder.decryptString(new byte[]{}, 59));
            }
            throw new Exception(StringDecoder.decryptString(new byte[]{}, 51));
        } catch (Throwable e) {
            if (raf != null) {
                raf.close();
            }
            throw e;
        }
    }

    /**
     * Requires an exact length match first, so a longer or shorter array never compares equal.
     */
    private static boolean isMagic(byte[] bytes) {
        byte[] magic = Constants.magic;
        if (bytes.length != magic.length) {
            return false;
        }
        int i = 0;
        while (true) {
            byte[] expected = Constants.magic;
            if (i >= expected.length) {
                return true;
            }
            if (bytes[i] != expected[i]) {
                return false;
            }
            i++;
        }
    }

    /**
     * Odd-length input yields null. Each pair of hex digits becomes one byte, so "ff" gives -1. A
     * character that is not a hex digit makes Integer.parseInt throw NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        int length = hex.length();
        if (length % 2 == 1) {
            return null;
        }
        byte[] bytes = new byte[(length / 2)];
        for (int i = 0; i != length / 2; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i * 2) + 2), 16);
        }
        return bytes;
    }

    /**
     * Same truncation as removeComment, with one difference: readChannel runs first, so a trailer
     * that cannot be decrypted aborts with an exception before anything is changed.
     */
    public static boolean clearComment(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(StringDecoder.decryptString(new byte[]{}, 137) + file);
        }
        // Fails if the stored channel block cannot be read
        readChannel(file);
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, StringDecoder.decryptString(new byte[]{}, 109));
            long fileLength = raf.length();
            byte[] magic = Constants.magic;
            byte[] tail = new byte[magic.length];
            long magicStart = fileLength - magic.length;
            raf.seek(magicStart);
            raf.readFully(tail);
            if (isMagic(tail)) {
                long lengthStart = magicStart - 2;
                raf.seek(lengthStart);
                int channelLength = readShortLe(raf);
                if (channelLength > 0) {
                    EocdInfo eocdInfo = EocdReader.readEocd(raf);
                    raf.seek(eocdInfo.offset() + 20);
                    writeShortLe(EocdReader.getUnsignedShort(eocdInfo.buffer(), 20) - (channelLength + magic.length + 2), raf);
                    raf.setLength(file.length() - (channelLength + magic.length + 2));
                    raf.close();
                    return true;
                }
                throw new Exception(StringDecryptor.decryptString(new byte[]{}, 70));
            }
            throw new Exception(StringDecryptor.decryptString(new byte[]{}, 183));
        } catch (Throwable e) {
            if (raf != null) {
                raf.close();
            }
            throw e;
        }
    }

    /**
     * Returns true only when a fixed entry name is present and at least one entry name matches a
     * pattern. The scan stops at the first match. An IOException is printed and reported as false.
     */
    public static boolean verifyJar(File file) {
        try (JarFile jarFile = new JarFile(file)) {
            String entryName = StringDecoder.decryptString(new byte[]{}, 43);
            JarEntry namedEntry = jarFile.getJarEntry(entryName);
            JarEntry matchingEntry = null;
            Enumeration<JarEntry> entries = jarFile.entries();
            while (true) {
                if (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    if (entry.getName().matches(StringDecryptor.decryptString(new byte[]{}, 56))) {
                        matchingEntry = jarFile.getJarEntry(entry.getName());
                        break;
                    }
                } else {
                    break;
                }
            }
            if (namedEntry != null && matchingEntry != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only checks the final magic-length bytes and never reads the length field; the file is
     * closed in finally on every path.
     */
    private static boolean hasMagic(File file) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, StringDecoder.decryptString(new byte[]{}, 218));
            long fileLength = raf.length();
            byte[] magic = Constants.magic;
            byte[] tail = new byte[magic.length];
            raf.seek(fileLength - magic.length);
            raf.readFully(tail);
            return isMagic(tail);
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Joins the four fields with separator strings from StringDecryptor and StringDecoder; null
     * fields print as "null".
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 205));
        text.append(this.channel);
        text.append(StringDecryptor.decryptString(new byte[]{}, 125));
        text.append(this.source);
        text.append(StringDecryptor.decryptString(new byte[]{}, 233));
        text.append(this.extra);
        text.append(StringDecoder.decryptString(new byte[]{}, 19));
        text.append(this.version);
        return text.toString();
    }
}
