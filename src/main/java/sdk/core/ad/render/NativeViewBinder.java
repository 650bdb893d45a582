/*
 * Collects the view ids of a native ad's media, logo, button, title, description and image in a
 * ViewFactory.Holder rooted at the ad's view, and build then turns that holder into the
 * ViewFactory. Each setter returns the builder, so the calls chain.
 */
package sdk.core.ad.render;

import android.view.View;

import app.ad.nativead.view.ViewFactory;

/** The ids of a native ad's parts in its view, built into the view that the ad's loader registers. */
public class NativeViewBinder {
    public static class Builder {
        private final ViewFactory.Holder holder;

        public Builder(View root) {
            holder = new ViewFactory.Holder(root);
        }

        public Builder setMediaId(int id) {
            holder.setMediaId(id);
            return this;
        }

        public Builder setLogoId(int id) {
            // The logo id is stored as the holder's linear id.
            holder.setLinearId(id);
            return this;
        }

        public Builder setButtonId(int id) {
            holder.setButtonId(id);
            return this;
        }

        public Builder setTitleId(int id) {
            holder.setTitleId(id);
            return this;
        }

        public Builder setDescId(int id) {
            // The description id is stored as the holder's caption id.
            holder.setCaptionId(id);
            return this;
        }

        public Builder setImageId(int id) {
            holder.setImageId(id);
            return this;
        }

        public ViewFactory build() {
            return holder.build();
        }
    }
}
