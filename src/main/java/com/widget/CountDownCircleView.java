/*
 * Draws a circular countdown: a filled circle, a stroke arc that grows clockwise from the top as
 * time passes, and centred text that usually shows the remaining whole seconds. The constructor
 * reads styled attributes into colour, size and text fields, and initPaints then builds three
 * paints and a StaticLayout sized to the initial text. startCountDown cancels any running timer
 * and starts a CountDownTimer ticking every 50 ms. Each tick updates sweepAngle and text and
 * invalidates, and onDraw renders those fields. An optional listener hears when a countdown starts
 * and when it finishes.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jh.jfdzz.mi.R;

import app.assets.LogHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class CountDownCircleView extends View {

    //圆内文字默认颜色
    private static final int DEFAULT_TEXT_COLOR =0xFFFFFFFF;
    //圆内文字默认大小
    private static final float DEFAULT_TEXT_SIZE =50;
    //默认画笔宽度
    private static final float DEFAULT_STROKE_WIDTH = 5;
    //画笔默认颜色
    private static final int DEFAULT_STROKE_COLOR = 0xFF6ADBFE;
    //填充色默认半透明
    private static final int DEFAULT_FILL_COLOR = 0x50555555;
    private static final String TAG = CountDownCircleView.class.getSimpleName();

    //填充色画笔
    private Paint fillPaint;
    //文字画笔
    private TextPaint textPaint;
    //描边画笔
    private Paint strokePaint;
    //文字存放空间
    private StaticLayout textLayout;
    //描边颜色
    private int strokeColor;
    //填充色
    private int fillColor;
    //文字颜色
    private int textColor;
    //未设置文字属性时显示的文字
    private String defaultText ="";
    //描边宽度
    private float strokeWidth;
    //显示的文字
    private String text;
    //圆内文字大小
    private float textSize;
    //扇形夹角
    private float sweepAngle =0;
    //倒计时时间 毫秒
    private long timeLength =5000;
    //倒计时回调的listener
    private CountDownListener listener;
    //倒计时计时器
    public CountDownTimer timer =null;

    //未指定精确尺寸时使用文字存放空间的尺寸
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact size, the view takes the size of textLayout, which is fixed in
        // initPaints from the initial text, so later text changes never change the measured size.
        final int desiredWidth;
        final int desiredHeight;

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // AT_MOST is treated like UNSPECIFIED, so the parent's upper bound is not applied.
        if (widthMode == MeasureSpec.EXACTLY) {
            desiredWidth = widthSize;
        } else { // UNSPECIFIED or AT_MOST
            desiredWidth = textLayout.getWidth();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            desiredHeight = heightSize;
        } else { // UNSPECIFIED or AT_MOST
            desiredHeight = textLayout.getHeight();
        }
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    //设置倒计时的回调接口
    public void setCountDownTimerListener(CountDownListener listener)
    {
        // The listener may stay null; every call site checks for that.
        this.listener=listener;
    }
    //设置显示的文字
    public void setEndText(String text)
    {
        this.text=text;
        // The size set to 35 stays for all later draws, because nothing sets it back to textSize.
        if (textPaint!=null && !TextUtils.isEmpty(text) && text.equals(StringDecoder.decryptString(new byte[]{},129))){
            textPaint.setTextSize(35);
        }
        invalidate();
    }
    //显示的倒计时时间长度 毫秒
    public void setTimeLength(long timeLength)
    {
        // timeLength is the denominator for sweepAngle in startCountDown and onTick, so set it
        // before starting.
        this.timeLength=timeLength;
        // Integer division truncates, so 5000 shows "5" and 1500 shows "1".
        this.text=String.valueOf(timeLength/1000);
        invalidate();
    }

    /**
     * 开始倒计时
     * @param millisUntilFinished 距离结束剩余时间毫秒
     */
    public void startCountDown( long millisUntilFinished)
    {
        // The start callback fires before the old timer is cancelled, even when no time remains.
        if (listener!=null)
            listener.onCountDownStart();
        // Cancelling stops the old timer's ticks and its onFinish, so two timers never write the
        // same fields.
        if (timer!=null)
            timer.cancel();

        if (millisUntilFinished>0){
            // The float cast avoids integer division. With timeLength 5000 and 2000 ms left, the
            // angle is 3000/5000*360 = 216 degrees.
            sweepAngle =(float) (timeLength-millisUntilFinished)/timeLength*360;
            text=String.valueOf(millisUntilFinished/1000);
            if (text.equals(StringDecoder.decryptString(new byte[]{},90))&& millisUntilFinished/50>0){
                text= StringDecryptor.decryptString(new byte[]{},125);
            }
            invalidate();
        }else
        {
            // With no time left, the arc is cleared and the duration clamped to 0, so the timer
            // finishes almost at once and onFinish draws a full circle. text is left unchanged
            // here.
            sweepAngle =0;
            millisUntilFinished=0;
        }
        LogHelper.logDebug(TAG, StringDecryptor.decryptString(new byte[]{},151) +timeLength+StringDecryptor.decryptString(new byte[]{},84) +millisUntilFinished);
        timer = new CountDownTimer(millisUntilFinished,50) {
            @Override
            public void onTick(long millisUntilFinished) {
                    // This uses the same formula as startCountDown, with the tick's remaining
                    // time.
                    sweepAngle =(float) (timeLength-millisUntilFinished)/timeLength*360;
                    text=String.valueOf(millisUntilFinished/1000);
                    if (text.equals(StringDecoder.decryptString(new byte[]{},241))&& millisUntilFinished/50>0){
                        text=StringDecoder.decryptString(new byte[]{},115);
                    }
                    invalidate();
            }

            @Override
            public void onFinish() {
                    // The last tick can still report time left, so the arc is forced to a full
                    // circle.
                    sweepAngle =360;
                    invalidate();
                    if (listener!=null)
                        listener.onCountDownFinish();
            }
        }.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDown()
    {
        // Cancelling leaves sweepAngle and text as they were and does not call onCountDownFinish.
        if (timer!=null) {
            timer.cancel();
        }
    }


    public interface CountDownListener
    {
        /**
         * This is called at the top of every startCountDown; onCountDownFinish is called only from
         * the timer's onFinish.
         */
        void onCountDownStart();
        void onCountDownFinish();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The circle's diameter is the shorter side, centred in the view.
        int min = Math.min(width, height);
        canvas.drawCircle(width / 2, height / 2, min / 2, fillPaint);
        // The arc's square is inset by half the stroke width, so the stroke stays inside the
        // circle. For 200x100 with stroke 5, it spans 52.5..147.5 across and 2.5..97.5 down.
        if (width > height) {
            RectF rectF = new RectF(width / 2 - min / 2 + strokeWidth / 2, 0 + strokeWidth / 2, width / 2 + min / 2 - strokeWidth / 2, height - strokeWidth / 2);
            // -90 starts the arc at twelve o'clock, and a positive sweep runs clockwise.
            canvas.drawArc(rectF, -90, sweepAngle, false, strokePaint);
        } else {
            RectF rectF = new RectF(0 + strokeWidth / 2, height / 2 - min / 2 + strokeWidth / 2, width - strokeWidth / 2, height / 2 - strokeWidth / 2 + min / 2);
            canvas.drawArc(rectF, -90, sweepAngle, false, strokePaint);
        }

        // The paint's CENTER alignment centres the text on x. The baseline is moved down by half
        // the text size, less the descent, to centre it vertically.
        canvas.drawText(text, width/2, height/2 - textPaint.descent() +textPaint.getTextSize()/2, textPaint);
        // The translate is not undone, which matters only because nothing is drawn after the
        // layout.
        canvas.translate(width/2, height/2 - textLayout.getHeight()/2);
        textLayout.draw(canvas);
    }

    public CountDownCircleView(Context context) {
        this(context, null);
    }
    public CountDownCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取自定义属性
        int[] attrIds={R.attr.evb,R.attr.dc3,R.attr.tha,R.attr.q_k,R.attr.p4w,R.attr.p6q};
        // typedArray indices follow attrIds: 0 fill colour, 1 stroke colour, 2 stroke width, 3
        // text, 4 text colour, 5 text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attrIds);
        fillColor = typedArray.getColor(0, DEFAULT_FILL_COLOR);
        strokeWidth = typedArray.getDimension(2, DEFAULT_STROKE_WIDTH);
        strokeColor = typedArray.getColor(1, DEFAULT_STROKE_COLOR);
        text = typedArray.getString(3);
        // The text cannot be null, because measureText and StaticLayout in initPaints need a
        // string.
        text =(text ==null)? defaultText : text;
        textSize = typedArray.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = typedArray.getColor(4, DEFAULT_TEXT_COLOR);
        typedArray.recycle();
        initPaints();
    }

    /**
     * This must run after the attribute fields are set, since each paint copies them.
     */
    private void initPaints() {
        //填充色画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        //文字画笔
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        //描边画笔
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        // The layout width equals the one-line width of the initial text, so it stays on one line
        // and sets the size onMeasure falls back to.
        int width = (int) textPaint.measureText(text); // 文字的长度
        //文字存放空间
        textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }
}
