/*
 * An immutable page-view or click record built through its Builder; DataCollectFactory uses its
 * toString text as the tracked data, so that format is what the tracker receives.
 */
package com.xiaomi.gamecenter.sdk.statistics;

/** A page view or click: the page's name and id, and the event's name and id. */
public class OneTrackEventBean {
    public final String curpageName;
    public final String curpageId;
    public final String curpageEventName;
    public final String curpageEventId;

    private OneTrackEventBean(Builder b) {
        this.curpageName = b.curpageName;
        this.curpageId = b.curpageId;
        this.curpageEventName = b.curpageEventName;
        this.curpageEventId = b.curpageEventId;
    }

    @Override
    public String toString() {
        // Unset fields print as null: a bean with only curpageName "float_prompt" and
        // curpageEventName "check_true" gives "page=float_prompt id=null event=check_true
        // eventId=null".
        return "page=" + curpageName + " id=" + curpageId + " event=" + curpageEventName + " eventId=" + curpageEventId;
    }

    /**
     * Each setter returns the same builder so calls chain; build copies the current values, so one
     * builder can make several beans.
     */
    public static class Builder {
        private String curpageName;
        private String curpageId;
        private String curpageEventName;
        private String curpageEventId;

        public Builder curpageName(String name) {
            this.curpageName = name;
            return this;
        }

        public Builder curpageId(String id) {
            this.curpageId = id;
            return this;
        }

        public Builder curpageEventName(String name) {
            this.curpageEventName = name;
            return this;
        }

        public Builder curpageEventId(String id) {
            this.curpageEventId = id;
            return this;
        }

        public OneTrackEventBean build() {
            return new OneTrackEventBean(this);
        }
    }
}
