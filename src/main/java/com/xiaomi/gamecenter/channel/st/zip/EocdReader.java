/*
 * Finds and edits the ZIP end of central directory (EOCD) record. readEocd reads the file tail
 * into a little-endian buffer, findEocdPosition locates the record in it, and EocdInfo receives a
 * slice starting there plus the record's absolute file offset. The getters and the setter read
 * fields relative to the buffer position, which must sit at the record start.
 */
package com.xiaomi.gamecenter.channel.st.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.xiaomi.gamecenter.channel.st.EocdInfo;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public abstract class EocdReader {

  public static long getCentralDirOffset(ByteBuffer buffer) {
    checkLittleEndian(buffer);
    // Offset 16 of the record holds the central directory offset, read as unsigned.
    return getUnsignedInt(buffer, buffer.position() + 16);
  }

  public static EocdInfo readEocd(RandomAccessFile randomAccessFile) throws IOException {
    if (randomAccessFile.length() < 22L) {
      return null;
    }
    // The no-comment case reads only the last 22 bytes; only when that fails is up to 65535 more
    // read, enough to cover the longest comment.
    EocdInfo eocdInfo = readEocdWithin(randomAccessFile, 0);
    return eocdInfo == null ? readEocdWithin(randomAccessFile, 65535) : eocdInfo;
  }

  public static void setCentralDirOffset(ByteBuffer buffer, long offset) {
    checkLittleEndian(buffer);
    int offsetPos = buffer.position() + 16;
    // The field is an unsigned 32-bit value, so offsets outside 0..4294967295 are rejected; putInt
    // at an absolute index leaves the position unchanged.
    if (offset < 0L || offset > 0xffffffffL) {
      throw new IllegalArgumentException(StringDecoder.decryptString(new byte[]{}, 182) + offset);
    } else {
      buffer.putInt(offsetPos, (int)offset);
      return;
    }
  }

  // Checks for the ZIP64 end of central directory locator signature just before the EOCD record.
  public static final boolean hasZip64Locator(RandomAccessFile randomAccessFile, long eocdStartPos) throws IOException {
    // The 20-byte ZIP64 locator ends where the EOCD starts; readInt is big-endian, so the constant
    // is the signature bytes in file order.
    long offset = eocdStartPos - 20L;
    if (offset >= 0L) {
      randomAccessFile.seek(offset);
      return randomAccessFile.readInt() == 0x504b0607;
    } else {
      return false;
    }
  }
  public static long getCentralDirSize(ByteBuffer buffer) {
    checkLittleEndian(buffer);
    return getUnsignedInt(buffer, buffer.position() + 12);
  }


  private static EocdInfo readEocdWithin(RandomAccessFile randomAccessFile, int maxCommentSize) throws IOException {
    if (maxCommentSize < 0 || maxCommentSize > 65535) {
      throw new IllegalArgumentException(StringDecryptor.decryptString(new byte[]{}, 105) + maxCommentSize);
    } else {
      long fileLength = randomAccessFile.length();
      if (fileLength < 22L) {
        return null;
      } else {
        // Example: a 100-byte file with maxCommentSize 65535 gives readSize 78, so a 100-byte
        // buffer is read from offset 0.
        int readSize = (int)Math.min(maxCommentSize, fileLength - 22L);
        ByteBuffer buffer = ByteBuffer.allocate(22 + readSize);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        long fileReadOffset = fileLength - (long)buffer.capacity();
        randomAccessFile.seek(fileReadOffset);
        randomAccessFile.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        int eocdPos = findEocdPosition(buffer);
        if (eocdPos == -1) {
          return null;
        } else {
          buffer.position(eocdPos);
          ByteBuffer remainBuffer = buffer.slice();
          // slice() resets the byte order to big-endian, so little-endian is set again.
          remainBuffer.order(ByteOrder.LITTLE_ENDIAN);
          return EocdInfo.fromBuffer(remainBuffer, Long.valueOf(fileReadOffset + (long)eocdPos));
        }
      }
    }
  }


  // Scans backwards for the EOCD signature whose comment length field matches its distance from the end.
  private static int findEocdPosition(ByteBuffer buffer) {
    checkLittleEndian(buffer);
    int capacity = buffer.capacity();
    if (capacity < 22) {
      return -1;
    }
    int maxPos = capacity - 22;
    int maxCommentSize =  Math.min(maxPos, 65535);
    // Candidate i leaves exactly i bytes after the 22-byte body and must carry comment length i.
    // Example: capacity 30 gives maxPos 8; i = 3 checks index 5, with comment bytes 27..29.
    for (int i = 0; i <= maxCommentSize; i++) {
      int curMaxPos = maxPos - i;
      if (buffer.getInt(curMaxPos) == 101010256) {
        int commentLengthPos = curMaxPos + 20;
        if (getUnsignedShort(buffer, commentLengthPos) == i) {
          return curMaxPos;
        }
      }
    }

    return -1;
  }

  private static long getUnsignedInt(ByteBuffer buffer, int offset) {
    // Masking avoids sign extension, so -1 becomes 4294967295.
    return (long)buffer.getInt(offset) & 0xFFFFFFFFL;
  }

  public static int getUnsignedShort(ByteBuffer buffer, int offset) {
    return buffer.getShort(offset) & 0xFFFF;
  }

  private static void checkLittleEndian(ByteBuffer buffer) {
    if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
      throw new IllegalArgumentException(StringDecoder.decryptString(new byte[]{}, 102));
    }
  }
}
