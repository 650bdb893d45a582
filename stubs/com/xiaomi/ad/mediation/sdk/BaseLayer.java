// Stand-in for the base layer of the animation library fork that the ad SDK ships (no registry serves it).
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of a composition: draws itself under its parent's matrix while visible, advances its
 * animations. forModel makes a CompositionLayer for a model with children, else a solid-colour layer.
 */
public abstract class BaseLayer implements BaseKeyframeAnimation.AnimationListener {
    protected final v lottieDrawable;
    protected final tg layerModel;
    protected final Matrix matrix = new Matrix();
    private final List<BaseKeyframeAnimation<?, ?>> animations = new ArrayList<>();
    private BaseLayer matteLayer;
    private BaseLayer parentLayer;
    private boolean visible = true;

    protected BaseLayer(v drawable, tg layerModel) {
        this.lottieDrawable = drawable;
        this.layerModel = layerModel;
    }

    public static BaseLayer forModel(CompositionLayer owner, tg model, v drawable, LottieComposition composition) {
        if (model.children != null) {
            return new CompositionLayer(drawable, model, model.children, composition);
        }
        return new BaseLayer(drawable, model) {
            private final Paint paint = new Paint();

            @Override
            public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
                paint.setColor(layerModel.color);
                paint.setAlpha(parentAlpha);
                RectF rect = new RectF(0, 0, layerModel.q(), layerModel.x());
                parentMatrix.mapRect(rect);
                canvas.drawRect(rect, paint);
            }
        };
    }

    public tg getLayerModel() {
        return layerModel;
    }

    public BaseLayer getMatteLayer() {
        return matteLayer;
    }

    public void setMatteLayer(BaseLayer matteLayer) {
        this.matteLayer = matteLayer;
    }

    public BaseLayer getParentLayer() {
        return parentLayer;
    }

    public void setParentLayer(BaseLayer parentLayer) {
        this.parentLayer = parentLayer;
    }

    public void addAnimation(BaseKeyframeAnimation<?, ?> animation) {
        animations.add(animation);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (visible) {
            matrix.set(parentMatrix);
            drawLayer(canvas, matrix, parentAlpha);
        }
    }

    public abstract void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha);

    /**
     * The applyParents argument is ignored in this stub, so only the passed matrix is applied;
     * Lottie's BaseLayer also applies the parent layers' transforms when it is true, and this
     * layer's own transform in either case.
     */
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        matrix.set(parentMatrix);
        outBounds.set(0, 0, layerModel.q(), layerModel.x());
        matrix.mapRect(outBounds);
    }

    /**
     * This is empty in this stub, so a callback passed here changes nothing; Lottie's BaseLayer
     * hands it to the layer's transform.
     */
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
    }

    public void setProgress(float progress) {
        for (BaseKeyframeAnimation<?, ?> animation : animations) {
            animation.setProgress(progress);
        }
    }

    @Override
    public void onValueChanged() {
    }

    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    }

    public void resolveLayerKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        if (keyPath.matches(layerModel.r(), depth)) {
            KeyPath path = currentPartialKeyPath.addKey(layerModel.r());
            accumulator.add(path);
            resolveKeyPath(keyPath, depth + 1, accumulator, path);
        }
    }
}
