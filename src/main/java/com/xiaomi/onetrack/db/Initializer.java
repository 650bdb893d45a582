package com.xiaomi.onetrack.db;

/** Marks EventUploader's holder-made construction (its constructor takes one, always null). */
public final class Initializer {
    private Initializer() {
    }
}
