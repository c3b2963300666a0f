/*
 * Compound header view that inflates its own layout into itself, binds the title TextView, and
 * fills it from the headerText and headerTextColor XML attributes. Every constructor goes through
 * init, so the title exists before setTitle or equals is used. Two headers count as equal when
 * their titles match, ignoring case.
 */
package com.welsabex.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsabex.android.R;

public class CategoryHeader extends LinearLayout {

    @BindView(R.id.title)
    TextView title;

    public CategoryHeader(Context context) {
        super(context);
        init(context, null);
    }

    public CategoryHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CategoryHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CategoryHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with true attaches the inflated children to this LinearLayout; binding must
        // follow, because the title view exists only after inflation.
        inflater.inflate(R.layout.view_category_header, this, true);
        ButterKnife.bind(this);

        // With attrs null, as the one-argument constructor passes, no XML values are read, so the
        // colour falls back to white and the text to null.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.CategoryHeader, 0, 0);

        // A missing text attribute yields null, shown as empty.
        int txtColor = array.getColor(R.styleable.CategoryHeader_headerTextColor, getResources().getColor(R.color.white));
        String txt = array.getString(R.styleable.CategoryHeader_headerText);

        title.setText(txt);
        title.setTextColor(txtColor);

        // The TypedArray must not be read after recycling, so both values are taken before this
        // call.
        array.recycle();
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check also rejects null, so obj is never dereferenced as null.
        if (!(obj instanceof CategoryHeader)) {
            return false;
        }

        final CategoryHeader categoryHeader = (CategoryHeader) obj;
        // Only the displayed text is compared, so "News" and "NEWS" are equal headers regardless
        // of colour.
        return title.getText().toString().equalsIgnoreCase(categoryHeader.title.getText().toString());
    }

    public void setTitle(String txt) {
        title.setText(txt);
    }
}
