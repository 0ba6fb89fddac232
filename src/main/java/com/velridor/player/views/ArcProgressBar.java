/*
 * A circular dial: dragging around its centre moves an angle kept between 0 and 360, read as a
 * value of 0 to 1000 or a whole percent. onTouchEvent turns touch points into angles with
 * calculateAngle and adds the change since the last event. onDraw draws a filled circle, a pie
 * wedge over the part not yet turned, painted with the circle bitmap through a shader, then the
 * centre image and the thumb on a circle of radius. circleBitmap and radius are set only by
 * setImageResource, and onLayout and onDraw read circleBitmap, so it has to be called before the
 * view is laid out.
 */
package com.velridor.player.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.player.base.util.DisplayUtils;

import com.videoplayer.hdmaxplayerall.saxvideoplayer.indiangirlsdancevideos.mivideos.hdvideoplayer.hotvideoplayer.saxvideos.hdmaxvideo.R;

public class ArcProgressBar extends View {

    // angle offset so that zero points downwards
    private static final int ROFFSET = 90;
    // radius of the circular path of the thumb
    public float radius;
    // circle paint
    public Paint circlePaint;
    // the inner rectangle used to draw the arc
    public RectF arcRect;

    // width of the center image
    public float imageSize;
    /**
     * Height of the centre image, used with imageSize to centre it in onDraw.
     */
    public float imageHeight;
    // diagonal of the rectangle that contains the image
    public double diagonal;
    // coordinate of the center of circle
    public float centerX, centerY;
    // the image drawn in the center of the control
    public Bitmap imageBitmap;
    public Bitmap circleBitmap;
    public float degree = 0f;
    public Paint arcPaint;
    public float touchX, touchY;
    /**
     * Kept within 0 to 360 by onTouchEvent; value, percent, thumb position and wedge are all
     * derived from it.
     */
    public float angle = 0;
    public int primaryColor = Color.parseColor("#0099ff");


    /**
     * Angle of the previous touch point, so each move adds only the change since the last event.
     */
    public float previousAngle;
    public int imageResId;
    // thumb image
    public Bitmap thumbBitmap;
    public int thumbResId = R.drawable.eq_button_adjust;

    public int thumbX;
    public int thumbY;
    /**
     * Last percent reported; the listener fires only when the whole percent changes, so the
     * starting 0 is never reported.
     */
    public int lastValue = 0;
    /**
     * When false, touches are ignored, the circle is drawn grey and setImageResource picks the
     * closed-state images.
     */
    public boolean enabled = true;
    public OnPercentChangeListener percentChangeListener;


    @SuppressLint("ResourceType")
    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressView);
        a.getResourceId(0, R.drawable.eq_bg_circle_on_close);
        // Index 1 of R.styleable.ProgressView selects the centre image and falls back to
        // eq_bg_circle_2.
        imageResId = a.getResourceId(1, R.drawable.eq_bg_circle_2);
        a.recycle();

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setAntiAlias(true);
        arcPaint.setFilterBitmap(true);

        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        arcPaint.setFilterBitmap(true);

        arcRect = new RectF();

        imageBitmap = BitmapFactory.decodeResource(getResources(),
                imageResId);
        imageSize = imageBitmap.getWidth();
        imageHeight = imageBitmap.getHeight();
        diagonal = Math.sqrt(imageSize * imageSize + imageHeight * imageHeight);
        // The view is imageSize + 100 px on each side (onMeasure) and the dial is drawn around its
        // centre. Example: an 80 px image gives a 180 px view, so centerX and centerY are both 90.
        centerX = centerY = (imageSize + 100) / 2;
    }


    /**
     * Returns the angle in degrees of the vector from the centre to (x, y), measured clockwise
     * from the positive x axis because screen y grows downwards. Results lie in [0, 360), except
     * when x equals the centre: below gives 90, and above or on the centre gives -90. Examples: a
     * point left of centre gives 180, and a point up and to the right at (10, -10) gives 2π - π/4,
     * so 315.
     */
    public final float calculateAngle(float centerX, float centerY, float x, float y)
    {
        float x2 =  x - centerX;
        float y2 =  y - centerY;
        double result;
        double temp;
        if(x2 !=0)
        {
            temp = Math.abs(y2/x2);
            if(x2>0)
            {
                if(y2>=0) // q4
                    result = Math.atan(temp);
                else  // q1
                    result = 2*Math.PI - Math.atan(temp);
            }
            else
            {
                if(y2>=0) // q3
                    result = Math.PI - Math.atan(temp);
                else  // q2
                    result = Math.PI + Math.atan(temp);
            }
        }
        else
        {
            if(y2>0)
                result = Math.PI/2;
            else
                result = -(Math.PI/2);
        }

        return (float) (result*180/Math.PI);
    }

    /**
     * Example of the wrap below: from 350 to 10 the raw change is -340, which becomes +20. From
     * -90 (straight up, along the x == centre line) to 315 the raw change is 405, which becomes
     * +45. The clamp stops a drag at either end instead of wrapping round.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!enabled)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                previousAngle = calculateAngle(centerX, centerY, touchX, touchY);
                loadThumbPressed();
                break;

            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                float currentAngle = calculateAngle(centerX,centerY,touchX,touchY);
                float rotateAngle = currentAngle - previousAngle;
                // handle crossing the 0/360 boundary
                if (rotateAngle < -270) {
                    rotateAngle += 360;
                } else if (rotateAngle > 270) {
                    rotateAngle -= 360;
                }
                previousAngle = currentAngle;
                angle += rotateAngle;
                if (angle > 360)
                    angle = 360;
                if (angle < 0)
                    angle = 0;
                break;

            // Up and cancel swap the thumb bitmap and return before invalidate, so the view is
            // redrawn only after down and move.
            case MotionEvent.ACTION_CANCEL:
                loadThumbNormal();
                return true;

            case MotionEvent.ACTION_UP:
                loadThumbNormal();
                return true;

            // Every other action is consumed as well, so the view keeps receiving the gesture.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    public final void loadThumbPressed()
    {
        thumbBitmap = BitmapFactory.decodeResource(getResources(),
                thumbResId);
    }

    /**
     * Example: 90° gives 90/360*1000 = 250; the cast truncates.
     */
    public int getValue()
    {
        return (int) (angle/360f*1000);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    /**
     * updateShader depends on the view size, so the shader and arcRect are rebuilt on every
     * layout.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateShader();
    }

    /**
     * The rect-to-rect mapping keeps the circle bitmap at its natural size and centres it in the
     * view. Example: a 180 px view with a 120 px bitmap maps to (30, 30, 150, 150). The same rect
     * goes into arcRect, so the shaded wedge covers exactly the bitmap.
     */
    public final void updateShader()
    {
        Matrix shaderMatrix  = new Matrix();

        float bw = circleBitmap.getWidth();
        float bh = circleBitmap.getHeight();

        RectF drawableRect = new RectF(0, 0, bw, bh);
        RectF viewRect = new RectF(
                (getWidth() - bw) / 2,
                (getHeight() - bh) / 2,
                (getWidth() + bw) / 2,
                (getHeight() + bh) / 2
        );
        shaderMatrix.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
        Shader shader = new BitmapShader(circleBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        // shader arc paint
        arcPaint.setShader(shader);

        shaderMatrix.mapRect(arcRect, drawableRect);
    }

    /**
     * Example: 200° gives 55.55, truncated to 55. onDraw calls this, so changes are reported at
     * redraw time, including after setValue.
     */
    public final void notifyPercentChange ()
    {
        float percent = (angle/3.6f);
        int newValue = (int)percent;
        if(newValue!=lastValue) {
            lastValue = newValue;
            if (percentChangeListener != null)
                percentChangeListener.onPercentChanged((int)percent);
        }

    }
    /**
     * The measure specs are ignored; the view is always a square 100 px larger than the centre
     * image width.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(((int) imageSize + 100), ((int) imageSize + 100));


    }

    @Override
    public void onDraw(Canvas canvas) {
        if (imageBitmap != null) {
            notifyPercentChange();

            // The added 90 puts angle 0 straight below the centre. Example: angle 90 gives cos
            // 180° = -1, so the thumb sits radius px left of centre; as the angle grows the thumb
            // moves clockwise.
            thumbX = (int) (getWidth() / 2 + radius
                                * Math.cos((ROFFSET + angle) * Math.PI / 180));

            thumbY  = (int) ((getHeight() / 2 + radius
                                * Math.sin((ROFFSET + angle) * Math.PI / 180)));

            if (!enabled) {
                circlePaint.setColor(Color.parseColor("#818181"));
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleBitmap.getWidth() / 2, circlePaint);
            }
            else
            {
                circlePaint.setColor(primaryColor);
                canvas.drawCircle(getWidth()/2, getHeight()/2, circleBitmap.getWidth()/2, circlePaint);
            }

            // The wedge starts near the thumb (85 + angle) and sweeps the rest of the circle, 360
            // - angle. Example: at 0 the bitmap covers the whole circle, and at 270 only a 90°
            // wedge remains. The turned part shows the plain fill colour drawn beneath.
            canvas.drawArc(arcRect, 85 + angle, 360 - angle, true, arcPaint);


            canvas.drawBitmap(imageBitmap, (getWidth() - imageSize) / 2,
                    (getHeight() - imageHeight) / 2,
                    null);

            // The thumb is centred on the computed point and drawn only once a thumb bitmap has
            // been decoded.
            if (thumbBitmap != null) {

                canvas.drawBitmap(thumbBitmap, thumbX-thumbBitmap.getWidth()/2,
                        thumbY-thumbBitmap.getHeight()/2,  null);


            }
        }
    }

    public final void loadThumbNormal()
    {
        thumbBitmap = BitmapFactory.decodeResource(getResources(),
                thumbResId);
    }

    public float getDegree() {
        return degree;
    }

    // set enabled state
    public void setEnable(boolean value)
    {
        enabled = value;
    }

    /**
     * Changes the image as well as adjusting the thumbs accordingly.
     */
    public void setImageResource(int imageFore, int thumb) {
        imageResId = imageFore;
        thumbResId = thumb;
        if(enabled)
        {
            circleBitmap = BitmapFactory.decodeResource(getResources(),
                    imageFore);
            thumbBitmap = BitmapFactory.decodeResource(getResources(),
                    thumb);
        }
        else
        {

            circleBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.eq_bg_circle_on_close);
            thumbBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.eq_button_adjust_close);
        }

        // The thumb path is set from the centre image width, less 20 dp, halved. Example: a 200 px
        // image with 20 dp equal to 40 px gives a radius of 80 px.
        radius = (imageSize - DisplayUtils.dpToPx(20)) / 2;
        // If this runs before layout, getWidth and getHeight are 0 here; onLayout rebuilds the
        // shader with the real size.
        updateShader();
        invalidate();
    }

    public void setOnPercentChangeListener(OnPercentChangeListener listener)
    {
        percentChangeListener = listener;
    }

    /**
     * Does not redraw; the colour is used from the next onDraw.
     */
    public void setPrimarycolor(int color)
    {
        primaryColor = color;
    }

    /**
     * Inverse of getValue: 500 gives 180°. The percent listener hears of it when the invalidate
     * leads to onDraw.
     */
    public void setValue(int value)
    {
        angle = (float)(value)*1.0f/ 1000 * 360;
        invalidate();
    }


    /**
     * Receives whole percents from 0 to 100, each time the truncated percent changes.
     */
    public interface OnPercentChangeListener
    {
        void onPercentChanged(int percent);
    }
}
