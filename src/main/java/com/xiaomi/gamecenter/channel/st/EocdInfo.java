package com.xiaomi.gamecenter.channel.st;

import java.nio.ByteBuffer;

// The end-of-central-directory record as read from a zip file: its bytes and its offset in the file.
public class EocdInfo {
    private final ByteBuffer buffer;
    private final Long offset;

    private EocdInfo(ByteBuffer buffer, Long offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public static EocdInfo fromBuffer(ByteBuffer buffer, Long offset) {
        return new EocdInfo(buffer, offset);
    }

    public ByteBuffer buffer() {
        return buffer;
    }

    public Long offset() {
        return offset;
    }
}
