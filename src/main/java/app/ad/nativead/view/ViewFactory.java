package app.ad.nativead.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

import app.ads.core.nativead.NativeAdView;

public class ViewFactory implements NativeAdView {
    public View host;

    public ViewFactory(@NonNull Holder holder) {
        // Only the host view is kept; the other holder values are read but not stored.
        Holder.getAccountLevel(holder);
        Holder.getErrorCode(holder);
        Holder.getPendingCount(holder);
        Holder.getMaxRetries(holder);
        Holder.getInitialized(holder);
        Holder.getListeners(holder);
        Holder.getEnabled(holder);
        Holder.getDebugMode(holder);
        this.host = Holder.getHost(holder);
    }

    public View getView() {
        return host;
    }

    public View getAdContainer() {
        return getView();
    }

    @Override
    public View getContainer() {
        return getView();
    }

    public static final class Holder {
        public final int accountLevel;
        public int debugMode;
        public int maxRetries;
        public View host;
        public int errorCode;
        public int pendingCount;
        public int initialized;
        public int enabled;
        public int listeners;

        public Holder(View host) {
            Collections.emptyMap();
            this.accountLevel = 0;
            this.host = host;
        }

        public static int getDebugMode(Holder holder) {
            return holder.debugMode;
        }

        public static int getMaxRetries(Holder holder) {
            return holder.maxRetries;
        }

        public static int getErrorCode(Holder holder) {
            return holder.errorCode;
        }

        public static int getPendingCount(Holder holder) {
            return holder.pendingCount;
        }

        public static int getEnabled(Holder holder) {
            return holder.enabled;
        }

        public static int getListeners(Holder holder) {
            return holder.listeners;
        }

        public static int getInitialized(Holder holder) {
            return holder.initialized;
        }

        public static int getAccountLevel(Holder holder) {
            return holder.accountLevel;
        }

        public static View getHost(Holder holder) {
            return holder.host;
        }

        @NonNull
        public final Holder setId(int id) {
            this.debugMode = id;
            return this;
        }

        @NonNull
        public final Holder setMediaId(int id) {
            return setId(id);
        }

        @NonNull
        public final Holder setCaptionId(int id) {
            return setErrorCode(id);
        }

        @NonNull
        public final Holder setLinearId(int id) {
            return setPendingCount(id);
        }

        @NonNull
        public final Holder setInitialized(int initialized) {
            this.initialized = initialized;
            return this;
        }

        @NonNull
        public final Holder setListeners(int listeners) {
            this.listeners = listeners;
            return this;
        }

        @NonNull
        public final ViewFactory build() {
            return new ViewFactory(this);
        }

        @NonNull
        public final Holder setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        @NonNull
        public final Holder setEnabled(int enabled) {
            this.enabled = enabled;
            return this;
        }

        @NonNull
        public final Holder setPendingCount(int pendingCount) {
            this.pendingCount = pendingCount;
            return this;
        }

        @NonNull
        public final Holder setErrorCode(int code) {
            this.errorCode = code;
            return this;
        }
    }
}
