/*
 * Builds CompositionLayer trees from tg layer models over one composition. It checks which child
 * layers are created and how mattes and parents are joined, the draw order seen by a canvas that
 * records fill colours, progress passed down through a stretched precomp, and a time remap
 * replaced by a value callback.
 */
package com.xiaomi.ad.mediation.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The composition layer builds its child layers (mattes, parents) and draws them onto a canvas. */
@RunWith(RobolectricTestRunner.class)
public class CompositionLayerTest {
    private final LottieComposition composition = new LottieComposition(0, 100, 30);
    private final v drawable = new v(composition, false);

    /**
     * Each model is a solid of one colour; its parent argument names another model's id.
     */
    private tg model(long id, long parent, String name, int color) {
        return new tg(composition, id, parent, name, color, 40, 40);
    }

    @Test
    public void drawsChildLayersBottomUpWithMattesAndParentsJoined() {
        tg red = model(1, -1, "red", Color.RED);
        tg blue = model(2, 1, "blue", Color.BLUE);
        tg matte = model(3, -1, "matte", Color.GREEN);
        tg masked = model(4, -1, "masked", Color.YELLOW);
        // An ADD matte type on masked makes the model listed just before it, matte, its matte.
        masked.matteType = tg.MatteType.ADD;
        CompositionLayer layer = new CompositionLayer(drawable, model(0, -1, "root", 0),
                Arrays.asList(red, blue, matte, masked), composition);
        // The matte model becomes the matte of the layer above it, not a layer of its own.
        assertEquals(3, layer.layers.size());
        // The third layer, masked, carries the matte, and blue's layer has red's layer, id 1, as
        // its parent.
        assertSame(matte, layer.layers.get(2).getMatteLayer().getLayerModel());
        assertSame(layer.layers.get(0), layer.layers.get(1).getParentLayer());

        List<Integer> drawn = new ArrayList<>();
        // clipRect always answers true so nothing is culled, and drawRect records the paint
        // colour, so drawn lists the fills in draw order.
        Canvas canvas = new Canvas() {
            @Override
            public boolean clipRect(RectF rect) {
                return true;
            }

            @Override
            public void drawRect(RectF rect, Paint paint) {
                drawn.add(paint.getColor());
            }
        };
        layer.draw(canvas, new Matrix(), 255);
        // Layers are drawn from the last model to the first, and the matte's green never reaches
        // drawRect.
        assertEquals(Arrays.asList(Color.YELLOW, Color.BLUE, Color.RED), drawn);
    }

    /**
     * Builds root, then a precomp with timeStretch 2, then a layer with a 0-to-1 time remap, then
     * a red solid. Sets progress on root and returns the remapped layer's time remap animation.
     */
    private BaseKeyframeAnimation<Float, Float> remapUnder(String precompName, float progress) {
        tg remapped = model(2, -1, "remapped", 0);
        remapped.timeRemap = new AnimatableFloatValue(0f, 1f);
        remapped.children = Arrays.asList(model(3, -1, "solid", Color.RED));
        tg precomp = model(1, -1, precompName, 0);
        precomp.timeStretch = 2f;
        precomp.children = Arrays.asList(remapped);
        CompositionLayer root = new CompositionLayer(drawable, model(0, -1, "root", 0), Arrays.asList(precomp), composition);
        root.setProgress(progress);
        return ((CompositionLayer) ((CompositionLayer) root.layers.get(0)).layers.get(0)).timeRemap;
    }

    @Test
    public void progressIsStretchedForChildrenAndTimeRemapCanBeReplaced() {
        // A precomp stretched 2x passes half the progress on; its child's time remap follows it.
        BaseKeyframeAnimation<Float, Float> remap = remapUnder("precomp", 0.8f);
        // 0.8 divided by the stretch of 2 gives 0.4.
        assertEquals(0.4f, remap.getValue(), 1e-6f);
        // The name that skips the stretch is hidden (empty): a precomp with that name passes it on whole.
        assertEquals(0.8f, remapUnder("", 0.8f).getValue(), 1e-6f);

        CompositionLayer root = new CompositionLayer(drawable, model(0, -1, "root", 0), Arrays.asList(model(1, -1, "a", 0)), composition);
        // A callback with the constant 50 overrides the root's time remap value.
        root.addValueCallback(LottieProperty.TIME_REMAP, new LottieValueCallback<>(50f));
        assertEquals(50f, root.timeRemap.getValue(), 0f);
    }
}
