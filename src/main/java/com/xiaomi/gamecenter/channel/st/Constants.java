package com.xiaomi.gamecenter.channel.st;

public class Constants {
    // Closes the channel block at the end of the zip comment: [encrypted channel][u16 length][magic]
    public static final byte[] magic = {0x21, 0x5a, 0x43, 0x48, 0x4e, 0x4c, 0x21, 0x0a};
}
