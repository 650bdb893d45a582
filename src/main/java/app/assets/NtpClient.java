/*
 * Sends one SNTP request over UDP port 123 and works out how far the server's clock is from this
 * device's wall clock. requestTime stamps the request with the wall clock and times the round trip
 * with the elapsed-time clock. It then reads the server's originate, receive and transmit
 * timestamps. The static helpers convert between NTP's 32.32 fixed-point seconds and Java
 * milliseconds. A successful call sets ntpTime, offset and elapsedBase together, so ntpTime is the
 * server's time at the elapsed-time reading held in elapsedBase. A failed call leaves all three as
 * they were, and the getters return 0 before the first success.
 */
package app.assets;

import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** Asks a time server for the time (SNTP, RFC 4330) and keeps the answer against the elapsed-time clock. */
public class NtpClient {
    /**
     * Seconds between the NTP era start and the Unix epoch. writeTime adds it and readTime takes
     * it away.
     */
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    private long ntpTime;
    private long elapsedBase;
    private long offset;

    public boolean requestTime(String host, int timeout) {
        try (DatagramSocket socket = new DatagramSocket()) {
            // With a timeout, receive throws SocketTimeoutException, which is an IOException, so a
            // silent server makes the call return false. A timeout of 0 would wait forever.
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1B; // version 3, client mode
            long requestTime = System.currentTimeMillis();
            // The elapsed-time clock is monotonic, so a wall-clock change during the wait cannot
            // bend the measured round trip.
            long requestTicks = SystemClock.elapsedRealtime();
            // The server echoes this transmit field back as the originate field at byte 24, which
            // is read below.
            writeTime(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), 123));
            socket.receive(new DatagramPacket(buffer, buffer.length));
            long responseTicks = SystemClock.elapsedRealtime();
            // The response time is the request time plus the elapsed ticks, not a second
            // wall-clock read.
            long responseTime = requestTime + (responseTicks - requestTicks);
            long originate = readTime(buffer, 24);
            long receive = readTime(buffer, 32);
            long transmit = readTime(buffer, 40);
            // The clock offset is the mean of the two one-way differences. Example: originate
            // 1000, receive 1600, transmit 1610, response 1020 gives (600 + 590) / 2 = 595 ms.
            offset = ((receive - originate) + (transmit - responseTime)) / 2;
            ntpTime = responseTime + offset;
            elapsedBase = responseTicks;
            return true;
        } catch (IOException e) {
            // An unknown host, a send failure or a timeout all end here.
            return false;
        }
    }

    public long getNtpTime() {
        return ntpTime;
    }

    public long getElapsedBase() {
        return elapsedBase;
    }

    public long getOffset() {
        return offset;
    }

    private static long readTime(byte[] buffer, int at) {
        long seconds = read32(buffer, at);
        long fraction = read32(buffer, at + 4);
        // Example: seconds one past the constant with fraction 0x80000000 gives 1000 + 500 = 1500
        // ms. fraction * 1000 fits in a long because fraction stays below 2^32.
        return (seconds - SECONDS_1900_TO_1970) * 1000L + fraction * 1000L / 0x100000000L;
    }

    private static long read32(byte[] buffer, int at) {
        // Masking with 0xFFL stops Java's signed bytes from sign-extending. The four bytes are
        // read big-endian as an unsigned 32-bit value.
        return ((buffer[at] & 0xFFL) << 24) | ((buffer[at + 1] & 0xFFL) << 16)
            | ((buffer[at + 2] & 0xFFL) << 8) | (buffer[at + 3] & 0xFFL);
    }

    private static void writeTime(byte[] buffer, int at, long millis) {
        long seconds = millis / 1000L + SECONDS_1900_TO_1970;
        // Example: 1500 ms gives seconds = 1 + constant and fraction = 500 * 2^32 / 1000 = 2^31.
        long fraction = (millis % 1000L) * 0x100000000L / 1000L;
        for (int i = 0; i < 4; i++) {
            buffer[at + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[at + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
