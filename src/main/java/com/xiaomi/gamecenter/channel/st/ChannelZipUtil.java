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
    public EocdInfo channel;
    public EocdInfo source;
    public EocdInfo extra;
    public EocdInfo version;

    public static String readChannel(File file) throws Exception {
        String str;
        RandomAccessFile randomAccessFile2 = null;
        try {
            randomAccessFile2 = new RandomAccessFile(file, StringDecryptor.decryptString(new byte[]{}, 91));
            long length = randomAccessFile2.length();
            byte[] bArr = Constants.magic;
            byte[] bArr2 = new byte[bArr.length];
            long length2 = length - bArr.length;
            randomAccessFile2.seek(length2);
            randomAccessFile2.readFully(bArr2);
            if (isMagic(bArr2)) {
                randomAccessFile2.seek(length2 - 2);
                int readShortLe = readShortLe(randomAccessFile2);
                if (readShortLe > 0) {
                    randomAccessFile2.seek((length2 - 2) - readShortLe);
                    byte[] bArr3 = new byte[readShortLe];
                    randomAccessFile2.readFully(bArr3);
                    str = new String(decrypt(bArr3), StringDecryptor.decryptString(new byte[]{}, 204));
                    randomAccessFile2.close();
                    return str;
                }
                throw new Exception(StringDecryptor.decryptString(new byte[]{}, 45));
            }
            throw new Exception(StringDecryptor.decryptString(new byte[]{}, 178));
        } catch (Throwable th2) {
            if (randomAccessFile2 != null) {
                randomAccessFile2.close();
            }
            throw th2;
        }
    }

    public static String digestFile(String str, String str2) throws IOException, NoSuchAlgorithmException {
        String encode;
        RandomAccessFile randomAccessFile = new RandomAccessFile(str, StringDecoder.decryptString(new byte[]{}, 40));
        long length = randomAccessFile.length();
        byte[] bArr = Constants.magic;
        byte[] bArr2 = new byte[bArr.length];
        long length2 = length - bArr.length;
        randomAccessFile.seek(length2);
        randomAccessFile.readFully(bArr2);
        if (isMagic(bArr2)) {
            randomAccessFile.seek(length2 - 2);
            int readShortLe = readShortLe(randomAccessFile);
            if (readShortLe > 0) {
                randomAccessFile.seek(0);
                MessageDigest instance = MessageDigest.getInstance(str2);
                byte[] bArr3 = new byte[8192];
                long length3 = randomAccessFile.length() - (readShortLe + 6 + 4);
                long j2 = 0;
                while (j2 < length3) {
                    long j3 = length3 - j2;
                    if (j3 > 8192) {
                        j3 = 8192;
                    }
                    int read = randomAccessFile.read(bArr3, 0, (int) j3);
                    if (read == -1) {
                        break;
                    }
                    j2 += read;
                    instance.update(bArr3, 0, read);
                }
                instance.update((byte) 0);
                instance.update((byte) 0);
                encode = HexUtil.encode(instance.digest());
                randomAccessFile.close();
                return encode;
            }
            randomAccessFile.close();
            return null;
        }
        randomAccessFile.close();
        return null;
    }

    private static short readShortLe(DataInput dataInput) throws IOException {
        byte[] bArr = new byte[2];
        dataInput.readFully(bArr);
        return ByteBuffer.wrap(bArr).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }

    private static void writeShortLe(int i2, DataOutput dataOutput) throws IOException {
        ByteBuffer order = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        order.putShort((short) i2);
        dataOutput.write(order.array());
    }

    public static void writeChannel(File file, String str) throws Exception {
        EocdInfo eocdInfo;
        if (file == null || !file.exists() || !file.isFile() || str == null || str.isEmpty()) {
            StringBuilder r1 = new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 67));
            r1.append(file);
            r1.append(StringDecoder.decryptString(new byte[]{}, 175));
            r1.append(str);
            throw new Exception(r1.toString());
        }
        byte[] encrypt = encrypt(str);
        if (file != null && file.exists() && file.isFile()) {
            RandomAccessFile randomAccessFile2 = new RandomAccessFile(file, StringDecryptor.decryptString(new byte[]{}, 188));
            try {
                EocdInfo read = EocdReader.readEocd(randomAccessFile2);
                if (EocdReader.hasZip64Locator(randomAccessFile2, read.offset())) {
                    throw new ZipFormatException(StringDecoder.decryptString(new byte[]{}, 179));
                }
                eocdInfo = read;
            } finally {
                randomAccessFile2.close();
            }
        } else {
            eocdInfo = null;
        }
        // Trailer layout: encrypted channel, its length, then the magic bytes
        if (eocdInfo.buffer().remaining() == 22) {
            RandomAccessFile randomAccessFile3 = new RandomAccessFile(file, StringDecoder.decryptString(new byte[]{}, 12));
            randomAccessFile3.seek(file.length() - 2);
            int length = encrypt.length + 2;
            byte[] bArr2 = Constants.magic;
            writeShortLe(length + bArr2.length, randomAccessFile3);
            randomAccessFile3.write(encrypt);
            writeShortLe(encrypt.length, randomAccessFile3);
            randomAccessFile3.write(bArr2);
            randomAccessFile3.close();
        } else if (!hasMagic(file)) {
            int readUnsignedShort = EocdReader.getUnsignedShort(eocdInfo.buffer(), 20);
            int length2 = encrypt.length + readUnsignedShort + 2;
            byte[] bArr3 = Constants.magic;
            RandomAccessFile randomAccessFile4 = new RandomAccessFile(file, StringDecryptor.decryptString(new byte[]{}, 234));
            randomAccessFile4.seek(eocdInfo.offset() + 22 + -2);
            writeShortLe(length2 + bArr3.length, randomAccessFile4);
            randomAccessFile4.seek(eocdInfo.offset() + 22 + readUnsignedShort);
            randomAccessFile4.write(encrypt);
            writeShortLe(encrypt.length, randomAccessFile4);
            randomAccessFile4.write(bArr3);
            randomAccessFile4.close();
        }
    }

    public static byte[] encrypt(String str) throws Exception {
        byte[] hexToBytes;
        try {
            hexToBytes = hexToBytes(StringDecryptor.decryptString(new byte[]{}, 49));
            if (hexToBytes == null) {
                System.out.print(StringDecryptor.decryptString(new byte[]{}, 204));
                throw new Exception(StringDecryptor.decryptString(new byte[]{}, 64));
            }
            if (hexToBytes.length == 16) {
                SecretKeySpec secretKeySpec = new SecretKeySpec(hexToBytes, StringDecryptor.decryptString(new byte[]{}, 229));
                Cipher instance = Cipher.getInstance(StringDecoder.decryptString(new byte[]{}, 75));
                instance.init(1, secretKeySpec);
                return instance.doFinal(str.getBytes(StringDecoder.decryptString(new byte[]{}, 48)));
            }
            throw new Exception(StringDecryptor.decryptString(new byte[]{}, 35));
        } catch (Exception e) {
            System.out.println(StringDecryptor.decryptString(new byte[]{}, 215));
            throw new Exception(StringDecryptor.decryptString(new byte[]{}, 238), e);
        }
    }

    public static byte[] decrypt(byte[] bArr) throws Exception {
        byte[] hexToBytes;
        try {
            hexToBytes = hexToBytes(StringDecryptor.decryptString(new byte[]{}, 168));
            if (hexToBytes == null) {
                System.out.print(StringDecryptor.decryptString(new byte[]{}, 150));
                throw new Exception(StringDecryptor.decryptString(new byte[]{}, 248));
            }
            if (hexToBytes.length == 16) {
                SecretKeySpec secretKeySpec = new SecretKeySpec(hexToBytes, StringDecryptor.decryptString(new byte[]{}, 65));
                Cipher instance = Cipher.getInstance(StringDecoder.decryptString(new byte[]{}, 198));
                instance.init(2, secretKeySpec);
                return instance.doFinal(bArr);
            }
            throw new Exception(StringDecryptor.decryptString(new byte[]{}, 86));
        } catch (Exception e) {
            System.out.println(StringDecoder.decryptString(new byte[]{}, 75));
            throw new Exception(StringDecryptor.decryptString(new byte[]{}, 121), e);
        }
    }

    public static boolean removeComment(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(StringDecryptor.decryptString(new byte[]{}, 30) + file);
        }
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecryptor.decryptString(new byte[]{}, 219));
            long length = randomAccessFile.length();
            byte[] bArr = Constants.magic;
            byte[] bArr2 = new byte[bArr.length];
            long length2 = length - bArr.length;
            randomAccessFile.seek(length2);
            randomAccessFile.readFully(bArr2);
            if (isMagic(bArr2)) {
                long j2 = length2 - 2;
                randomAccessFile.seek(j2);
                int readShortLe = readShortLe(randomAccessFile);
                if (readShortLe > 0) {
                    EocdInfo eocdInfo = EocdReader.readEocd(randomAccessFile);
                    randomAccessFile.seek(eocdInfo.offset() + 20);
                    writeShortLe(EocdReader.getUnsignedShort(eocdInfo.buffer(), 20) - (readShortLe + bArr.length + 2), randomAccessFile);
                    randomAccessFile.setLength(file.length() - (readShortLe + bArr.length + 2));
                    randomAccessFile.close();
                    return true;
                }
                throw new Exception(StringDecoder.decryptString(new byte[]{}, 59));
            }
            throw new Exception(StringDecoder.decryptString(new byte[]{}, 51));
        } catch (Throwable th2) {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            throw th2;
        }
    }

    private static boolean isMagic(byte[] bArr) {
        byte[] bArr2 = Constants.magic;
        if (bArr.length != bArr2.length) {
            return false;
        }
        int i2 = 0;
        while (true) {
            byte[] bArr3 = Constants.magic;
            if (i2 >= bArr3.length) {
                return true;
            }
            if (bArr[i2] != bArr3[i2]) {
                return false;
            }
            i2++;
        }
    }

    public static byte[] hexToBytes(String str) {
        int length = str.length();
        if (length % 2 == 1) {
            return null;
        }
        byte[] bArr = new byte[(length / 2)];
        for (int i2 = 0; i2 != length / 2; i2++) {
            bArr[i2] = (byte) Integer.parseInt(str.substring(i2 * 2, (i2 * 2) + 2), 16);
        }
        return bArr;
    }

    public static boolean clearComment(File file) throws Exception {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new Exception(StringDecoder.decryptString(new byte[]{}, 137) + file);
        }
        // Fails if the stored channel block cannot be read
        readChannel(file);
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder.decryptString(new byte[]{}, 109));
            long length = randomAccessFile.length();
            byte[] bArr = Constants.magic;
            byte[] bArr2 = new byte[bArr.length];
            long length2 = length - bArr.length;
            randomAccessFile.seek(length2);
            randomAccessFile.readFully(bArr2);
            if (isMagic(bArr2)) {
                long j2 = length2 - 2;
                randomAccessFile.seek(j2);
                int readShortLe = readShortLe(randomAccessFile);
                if (readShortLe > 0) {
                    EocdInfo eocdInfo = EocdReader.readEocd(randomAccessFile);
                    randomAccessFile.seek(eocdInfo.offset() + 20);
                    writeShortLe(EocdReader.getUnsignedShort(eocdInfo.buffer(), 20) - (readShortLe + bArr.length + 2), randomAccessFile);
                    randomAccessFile.setLength(file.length() - (readShortLe + bArr.length + 2));
                    randomAccessFile.close();
                    return true;
                }
                throw new Exception(StringDecryptor.decryptString(new byte[]{}, 70));
            }
            throw new Exception(StringDecryptor.decryptString(new byte[]{}, 183));
        } catch (Throwable th2) {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
            throw th2;
        }
    }

    public static boolean verifyJar(File file) {
        try (JarFile jarFile = new JarFile(file)) {
            String decryptString = StringDecoder.decryptString(new byte[]{}, 43);
            JarEntry jarEntry = jarFile.getJarEntry(decryptString);
            JarEntry jarEntry2 = null;
            Enumeration<JarEntry> entries = jarFile.entries();
            while (true) {
                if (entries.hasMoreElements()) {
                    JarEntry nextElement = entries.nextElement();
                    if (nextElement.getName().matches(StringDecryptor.decryptString(new byte[]{}, 56))) {
                        jarEntry2 = jarFile.getJarEntry(nextElement.getName());
                        break;
                    }
                } else {
                    break;
                }
            }
            if (jarEntry != null && jarEntry2 != null) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean hasMagic(File file) throws IOException {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder.decryptString(new byte[]{}, 218));
            long length = randomAccessFile.length();
            byte[] bArr = Constants.magic;
            byte[] bArr2 = new byte[bArr.length];
            randomAccessFile.seek(length - bArr.length);
            randomAccessFile.readFully(bArr2);
            return isMagic(bArr2);
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder r1 = new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 205));
        r1.append(this.channel);
        r1.append(StringDecryptor.decryptString(new byte[]{}, 125));
        r1.append(this.source);
        r1.append(StringDecryptor.decryptString(new byte[]{}, 233));
        r1.append(this.extra);
        r1.append(StringDecoder.decryptString(new byte[]{}, 19));
        r1.append(this.version);
        return r1.toString();
    }
}
