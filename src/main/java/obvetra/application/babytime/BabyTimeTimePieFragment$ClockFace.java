/*
 * Draws a 24-hour clock face made of tick points and the hour numbers 1 to 24 around a circle,
 * plus two right-aligned legend lines in the bottom-right corner. Text and point sizes are derived
 * once at construction from the fragment's mTimePieOffsetPx, so its value at that moment fixes
 * them. On every size change onSizeChanged recomputes the geometry and pre-renders everything into
 * an off-screen bitmap. onDraw only copies that bitmap onto the canvas.
 */
package obvetra.application.babytime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

    public class BabyTimeTimePieFragment$ClockFace extends View {

        private static final float TOTAL_ANGLE = 360.0f;
        private static final float SCALE_TEXT_RATIO = 0.6f;
        private static final float SCALE_POINT_RATIO = 0.1f;

        private static final int TIME_MAX = 24;

        private int mTopPx;
        private int mDiameterPx;
        private int mCenterXPx;
        private int mCenterYPx;
        private Paint mNumberPaint;
        private Paint mDescPaint;
        private Paint mScalePointPaint;

        private Bitmap mBackground;
        private Paint mBackgroundPaint;

        private float mScaleTextSizePx;
        private float mSaclePointSizePx;
        private float mScalePointGap;
        private float mScaleTextGap;

        private float mDescTextSizePx;
        private float mDescTextGap;
        private float mDescTextOffset;

        final BabyTimeTimePieFragment fragment;

        public BabyTimeTimePieFragment$ClockFace(BabyTimeTimePieFragment fragment, Context context) {
            super(context);
            this.fragment = fragment;

            initPaintParams();
            initDrawingTools();
        }

        /**
         * The offset band outside the circle holds the labels: text takes 60% of it, and the
         * remaining 40% is the gap from the circle to the text baseline, with points halfway into
         * that gap. For example, an offset of 50 px gives 30 px text, a 5 px point stroke, a 20 px
         * text gap and a 10 px point gap.
         */
        private void initPaintParams() {

            mScaleTextSizePx = fragment.mTimePieOffsetPx * SCALE_TEXT_RATIO;
            mSaclePointSizePx = fragment.mTimePieOffsetPx * SCALE_POINT_RATIO;
            mScaleTextGap = fragment.mTimePieOffsetPx - mScaleTextSizePx;
            mScalePointGap = mScaleTextGap / 2;

            // Legend text reuses the scale text size, the gap between its two lines is 30% of that
            // size, and the legend is inset from the corner by one text height.
            mDescTextSizePx = mScaleTextSizePx;
            mDescTextGap = mDescTextSizePx * 0.3f;
            mDescTextOffset = mScaleTextSizePx;
        }

        private void initDrawingTools() {

            mNumberPaint = new Paint();
            mNumberPaint.setColor(Color.BLACK);
            mNumberPaint.setTextSize(mScaleTextSizePx);
            mNumberPaint.setTextAlign(Paint.Align.CENTER);
            mNumberPaint.setLinearText(true);
            mNumberPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            mDescPaint = new Paint();
            mDescPaint.setColor(Color.BLACK);
            mDescPaint.setTextSize(mDescTextSizePx);
            mDescPaint.setTextAlign(Paint.Align.RIGHT);
            mDescPaint.setLinearText(true);
            mDescPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            mScalePointPaint = new Paint();
            mScalePointPaint.setColor(Color.BLACK);
            mScalePointPaint.setStrokeWidth(mSaclePointSizePx);
            mScalePointPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

            mBackgroundPaint = new Paint();
            mBackgroundPaint.setFilterBitmap(true);
            mBackgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        /**
         * Reserves the offset band on both sides, then takes half of the smaller remaining
         * dimension, which is used as the circle's radius when mTopPx is set to center minus it.
         * For example, a 600x800 view with offset 50 gives min(250, 350) = 250, center (300, 400)
         * and top 150.
         */
        private void initClockFaceParams() {
            // diameter- get the smallest value dim of width and height
            final int PADDING = fragment.mTimePieOffsetPx * 2;
            int width = getWidth() - PADDING;
            int height = getHeight() - PADDING;
            mDiameterPx = Math.min(width / 2, height / 2);

            // center X - use the center of the View
            mCenterXPx = getWidth() / 2;

            // center Y - use the center of the View
            mCenterYPx = getHeight() / 2;

            // top
            mTopPx = mCenterYPx - mDiameterPx;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Logs instead of drawing when onSizeChanged has not yet built the bitmap.
            if (mBackground == null) {
                Log.e("BabyTimeTimePieFragment", "background bitmap is not created");

            } else {
                canvas.drawBitmap(mBackground, 0, 0, mBackgroundPaint);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            initClockFaceParams();

            // Bitmap.createBitmap rejects zero or negative sizes, so each dimension is forced to
            // at least 1.
            int width = (getWidth() <= 0) ? 1 : getWidth();
            int height = (getHeight() <= 0) ? 1 : getHeight();

            mBackground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mBackground);

            // Each pass rotates the canvas a further 15 degrees clockwise about the center and
            // then draws at the top, and the rotations accumulate, so hour 1 lands 15 degrees from
            // the top and hour 24 lands back at the top.
            for (int time = 1; time <= TIME_MAX; time++) {
                String text = Integer.toString(time);
                canvas.rotate(TOTAL_ANGLE / TIME_MAX, mCenterXPx, mCenterYPx);
                canvas.drawPoint(mCenterXPx, mTopPx - mScalePointGap, mScalePointPaint);
                canvas.drawText(text, mCenterXPx, mTopPx - mScaleTextGap, mNumberPaint);
            }

            // Both legend lines are right-aligned at the same x: the outside line sits one inset
            // above the bottom edge, and the not-recorded line sits one text height plus the gap
            // above it.
            String notRecordedText = fragment.getString(R.string.not_recorded);
            float notRecordedXPx = width - mDescTextOffset;
            float notRecordedYPx = height - mDescTextSizePx - mDescTextOffset - mDescTextGap;
            String outsideText = fragment.getString(R.string.outside);
            float outsideYPx = height - mDescTextOffset;

            canvas.drawText(notRecordedText, notRecordedXPx, notRecordedYPx, mDescPaint);
            canvas.drawText(outsideText, notRecordedXPx, outsideYPx, mDescPaint);
        }
    }
