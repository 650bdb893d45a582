/*
 * An immutable counted-event record built through its Builder; DataCollectFactory tracks it by its
 * toString text.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** A counted event: its number, with an optional step, event type and stack. */
public class OneTrackNumBean {
    public final int num;
    public final String step;
    public final String eventType;
    public final String exStack;

    private OneTrackNumBean(Builder b) {
        this.num = b.num;
        this.step = b.step;
        this.eventType = b.eventType;
        this.exStack = b.exStack;
    }

    @Override
    public String toString() {
        // exStack is left out here, so it never reaches the logged or tracked text; a bean with
        // only num 3080 set prints "num=3080 step=null type=null".
        return "num=" + num + " step=" + step + " type=" + eventType;
    }

    public static class Builder {
        /**
         * Stays 0 when num is never called.
         */
        private int num;
        private String step;
        private String eventType;
        private String exStack;

        public Builder num(int num) {
            this.num = num;
            return this;
        }

        public Builder step(String step) {
            this.step = step;
            return this;
        }

        public Builder eventType(String eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder exStack(String exStack) {
            this.exStack = exStack;
            return this;
        }

        public OneTrackNumBean build() {
            return new OneTrackNumBean(this);
        }
    }
}
