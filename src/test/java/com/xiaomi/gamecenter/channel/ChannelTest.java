/*
 * Tests the channel writer and readers on small ZIP files made on disk, and EocdReader's search
 * for the end of central directory record (EOCD). The writer fails without changing the file, and
 * the readers either throw IllegalArgumentException or return an empty string. verifyJar must
 * leave no descriptor open on the jar. The EOCD tests cover a maximal comment, a file that is not
 * a ZIP, a ZIP64 locator, and writing the central directory offset.
 */
package com.xiaomi.gamecenter.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.channel.st.ChannelZipUtil;
import com.xiaomi.gamecenter.channel.st.EocdInfo;
import com.xiaomi.gamecenter.channel.st.zip.EocdReader;
import com.xiaomi.gamecenter.channel.v1reader.ChannelUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.channel.reader.ChannelReader;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    /**
     * Writes a temp ZIP with one entry and the given archive comment. Closing the stream writes
     * the central directory and the 22-byte EOCD, with the comment after it at the very end of the
     * file.
     */
    private static File zip(String comment) throws Exception {
        File file = File.createTempFile("channel", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("hello".getBytes());
            out.closeEntry();
            out.setComment(comment);
        }
        return file;
    }

    @Test
    public void channelWriteAndReadStopAtHiddenKeyAndFileMode() throws Exception {
        File apk = zip("");
        // This snapshot proves that the failed write changed no byte.
        byte[] before = Files.readAllBytes(apk.toPath());
        // encrypt: the hidden hex key decodes to 0 bytes, not 16: nothing is written
        assertThrows(Exception.class, () -> ChannelZipUtil.writeChannel(apk, "xiaomi_12"));
        assertArrayEquals(before, Files.readAllBytes(apk.toPath()));
        // every reader opens the file with a hidden mode: "" is refused
        IllegalArgumentException stop = assertThrows(IllegalArgumentException.class, () -> ChannelZipUtil.readChannel(apk));
        assertTrue(stop.getMessage().contains("\"\""));
        assertThrows(IllegalArgumentException.class, () -> ChannelZipUtil.removeComment(apk));
        assertThrows(IllegalArgumentException.class, () -> ChannelZipUtil.clearComment(apk));
        assertThrows(IllegalArgumentException.class, () -> ChannelZipUtil.digestFile(apk.getPath(), "SHA-256"));
        // ChannelReader gives an empty string instead of throwing, both for the ZIP and, below,
        // for a plain file and the installed app.
        assertEquals("", new ChannelReader().readChannelFromFile(apk));

        File notZip = File.createTempFile("plain", ".txt");
        Files.write(notZip.toPath(), "not a zip".getBytes());
        assertEquals("", new ChannelReader().readChannelFromFile(notZip));
        assertEquals("", ChannelUtil.readChannelId(RuntimeEnvironment.getApplication()));
        assertEquals("", ChannelReader.getReader().getChannel(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void verifyJarLeavesNoHandleOnTheJar() throws Exception {
        File jar = zip("");
        // the entries it looks for have hidden (empty) names: none is found
        assertFalse(ChannelZipUtil.verifyJar(jar));
        // Lists the descriptors this process has open on Linux and checks that none resolves to
        // the jar, so verifyJar closed it.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(jar.getCanonicalPath(), fd.getCanonicalPath());
        }
    }

    @Test
    public void eocdIsFoundBehindTheLongestComment() throws Exception {
        // 65535 is the largest length the 16-bit comment field holds, which puts the EOCD as far
        // from the end as it can be: file length - 22 - 65535.
        StringBuilder comment = new StringBuilder();
        for (int i = 0; i < 65535; i++) comment.append('c');
        File file = zip(comment.toString());
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            EocdInfo eocd = EocdReader.readEocd(raf);
            assertEquals(file.length() - 22 - 65535, eocd.offset().longValue());
            // Bytes 20 and 21 of the record hold the comment length.
            assertEquals(65535, EocdReader.getUnsignedShort(eocd.buffer(), 20));
            // Nothing lies between the central directory and the EOCD, so offset minus size equals
            // the stored start.
            assertEquals(eocd.offset() - EocdReader.getCentralDirSize(eocd.buffer()), EocdReader.getCentralDirOffset(eocd.buffer()));
            assertFalse(EocdReader.hasZip64Locator(raf, eocd.offset()));
        }
        File notZip = File.createTempFile("plain", ".bin");
        // Sixty-four zero bytes contain no EOCD signature, so readEocd gives null.
        Files.write(notZip.toPath(), new byte[64]);
        try (RandomAccessFile raf = new RandomAccessFile(notZip, "r")) {
            assertNull(EocdReader.readEocd(raf));
        }
    }

    @Test
    public void zip64LocatorIsSeenBeforeTheEocd() throws Exception {
        // Places the ZIP64 locator signature at 0 and the EOCD signature at 20, leaving 22 bytes
        // for an EOCD with an empty comment. The 20-byte locator ends exactly where the EOCD
        // starts, which is where it is looked for.
        ByteBuffer bytes = ByteBuffer.allocate(42).order(ByteOrder.LITTLE_ENDIAN);
        bytes.putInt(0, 0x07064b50).putInt(20, 0x06054b50);
        File file = File.createTempFile("zip64", ".zip");
        Files.write(file.toPath(), bytes.array());
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            EocdInfo eocd = EocdReader.readEocd(raf);
            assertEquals(20L, eocd.offset().longValue());
            assertTrue(EocdReader.hasZip64Locator(raf, eocd.offset()));
        }
    }

    @Test
    public void centralDirOffsetIsWrittenInsideTheRecord() {
        ByteBuffer buffer = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
        // With the buffer at position 10, set and get must still agree on where the field is.
        buffer.position(10);
        EocdReader.setCentralDirOffset(buffer, 0x12345678L);
        assertEquals(0x12345678L, EocdReader.getCentralDirOffset(buffer));
        // 0x12345678 fits the unsigned 32-bit field, but -1 does not and is refused.
        assertThrows(IllegalArgumentException.class, () -> EocdReader.setCentralDirOffset(buffer, -1));
    }
}
