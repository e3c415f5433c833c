package com.telvinix.android.deleted.photo.recovery.application.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A thumbnail as tall as it is wide. Its last measured width sizes the adapter's thumbnails. */
public class SquareImageView extends ImageView {
    public static int cellWidth;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        cellWidth = getMeasuredWidth();
        setMeasuredDimension(cellWidth, cellWidth);
    }
}
