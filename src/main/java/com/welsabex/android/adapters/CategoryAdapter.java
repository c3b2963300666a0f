/*
 * Shows category names as coloured, rounded labels in a RecyclerView, and opens
 * SubcategoryActivity when a label whose name contains a "#" is tapped. setData swaps in a new
 * list and redraws everything. Each ViewHolder keeps the name it last bound, so its click handler
 * can read the part after the "#".
 */
package com.welsabex.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsabex.android.Constants;
import com.welsabex.android.R;
import com.welsabex.android.activities.SubcategoryActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

  private List<String> dataSet = new ArrayList<>();

  @Override public int getItemCount() {
    return dataSet.size();
  }

  @Override public void onBindViewHolder(CategoryAdapter.ViewHolder holder, int position) {
    holder.bind(dataSet.get(position), position);
  }

  @Override public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_category, parent, false);
    return new CategoryAdapter.ViewHolder(view);
  }

  /**
   * Keeps the caller's list itself rather than a copy, then redraws all rows.
   */
  public void setData(List<String> data) {
    dataSet = data;
    notifyDataSetChanged();
  }

  static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView nameView;
    /**
     * Name last bound to this holder; onClick reads it.
     */
    String category;

    ViewHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(R.id.name);
      itemView.setOnClickListener(this);
    }

    void bind(String category, int number) {
      this.category = category;
      // The colour cycles through eight resources by position modulo 8. For example, position 10
      // gives 10 % 8 = 2, which selects R.color.c.
      int currentColor = number%8 == 0 ? R.color.a : number%8 == 1 ? R.color.b : number%8 == 2 ? R.color.c : number%8 == 3? R.color.d : number%8 == 4 ? R.color.e: number%8 == 5 ? R.color.f : number%8 == 6 ? R.color.g : number%8 == 7 ? R.color.h: R.color.cyan;
      nameView.setText(category);
      int color = ContextCompat.getColor(nameView.getContext(), currentColor);
      // The item background must be a GradientDrawable, or a container whose current drawable is
      // one, or this cast throws. It is mutated so that the colour is not shared by every label.
      GradientDrawable gradientDrawable = (GradientDrawable) nameView.getBackground().getCurrent().mutate();
      // Eight values give the x and y radius for each of the four corners, so every corner gets a
      // 30 px radius.
      gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
      gradientDrawable.setColor(color);
      // A 2 px white stroke, dashed with 5 px dashes and 6 px gaps.
      gradientDrawable.setStroke(2, Color.WHITE, 5, 6);
      nameView.setBackground(gradientDrawable);
    }

    @Override public void onClick(View v) {
      // Only the second "#"-separated piece is used. "Animals#Cats" opens SubcategoryActivity with
      // "Cats", and a name without "#" does nothing on tap.
      String[] categoryType = category.split("#");
      if (categoryType.length > 1) {
        String subcategory = categoryType[1];
        Context context = itemView.getContext();
        Intent intent = new Intent(context, SubcategoryActivity.class);
        intent.putExtra(Constants.CATEGORY_NAME, subcategory);
        context.startActivity(intent);
      }
    }
  }
}
