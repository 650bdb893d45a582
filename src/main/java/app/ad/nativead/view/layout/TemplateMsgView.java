package app.ad.nativead.view.layout;

import android.content.Context;

import ad.nativetemplate.layout.NativeTemplateView;
import app.ad.nativead.view.NativeAdData;

/** The dispatcher's template view: the JSON-placed native template view. */
public class TemplateMsgView extends NativeTemplateView {
    public TemplateMsgView(Context context, NativeAdData adData) {
        super(context, adData);
    }
}
