/*
 * Builds a native ad view from three parts placed by absolute bounds: a media frame, a plain
 * overlay view and a text view. Their positions and colors come from a JSON layout fetched by key
 * through the inherited config. initViews creates the views, stacks them in a root frame and gives
 * their ids to a ViewFactory.Holder. applyJsonLayout then reads bounds and colors, sizes this view
 * to the box enclosing all parts, and registers the parts in listeners_list. Every field is null
 * until initViews runs, so it must come before the other methods.
 */
package ad.nativetemplate.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.jfdzz.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ad.nativead.view.NativeAdData;
import app.ad.nativead.view.ViewFactory;
import app.ads.nativead.ui.BaseNativeAdView;
import app.assets.LogHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.TextDecoder;

public class NativeTemplateView extends BaseNativeAdView {
    /**
     * Only child of this view; it holds the media frame, overlay and text view in that order, so
     * later children draw on top.
     */
    public FrameLayout rootContainer;
    public FrameLayout mediaContainer;
    /**
     * Gets the first JSON text entry's bounds and background color, and stays transparent when
     * there is no color.
     */
    public View overlayView;
    /**
     * Placed with the second text entry's bounds and colored from that entry; it falls back to the
     * first entry's bounds when there is no second entry.
     */
    public TextView captionView;
    /**
     * Horizontal row that applyJsonLayout adds to the bottom right of the media frame and passes
     * to setGGLogo.
     */
    public LinearLayout linearContainer;

    /**
     * Only logs a warning with adData appended to the message; no views are created here.
     */
    public NativeTemplateView(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
        LogHelper.logWarn(StringDecoder.decode(new byte[]{
        				}, 108), StringDecoder.decode(new byte[]{
        				}, 152) + adData);
    }

    @Override
    public void setImageViewParams(Bitmap image) {
        // Adds rather than replaces, so each call puts one more image into mediaContainer;
        // FIT_CENTER keeps the bitmap's aspect ratio inside the full-size frame.
        ImageView iconImageView = new ImageView(getContext());
        iconImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconImageView.setId(R.id.xr3);
        iconImageView.setImageBitmap(image);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        mediaContainer.addView(iconImageView, layoutParams);
    }

    @Override
    public void setMediaViewParams(View view) {
        // The supplied view fills the media frame and must not already have a parent, since
        // addView throws in that case.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        mediaContainer.addView(view, layoutParams);
    }

    /**
     * Always returns true, even when the JSON lacks the needed entries or fails to parse; then
     * only the logo row and listener steps run, and the parts keep their earlier layout params.
     */
    @Override
    public boolean applyJsonLayout() {
        try {
            String jsonString = config.fetchConfig(StringDecoder.decode(new byte[]{
            				}, 116));
            // A malformed string throws JSONException here, which skips all of the sizing below
            // and goes straight to the logo and listener steps.
            JSONObject rootJson = new JSONObject(jsonString);
            LogHelper.logWarn(StringDecoder.decode(new byte[]{
            				}, 139), TextDecoder.decode(new byte[]{
            				}, 92) + jsonString);

            JSONObject mediaJson = rootJson.optJSONObject(StringDecoder.decode(new byte[]{
            				}, 99));
            JSONArray textArray = rootJson.optJSONArray(TextDecoder.decode(new byte[]{
            				}, 97));
            // Sizing runs only with a media object and at least one text entry.
            if (textArray != null && textArray.length() > 0 && mediaJson != null) {
                JSONObject captionJson = textArray.optJSONObject(0);
                JSONObject ctaBtnJson = null;
                // The second text entry is optional; when present, its color is applied to
                // captionView.
                if (textArray.length() > 1) {
                    ctaBtnJson = textArray.optJSONObject(1);
                    if (ctaBtnJson != null) {
                        String color = ctaBtnJson.optString(StringDecoder.decode(new byte[]{
                        				}, 46));
                        // The color is parsed only when it is non-empty and contains the given
                        // marker substring; optString returns an empty string for a missing key,
                        // so a missing key skips this step.
                        if (!TextUtils.isEmpty(color) && color.contains(StringDecoder.decode(new byte[]{
                        				}, 43))) {
                            int bgColor2 = Color.parseColor(color);
                            captionView.setBackgroundColor(bgColor2);
                        }
                    }
                }
                // The first entry's color goes to overlayView, not captionView.
                String captionBgColor = captionJson.optString(TextDecoder.decode(new byte[]{
                				}, 135));
                if (!TextUtils.isEmpty(captionBgColor) && captionBgColor.contains(TextDecoder.decode(new byte[]{
                				}, 44))) {
                    int bgColor1 = Color.parseColor(captionBgColor);
                    overlayView.setBackgroundColor(bgColor1);
                }
                // optInt returns 0 for a missing or non-numeric key, so an absent value puts a
                // part at the origin or gives it zero size.
                int captionLeft = captionJson.optInt(StringDecoder.decode(new byte[]{
                				}, 138));
                int captionTop = captionJson.optInt(StringDecoder.decode(new byte[]{
                				}, 30));
                int captionWidth = captionJson.optInt(TextDecoder.decode(new byte[]{
                				}, 62));
                int captionHeight = captionJson.optInt(TextDecoder.decode(new byte[]{
                				}, 44));
                // Edges are computed as start plus size; a box at left 10 with width 100 ends at
                // 110.
                int captionRight = captionLeft + captionWidth;
                int captionBottom = captionTop + captionHeight;

                // Without a second entry the second box takes the first one's bounds
                int ctaLeft = captionLeft;
                int ctaTop = captionTop;
                int ctaWidth = captionWidth;
                int ctaHeight = captionHeight;
                int ctaRight = captionRight;
                int ctaBottom = captionBottom;
                if (ctaBtnJson != null) {
                    ctaLeft = ctaBtnJson.optInt(StringDecoder.decode(new byte[]{
                    				}, 118));
                    ctaTop = ctaBtnJson.optInt(StringDecoder.decode(new byte[]{
                    				}, 18));
                    ctaWidth = ctaBtnJson.optInt(TextDecoder.decode(new byte[]{
                    				}, 211));
                    ctaHeight = ctaBtnJson.optInt(TextDecoder.decode(new byte[]{
                    				}, 104));
                    ctaRight = ctaLeft + ctaWidth;
                    ctaBottom = ctaTop + ctaHeight;
                }
                int mediaLeft = mediaJson.optInt(TextDecoder.decode(new byte[]{
                				}, 18));
                int mediaTop = mediaJson.optInt(TextDecoder.decode(new byte[]{
                				}, 118));
                int mediaWidth = mediaJson.optInt(StringDecoder.decode(new byte[]{
                				}, 162));
                int mediaHeight = mediaJson.optInt(StringDecoder.decode(new byte[]{
                				}, 115));
                int mediaRight = mediaLeft + mediaWidth;
                int mediaBottom = mediaTop + mediaHeight;
                // The template is sized to the bounding box of all three parts
                int minLeft = Math.min(captionLeft, ctaLeft);
                minLeft = Math.min(minLeft, mediaLeft);
                int minTop = Math.min(captionTop, ctaTop);
                minTop = Math.min(minTop, mediaTop);
                int maxRight = Math.max(captionRight, ctaRight);
                maxRight = Math.max(maxRight, mediaRight);
                int maxBottom = Math.max(captionBottom, ctaBottom);
                maxBottom = Math.max(maxBottom, mediaBottom);
                int rWidth = maxRight - minLeft;
                int rHeight = maxBottom - minTop;
                // This view takes the size of the whole box and is shifted to the box's top-left
                // corner through its margins.
                FrameLayout.LayoutParams rl1 = new FrameLayout.LayoutParams(rWidth, rHeight);
                rl1.topMargin = minTop;
                rl1.leftMargin = minLeft;
                // Each part's margins are measured from the box corner; in the example the text
                // views sit 10 right and 210 down, while media sits at 0,0.
                FrameLayout.LayoutParams rl2 = new FrameLayout.LayoutParams(captionWidth, captionHeight);
                rl2.topMargin = captionTop - minTop;
                rl2.leftMargin = captionLeft - minLeft;
                FrameLayout.LayoutParams rl3 = new FrameLayout.LayoutParams(ctaWidth, ctaHeight);
                rl3.topMargin = ctaTop - minTop;
                rl3.leftMargin = ctaLeft - minLeft;
                FrameLayout.LayoutParams rl4 = new FrameLayout.LayoutParams(mediaWidth, mediaHeight);
                rl4.topMargin = mediaTop - minTop;
                rl4.leftMargin = mediaLeft - minLeft;
                // These params replace any set earlier, so a later successful call overwrites the
                // whole layout.
                setLayoutParams(rl1);
                overlayView.setLayoutParams(rl2);
                captionView.setLayoutParams(rl3);
                mediaContainer.setLayoutParams(rl4);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // Logo row goes to the bottom right of the media container
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(linearContainer, layoutParams);

        setGGLogo(linearContainer);

        // Register the template's views with the base view
        listeners_list.add(overlayView);
        listeners_list.add(mediaContainer);
        listeners_list.add(captionView);
        return true;
    }

    @Override
    public String getLayoutType() {
        // Returns a constant string that is decoded again on every call.
        return StringDecoder.decode(new byte[]{
        				}, 182);
    }

    @Override
    public void initViews() {
        // Views are created first and then linked; rootContainer's children are added in draw
        // order, with media at the bottom, the overlay above it and the text on top.
        mediaContainer = new FrameLayout(getContext());
        overlayView = new View(getContext());
        captionView = new TextView(getContext());
        rootContainer = new FrameLayout(getContext());
        linearContainer = new LinearLayout(getContext());
        linearContainer.setOrientation(LinearLayout.HORIZONTAL);

        rootContainer.addView(mediaContainer);
        rootContainer.addView(overlayView);
        rootContainer.addView(captionView);
        FrameLayout.LayoutParams rp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // WRAP_CONTENT lets rootContainer grow to fit its children's sizes and margins once
        // applyJsonLayout has set them.
        addView(rootContainer, rp);
        // The holder finds the caption, media and logo row by these ids, so the ids set here and
        // those given to the holder must match.
        mediaContainer.setId(R.id.kdh);
        overlayView.setId(R.id.lmv);
        captionView.setId(R.id.j4n);
        // Both views start transparent until a JSON color replaces that.
        overlayView.setBackgroundColor(Color.TRANSPARENT);
        captionView.setBackgroundColor(Color.TRANSPARENT);
        linearContainer.setId(R.id.cxd);
        // The holder is built over rootContainer and stored in the inherited viewHolder;
        // overlayView's id is not given to it.
        ViewFactory.Holder holder = new ViewFactory.Holder(rootContainer);
        holder.setCaptionId(R.id.j4n);
        holder.setMediaId(R.id.kdh);
        holder.setLinearId(R.id.cxd);
        viewHolder = holder;
    }
}
