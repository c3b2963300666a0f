/*
 * Shows files stored on the device as a grid of images loaded by Glide, and opens ShareActivity
 * for the tapped file. setData replaces the list of file paths. Each ViewHolder keeps the path it
 * last bound, so its click handler can hand that path on.
 */
package com.welsabex.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welsabex.android.AndroidUtils;
import com.welsabex.android.Constants;
import com.welsabex.android.R;
import com.welsabex.android.activities.ShareActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyWelsabexAdapter extends RecyclerView.Adapter<MyWelsabexAdapter.ViewHolder> {

  private List<String> dataSet = new ArrayList<>();
  private int columnWidth;

  /**
   * The context must be an Activity, because it is cast to one to compute the column width.
   */
  public MyWelsabexAdapter(Context context) {
    this.columnWidth = AndroidUtils.getColumnWidth((Activity) context);
  }

  @Override
  public int getItemCount() {
    return dataSet.size();
  }

  @Override
  public void onBindViewHolder(MyWelsabexAdapter.ViewHolder holder, int position) {
    holder.bind(dataSet.get(position));
  }

  @Override
  public MyWelsabexAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.vh_welsabex, parent, false);
    return new MyWelsabexAdapter.ViewHolder(view, columnWidth);
  }

  /**
   * Keeps the caller's list itself rather than a copy, then redraws all rows.
   */
  public void setData(List<String> data) {
    dataSet = data;
    notifyDataSetChanged();
  }

  static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView image;
    String path;
    int columnWidth;

    ViewHolder(View itemView, int columnWidth) {
      super(itemView);
      image = itemView.findViewById(R.id.item);
      this.columnWidth = columnWidth;
      itemView.setOnClickListener(this);
    }

    void bind(String path) {
      this.path = path;
      // Glide loads the image from the local file path, not from a URL.
      Glide.with(image.getContext()).load(new File(path)).into(image);
    }

    @Override
    public void onClick(View view) {
      Intent intent = new Intent(view.getContext(), ShareActivity.class);
      intent.putExtra(Constants.FINAL_VIDEO_FILE_PATH, path);
      // Opens ShareActivity for this file with SHARE_ENABLE_RESET set to false.
      intent.putExtra(Constants.SHARE_ENABLE_RESET, false);
      view.getContext().startActivity(intent);
    }
  }
}
