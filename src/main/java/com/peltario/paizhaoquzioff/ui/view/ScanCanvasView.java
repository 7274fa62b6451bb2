/*
 * Draws a scan overlay: setPoints takes the four corner points of a quadrilateral, shifts them
 * vertically into view coordinates, and rebuilds the shape list as four semi-transparent dark
 * masks around the quadrilateral plus an outlined, transparent-filled center. Shapes are ScanShape
 * wrappers around PathShape objects held in one list, which onDraw resizes to the stored width and
 * height and draws in insertion order. setPoints clears the list and calls invalidate, so each
 * call replaces the previous overlay. addShape, removeShape and clear let callers change the list
 * directly, and the change shows on the next redraw.
 */
package com.peltario.paizhaoquzioff.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;
import android.graphics.pdf.PdfDocument;
import android.util.AttributeSet;
import android.view.View;

import com.peltario.paizhaoquzioff.R;

import java.util.ArrayList;

/**
 * 边缘识别框
 */
public class ScanCanvasView extends View {

    private Point leftTop;  //左上
    private Point rightTop;  //右上
    private Point leftBottom;  //左下
    private Point rightBottom;   //右下
    /**
     * Set by setPoints to the view's own width and height, not to the preview size passed in; they
     * serve as the standard size of every PathShape and as the resize target in onDraw.
     */
    private float previewWidth;
    private float previewHeight;


    public ScanCanvasView(Context context) {
        super(context);
        new PdfDocument().close();
    }

    public ScanCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 存储并管理我们的形状
     */
    private final ArrayList<ScanShape> shapes = new ArrayList<>();

    /**
     * 要在ScanCanvasView上绘制的一个形状，
     * 带有填充画笔和可选的边框画笔。
     */
    public class ScanShape {

        private final Paint mPaint;
        /**
         * Null when built with the two-argument constructor; draw then paints only the fill.
         */
        private final Paint mBorder;
        private final Shape mShape;

        public ScanShape(Shape shape, Paint paint) {
            mShape = shape;
            mPaint = paint;
            mBorder = null;
        }

        public ScanShape(Shape shape, Paint paint, Paint borderPaint) {
            mShape = shape;
            mPaint = paint;
            mBorder = borderPaint;

            // Forces the border paint to stroke so it outlines the path instead of filling it; the
            // paint object is changed for every shape sharing it, and a null border paint throws
            // NullPointerException here.
            mBorder.setStyle(Paint.Style.STROKE);
        }

        public void draw(Canvas canvas) {

            mShape.draw(canvas, mPaint);

            if (mBorder != null)
                mShape.draw(canvas, mBorder);
        }

        public Shape getShape() {
            return mShape;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float hStart = getPaddingLeft();
        float vStart = getPaddingTop();
        float hEnd = getPaddingRight();
        float vEnd = getPaddingBottom();

        float width = getWidth();
        float height = getHeight();



        for (ScanShape shape : shapes) {
            // Each PathShape was built with previewWidth and previewHeight as its standard size,
            // so resizing to the same values keeps the scale at 1 and path coordinates land on
            // view pixels.
            shape.getShape().resize(previewWidth, previewHeight);
            shape.draw(canvas);
        }

    }

    /**
     * p1 to p4 are left-top, right-top, left-bottom and right-bottom, and they are changed in
     * place, so the caller's Point objects come back shifted.
     */
    public Point setPoints(Point p1,Point p2,Point p3,Point p4,float previewWidth,float previewHeight){

        this.leftTop = p1;
        this.rightTop = p2;
        this.leftBottom = p3;
        this.rightBottom = p4;


        //清空上一次存在的形状
        clear();

        // The fields take the view size, while the diff below reads the previewHeight parameter,
        // which shadows the field.
        this.previewHeight = getHeight();
        this.previewWidth = getWidth();
        // 将四个点按视图高度与预览高度之差的一半向下偏移
        float diff = (float) ((getHeight() - previewHeight) / 2.0);
        // E.g. a view height of 1920 and a preview height of 1440 give a diff of 240, so a y of
        // 100 becomes 340; a taller preview gives a negative diff and moves the points up, and
        // each sum is truncated to int.
        leftTop.y = (int) (leftTop.y + diff);
        rightTop.y = (int) (rightTop.y + diff);
        leftBottom.y = (int) (leftBottom.y + diff);
        rightBottom.y = (int) (rightBottom.y + diff);


        Paint paint = new Paint();
        Paint border = new Paint();
        paint.setAntiAlias(true);
        border.setAntiAlias(true);
        // Masks are black at alpha 120 of 255; their border paint is fully transparent, so the
        // outlines ScanShape draws for them do not show.
        paint.setColor(Color.argb(120, 0, 0, 0));
        border.setColor(Color.argb(0, 0, 0, 0));
        border.setStrokeWidth(0.5f);
        // The four masks share paint and border and together cover everything outside the
        // quadrilateral: a top band, left and right pieces, and a bottom band.
        addShape(getPathShape(drawOutTopRect()), paint, border);
        addShape(getPathShape(drawOutMiddleLeftRect()), paint, border);
        addShape(getPathShape(drawOutMiddleRightRect()), paint, border);
        addShape(getPathShape(drawOutBottomRect()), paint, border);


        Paint centerPaint = new Paint();
        Paint centerBorder = new Paint();
        centerPaint.setAntiAlias(true);
        centerBorder.setAntiAlias(true);
        centerPaint.setColor(Color.argb(0, 0, 0, 0));
        // Only the center gets a visible 8px outline in vip_text_link over a transparent fill, so
        // the quadrilateral itself stays uncovered.
        centerBorder.setColor(getResources().getColor(R.color.vip_text_link));
        centerBorder.setStrokeWidth(8f);
        addShape(getPathShape(drawOutCenterRect()), centerPaint, centerBorder);
        // invalidate schedules onDraw with the new shapes. The returned point is the integer
        // average of the shifted corners, e.g. x values 100, 300, 100 and 300 give 200, with
        // remainders dropped.
        invalidate();

        //返回四个定点的平均值
        return new Point((leftTop.x + rightTop.x + leftBottom.x + rightBottom.x) / 4, (leftTop.y + rightTop.y + leftBottom.y + rightBottom.y) / 4);
    }


    /**
     * 遮罩底部的
     */
    private Path drawOutBottomRect() {
        Path outBottomRectPath = new Path();
        // Runs along the bottom edge of the view, up each side to the corner heights and back
        // along the quadrilateral's bottom edge, covering the band below it even when that edge is
        // slanted.
        outBottomRectPath.moveTo(0, previewHeight);
        outBottomRectPath.lineTo(previewWidth, previewHeight);
        outBottomRectPath.lineTo(previewWidth, rightBottom.y);
        outBottomRectPath.lineTo(rightBottom.x, rightBottom.y);
        outBottomRectPath.lineTo(leftBottom.x, leftBottom.y);
        outBottomRectPath.lineTo(0, leftBottom.y);
        outBottomRectPath.close();
        return outBottomRectPath;
    }

    private PathShape getPathShape(Path outBottomRectPath) {
        // previewWidth and previewHeight must be set before this call, since they become the
        // standard size the shape is scaled from.
        return new PathShape(outBottomRectPath, previewWidth, previewHeight);
    }

    /**
     * 中间填充的形状为透明
     */
    private Path drawOutCenterRect() {
        Path outCenterPath = new Path();
        outCenterPath.moveTo(leftTop.x, leftTop.y);
        outCenterPath.lineTo(rightTop.x, rightTop.y);
        outCenterPath.lineTo(rightBottom.x, rightBottom.y);
        outCenterPath.lineTo(leftBottom.x, leftBottom.y);
        outCenterPath.close();
        return outCenterPath;
    }

    /**
     * 中间右侧的遮罩
     */
    private Path drawOutMiddleRightRect() {
        Path outMiddleRightPath = new Path();
        outMiddleRightPath.moveTo(rightTop.x, rightTop.y);
        // Covers the strip from the quadrilateral's right edge to the right edge of the view,
        // between the heights of the two right corners.
        outMiddleRightPath.lineTo(previewWidth, rightTop.y);
        outMiddleRightPath.lineTo(previewWidth, rightBottom.y);
        outMiddleRightPath.lineTo(rightBottom.x, rightBottom.y);
        outMiddleRightPath.close();
        return outMiddleRightPath;
    }

    /**
     * 中间左侧的遮罩
     */
    private Path drawOutMiddleLeftRect() {
        Path outMiddleLeftPath = new Path();
        // Covers the strip from the left edge of the view to the quadrilateral's left edge,
        // between the heights of the two left corners.
        outMiddleLeftPath.moveTo(0, leftTop.y);
        outMiddleLeftPath.lineTo(leftTop.x, leftTop.y);
        outMiddleLeftPath.lineTo(leftBottom.x, leftBottom.y);
        outMiddleLeftPath.lineTo(0, leftBottom.y);
        outMiddleLeftPath.close();
        return outMiddleLeftPath;
    }

    /**
     * 顶部的遮罩
     */
    private Path drawOutTopRect() {
        Path outTopPath = new Path();
        // Mirror of the bottom mask: from the view's top edge down to the corner heights and back
        // along the quadrilateral's top edge.
        outTopPath.moveTo(0, 0);
        outTopPath.lineTo(previewWidth, 0);
        outTopPath.lineTo(previewWidth, rightTop.y);
        outTopPath.lineTo(rightTop.x, rightTop.y);
        outTopPath.lineTo(leftTop.x, leftTop.y);
        outTopPath.lineTo(0, leftTop.y);
        outTopPath.close();
        return outTopPath;
    }

    /**
     * 添加一个scanShape设置画笔作为参数
     *
     * @param shape 我们的形状
     * @param paint 我们的画笔去画我们的形状
     */
    public ScanShape addShape(Shape shape, Paint paint) {

        ScanShape scanShape = new ScanShape(shape, paint);
        shapes.add(scanShape);
        // Returns the wrapper so a caller can later pass it to removeShape(ScanShape).
        return scanShape;
    }

    /**
     * 添加新的形状，并设置绘制目的的画笔。
     * 或者，这将绘制边界以获得更丰富的形状。
     *
     * @param shape  我们的形状
     * @param paint  我们的画笔去画我们的形状
     * @param border 提供边界
     */
    public void addShape(Shape shape, Paint paint, Paint border) {

        ScanShape scanShape = new ScanShape(shape, paint, border);
        // The border paint must not be null, because ScanShape sets its style to STROKE.
        shapes.add(scanShape);
    }

    /**
     * 从要绘制的集合中移除一个scanShape实例。
     *
     * @param scanShape 要移除的scanShape实例。
     */
    public void removeShape(ScanShape scanShape) {
        // Removes the first entry equal to the wrapper; since ScanShape does not override equals,
        // only that same instance matches.
        shapes.remove(scanShape);
    }

    /**
     * 按索引从要绘制的集合中移除一个scanShape实例。
     *
     * @param index 形状列表中要删除的形状。
     */
    public void removeShape(int index) {

        // Removes by position in insertion order, and an index outside the list throws
        // IndexOutOfBoundsException; neither removal calls invalidate.
        shapes.remove(index);
    }


    /**
     * 从要绘制的集合中清除所有形状。
     */
    public void clear() {
        // Does not call invalidate; setPoints calls it after refilling the list.
        shapes.clear();
    }

}
