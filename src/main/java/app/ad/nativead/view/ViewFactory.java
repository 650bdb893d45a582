/*
 * Collects layout ids for the parts of a native ad in the Holder builder and builds a ViewFactory
 * that exposes only the host view as its container. A caller creates a Holder around the host
 * view, chains id setters, and calls build; the ids are not carried into the factory. getView,
 * getAdContainer and getContainer all return the same host reference.
 */
package app.ad.nativead.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

import app.ads.core.nativead.NativeAdView;

public class ViewFactory implements NativeAdView {
    /**
     * Public and mutable: replacing it changes what all three getters return.
     */
    public View host;

    public ViewFactory(@NonNull Holder holder) {
        // Only the host view is kept; the other holder values are read but not stored.
        Holder.getAccountLevel(holder);
        Holder.getDescId(holder);
        Holder.getLogoId(holder);
        Holder.getImageId(holder);
        Holder.getTitleId(holder);
        Holder.getButtonId(holder);
        Holder.getEnabled(holder);
        Holder.getMediaId(holder);
        // Only the reference is copied, so assigning holder.host after build leaves this factory
        // unchanged.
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
        /**
         * Final and set to 0 in the only constructor, so every Holder reports 0.
         */
        public final int accountLevel;
        public int mediaId;
        public int imageId;
        public View host;
        public int descId;
        public int logoId;
        public int titleId;
        /**
         * An int, not a boolean; the Holder keeps whatever value setEnabled receives.
         */
        public int enabled;
        public int buttonId;

        public Holder(View host) {
            Collections.emptyMap();
            this.accountLevel = 0;
            this.host = host;
        }

        public static int getMediaId(Holder holder) {
            return holder.mediaId;
        }

        public static int getImageId(Holder holder) {
            return holder.imageId;
        }

        public static int getDescId(Holder holder) {
            return holder.descId;
        }

        public static int getLogoId(Holder holder) {
            return holder.logoId;
        }

        public static int getEnabled(Holder holder) {
            return holder.enabled;
        }

        public static int getButtonId(Holder holder) {
            return holder.buttonId;
        }

        public static int getTitleId(Holder holder) {
            return holder.titleId;
        }

        public static int getAccountLevel(Holder holder) {
            return holder.accountLevel;
        }

        public static View getHost(Holder holder) {
            return holder.host;
        }

        /**
         * Writes mediaId; setMediaId delegates here, so the two are interchangeable and the last
         * call wins.
         */
        @NonNull
        public final Holder setId(int id) {
            this.mediaId = id;
            return this;
        }

        @NonNull
        public final Holder setMediaId(int id) {
            return setId(id);
        }

        @NonNull
        public final Holder setCaptionId(int id) {
            // Routes to descId, the field setDescId writes.
            return setDescId(id);
        }

        @NonNull
        public final Holder setLinearId(int id) {
            // Routes to logoId, so a later setLogoId overwrites the value set here, and the
            // reverse.
            return setLogoId(id);
        }

        @NonNull
        public final Holder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        @NonNull
        public final Holder setButtonId(int buttonId) {
            this.buttonId = buttonId;
            return this;
        }

        @NonNull
        public final ViewFactory build() {
            // Each call makes a new ViewFactory from the current host, so one Holder can build
            // several.
            return new ViewFactory(this);
        }

        @NonNull
        public final Holder setImageId(int imageId) {
            this.imageId = imageId;
            return this;
        }

        @NonNull
        public final Holder setEnabled(int enabled) {
            this.enabled = enabled;
            return this;
        }

        @NonNull
        public final Holder setLogoId(int logoId) {
            // Like the other setters, returns this for chaining; repeated calls keep only the last
            // id.
            this.logoId = logoId;
            return this;
        }

        @NonNull
        public final Holder setDescId(int code) {
            this.descId = code;
            return this;
        }
    }
}
