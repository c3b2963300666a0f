/*
 * Custom view that paints a grid of square cells in colours picked at random from nine resources
 * and re-colours a random subset on each draw. The column and row counts must be set before init,
 * because init builds the cell rectangles and their first colours from them. onDraw walks rects
 * and paintsColors by the same index. The view never calls invalidate itself, so it repaints only
 * when something else triggers a draw.
 */
package com.welsabex.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.welsabex.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TrippyView extends View {

    private int[] colors;
    private Random random;
    private final Paint paint = new Paint();

    private int numColumns, numRows;
    /**
     * Side length in pixels of each square cell; init replaces this value.
     */
    int cellSize = 100;
    /**
     * Count of finished draws; while it is 0 the divisor is 1, so the first draw re-colours every
     * cell.
     */
    private int runs;
    /**
     * One colour per rect in the same order, so cells that are not re-coloured keep their last
     * colour between draws.
     */
    private List<Integer> paintsColors;
    private List<Rect> rects = new ArrayList<>();

    public TrippyView(Context context) {
        super(context);
    }

    public TrippyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrippyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int getRandomColor() {
        return colors[random.nextInt(colors.length)];
    }

    /**
     * Supplies onDraw's divisor: 1 on the first draw, then 1 to 4 at random, fetched anew for each
     * cell.
     */
    private int getRandomNumber() {
        if (runs < 1) {
            return 1;
        }

        return random.nextInt(4) + 1;
    }

    public void init(Context context, int cellSize) {
        this.cellSize = cellSize;

        random = new Random();

        colors = new int[9];
        colors[0] = context.getResources().getColor(R.color.a);
        colors[1] = context.getResources().getColor(R.color.b);
        colors[2] = context.getResources().getColor(R.color.c);
        colors[3] = context.getResources().getColor(R.color.d);
        colors[4] = context.getResources().getColor(R.color.e);
        colors[5] = context.getResources().getColor(R.color.f);
        colors[6] = context.getResources().getColor(R.color.g);
        colors[7] = context.getResources().getColor(R.color.h);
        colors[8] = context.getResources().getColor(R.color.i);

        paintsColors = new ArrayList<>();

        // Columns are outer and rows inner, so a cell's index is column * numRows + row; with 3
        // rows, column 1, row 2 is index 5, at left cellSize and top 2 * cellSize.
        for (int column = 0; column < numColumns; column++) {
            for (int row = 0; row < numRows; row++) {

                int left = cellSize * column;
                int top = cellSize * row;
                int right = left + cellSize;
                int bottom = top + cellSize;

                Rect rect = new Rect(left, top, right, bottom);
                rects.add(rect);

                paintsColors.add(getRandomColor());
            }
        }


    }

    @Override
    protected void onDraw(Canvas canvas) {

        int index = 0;
        for (Rect rect : rects) {

            // The cell is re-coloured when its index is a multiple of a fresh divisor d; index 0
            // always is, and index 6 is for d of 1, 2 or 3 but keeps its colour for d of 4.
            if (index % getRandomNumber() == 0) {

                int color = getRandomColor();
                // Storing the new colour lets later draws reuse it when the cell is skipped.
                paintsColors.set(index, color);
                paint.setColor(color);
                canvas.drawRect(rect, paint);

            } else {
                int color = paintsColors.get(index);
                paint.setColor(color);
                canvas.drawRect(rect, paint);
            }

            index++;
        }

        runs++;
    }

    public void setNumberOfColumns(int numberOfColumns) {
        this.numColumns = numberOfColumns;
    }

    public void setNumberOfRows(int numberOfRows) {
        this.numRows = numberOfRows;
    }


}
