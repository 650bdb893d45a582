/*
 * Builds a group of child layers and draws, sizes and animates them as one layer. The constructor
 * makes one child per layer model, walking the models from last to first, gives each matte-needing
 * child the child made next as its matte instead of listing it, and then links every child to its
 * parent by key. drawLayer clips to this layer's rectangle mapped through the parent matrix and
 * draws the listed children from last to first, using one offscreen layer when the group alpha
 * should be applied once. setProgress maps the incoming progress through timeRemap or a shift and
 * scale before passing it to every child, and addValueCallback can replace timeRemap.
 */
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.LongSparseArray;

import com.bytedance.component.sdk.annotation.FloatRange;

import java.util.ArrayList;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class CompositionLayer extends BaseLayer {
    public final List<BaseLayer> layers = new ArrayList<>();
    public final RectF layerBoundsTemp = new RectF();
    public final RectF clipBounds = new RectF();
    public final Paint layerPaint = new Paint();
    public boolean clipEnabled = true;
    public BaseKeyframeAnimation<Float, Float> timeRemap;

    public CompositionLayer(com.bytedance.adsdk.lottie.v drawable, com.bytedance.adsdk.lottie.d.d.tg layerModel,
                            List<com.bytedance.adsdk.lottie.d.d.tg> layerModels, LottieComposition composition) {

        super(drawable, layerModel);
        AnimatableFloatValue timeRemapAnimation = layerModel.m();
        if (timeRemapAnimation != null) {
            timeRemap = timeRemapAnimation.createAnimation();
            addAnimation(timeRemap);
            timeRemap.addUpdateListener(this);
        } else {
            timeRemap = null;
        }

        // Keys are the models' h() values; the second pass below looks parents up here by b().
        LongSparseArray<BaseLayer> layerMap =
                new LongSparseArray<>(composition.getLayers().size());

        // Walk the models backwards; a layer whose matte type needs a matte takes the next one as its matte
        BaseLayer mattedLayer = null;
        for (int i = layerModels.size() - 1; i >= 0; i--) {
            com.bytedance.adsdk.lottie.d.d.tg lm = layerModels.get(i);
            BaseLayer layer = BaseLayer.forModel(this, lm, drawable, composition);
            if (layer == null) {
                continue;
            }
            // Matte layers are put in the map too, so they can be found as parents even though
            // they never join layers; a repeated key keeps the last one put.
            layerMap.put(layer.getLayerModel().h(), layer);

            // Example: models [A, B, C] where B's v() is INVERT: C is listed, then B is listed in
            // front, giving [B, C], then A becomes B's matte and is not listed. A skipped null
            // layer does not clear a pending matte.
            if (mattedLayer != null) {
                mattedLayer.setMatteLayer(layer);
                mattedLayer = null;
            } else {
                layers.add(0, layer);

                switch (lm.v()) {
                    case ADD:
                    case INVERT:
                        mattedLayer = layer;
                        break;
                    default:
                        break;
                }
            }

        }

        // Parents are linked only after every child exists, so a parent made later in the loop is
        // still found; a b() with no entry leaves the child without a parent.
        for (int i = 0; i < layerMap.size(); i++) {
            BaseLayer layerView = layerMap.get(layerMap.keyAt(i));
            if (layerView == null) {
                continue;
            }

            BaseLayer parentLayer = layerMap.get(layerView.getLayerModel().b());
            if (parentLayer != null) {
                layerView.setParentLayer(parentLayer);
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        for (BaseLayer layer : layers) {
            layer.setVisible(visible);
        }
    }

    public void setClipEnabled(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        LottieTrace.beginSection(StringDecryptor.decryptString(new byte[]{}, 45));

        // The clip rectangle spans from the origin to the model's q() and x() values, mapped into
        // canvas space by parentMatrix.
        clipBounds.set(0, 0, layerModel.q(), layerModel.x());
        parentMatrix.mapRect(clipBounds);
        // With an offscreen layer the alpha is applied once to the whole group, children draw opaque
        boolean isDrawingWithOffscreenAlpha = lottieDrawable.l() &&
                layers.size() > 1 &&
                parentAlpha != 255;
        if (isDrawingWithOffscreenAlpha) {
            layerPaint.setAlpha(parentAlpha);
            CanvasUtils.saveLayerCompat(canvas, clipBounds, layerPaint);
        } else {
            canvas.save();
        }
        // Example: parentAlpha 128 with an offscreen layer gives the layer paint 128 and the
        // children 255; without one, each child gets 128 itself.
        int alpha = isDrawingWithOffscreenAlpha ? 255 : parentAlpha;
        for (int i = layers.size() - 1; i >= 0; i--) {
            boolean isCross = false;
            if (!clipEnabled) {
                String channel = layerModel.r();
                // Clip bounds are skipped only when clipping is disabled and the model's r()
                // equals this fixed string.
                if (StringDecryptor.decryptString(new byte[]{}, 1).equals(channel)) {
                    isCross = true;
                }
            }
            boolean ignoreClipBounds = isCross || clipBounds.isEmpty();
            // When bounds are ignored, the || skips clipRect; otherwise a clip that leaves nothing
            // visible returns false and that child is not drawn.
            boolean clipped = ignoreClipBounds || canvas.clipRect(clipBounds);
            if (clipped) {
                BaseLayer layer = layers.get(i);
                layer.draw(canvas, parentMatrix, alpha);
            }
        }
        // Restores whichever save or saveLayer was made above.
        canvas.restore();
        LottieTrace.endSection(StringDecryptor.decryptString(new byte[]{}, 4));
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        for (int i = layers.size() - 1; i >= 0; i--) {
            layerBoundsTemp.set(0, 0, 0, 0);
            BaseLayer layer = layers.get(i);
            // Children are measured against this layer's own matrix with parents applied; the temp
            // rectangle is reset first so an earlier child's bounds never carry into the union.
            layer.getBounds(layerBoundsTemp, matrix, true);
            outBounds.union(layerBoundsTemp);
        }
    }

    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        if (property == LottieProperty.TIME_REMAP) {
            // A null callback clears the callback on the current timeRemap but keeps it; a
            // non-null one replaces timeRemap with a callback-driven animation.
            if (callback == null) {
                if (timeRemap != null) {
                    timeRemap.setValueCallback((LottieValueCallback<Float>) null);
                }
            } else {
                timeRemap = new ValueCallbackKeyframeAnimation<>(callback);
                timeRemap.addUpdateListener(this);
                addAnimation(timeRemap);
            }
        }
    }

    @Override
    public void setProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
        super.setProgress(progress);
        if (timeRemap != null) {
            // Example: value 2, f().i() 30, f().j() 0, b() 59.99 gives (60 - 0) / 60 = 1.0; the
            // added 0.01 keeps the divisor above zero when b() is 0.
            float frameScale = (lottieDrawable.w().b() + 0.01f);
            float frameStart = layerModel.f().j();
            progress =
                    ((timeRemap.getValue() * layerModel.f().i()) - frameStart) / frameScale;
        }
        if (timeRemap == null) {
            progress -= layerModel.d();
        }
        // Without timeRemap: progress 0.8, d() 0.2 and a() 2 give 0.3; a zero a() is never used as
        // a divisor, and a matching r() skips the division.
        if (layerModel.a() != 0f) {
            String channel = layerModel.r();
            if (!StringDecoder.decryptString(new byte[]{}, 3).equals(channel)) {
                progress /= layerModel.a();
            }
        }

        for (int i = layers.size() - 1; i >= 0; i--) {
            layers.get(i).setProgress(progress);
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        for (int i = 0; i < layers.size(); i++) {
            BaseLayer layer = layers.get(i);
            layer.resolveLayerKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
        }
    }
}
