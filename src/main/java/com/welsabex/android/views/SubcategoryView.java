/*
 * Compound view that inflates a layout holding one title TextView and binds it in every
 * constructor. setTitle must then be called to show text, tint the title's background with one of
 * five colours chosen by list position, and attach the click listener, since init sets neither
 * text nor colour.
 */
package com.welsabex.android.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsabex.android.R;

public class SubcategoryView extends LinearLayout {

    @BindView(R.id.title)
    TextView title;

    public SubcategoryView(Context context) {
        super(context);
        init(context, null);
    }

    public SubcategoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SubcategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SubcategoryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_subcategory, this, true);
        ButterKnife.bind(this);
    }

    public void setTitle(String txt, int position, OnClickListener onClickListener) {
        title.setText(txt);


        int currentColor;
        // Positions cycle through five colours: 0 and 5 map to aa, 1 and 6 to bb, 7 to cc. A
        // negative position gives a negative remainder, so -1 falls through to ee while -5 maps to
        // aa.
        if (position % 5 == 0) {
            currentColor = R.color.aa;

        } else if (position % 5 == 1) {
            currentColor = R.color.bb;

        } else if (position % 5 == 2) {
            currentColor = R.color.cc;

        } else if (position % 5 == 3) {
            currentColor = R.color.dd;

        } else {
            currentColor = R.color.ee;

        }
        // R.color values are resource ids; ContextCompat resolves the id to an ARGB int for the
        // title's context.
        int color = ContextCompat.getColor(title.getContext(), currentColor);
        // The background, or its current state, must be a GradientDrawable, or this cast throws
        // ClassCastException. It is mutated so that the colour is not shared by every view.
        GradientDrawable background = (GradientDrawable) title.getBackground().getCurrent().mutate();
        background.setColor(color);
        // If the background was a state list, this replaces it with only the drawable for its
        // current state.
        title.setBackground(background);

        // Clicks are handled by the title TextView rather than by this layout.
        title.setOnClickListener(onClickListener);
    }
}
