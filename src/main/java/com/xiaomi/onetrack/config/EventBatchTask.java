package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class EventBatchTask implements Runnable {
    public final CloudConfigStore dispatcher;
    public final ArrayList events;

    public EventBatchTask(CloudConfigStore dispatcher, ArrayList arrayList) {
        this.dispatcher = dispatcher;
        this.events = arrayList;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (Logger.debugEnabled) {
            Logger.log(StringDecoder.decryptString(new byte[]{}, 85), StringDecryptor.decryptString(new byte[]{}, 81) + this.events);
        }
        CloudConfigStore.persist(this.dispatcher, this.events);
    }
}
