/*
 * Feeds a staggered grid that mixes three kinds of rows: GIF tiles, a full-width search-result
 * count title, and an editors' pick title. getItemViewType picks the kind from the item's class,
 * and onCreateViewHolder and onBindViewHolder branch on it. GIF tiles get a height computed from
 * the column width and the GIF's size. Tapping a tile opens RecordActivity with the GIF. The item
 * list can grow through setData or append, or be reset by clear.
 */
package com.welsabex.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welsabex.android.R;
import com.welsabex.android.WelsabexApplication;
import com.welsabex.android.activities.RecordActivity;
import com.welsabex.android.models.EditorsPickListItem;
import com.welsabex.android.models.Gif;
import com.welsabex.android.models.ListItem;
import com.welsabex.android.models.SearchResultsTitleListItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GiphyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int TYPE_TITLE = 0;
  private static final int TYPE_SEARCH_RESULTS_TITLE = 1;
  private static final int TYPE_GIF = 2;
  /**
   * Pixel width of one grid column, used to scale every GIF tile's height.
   */
  private int columnWidth;
  private List<ListItem> dataSet = new ArrayList<>();


  public GiphyAdapter(int columnWidth) {
    this.columnWidth = columnWidth;
  }

  /**
   * Only the newly added range is announced. With 20 items present and 10 added, rows 20 to 29 are
   * reported inserted.
   */
  public void append(List<ListItem> newData) {
    int start = dataSet.size();
    dataSet.addAll(newData);
    notifyItemRangeInserted(start, newData.size());
  }

  public void clear() {
    // A fresh list replaces the old one, so a list the caller passed to setData earlier is not
    // modified.
    dataSet = new ArrayList<>();
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return dataSet.size();
  }

  @Override public int getItemViewType(int position) {
    // EditorsPickListItem maps to the title type and Gif to the GIF type, and every other ListItem
    // is treated as a search-results title.
    return (dataSet.get(position) instanceof EditorsPickListItem) ? TYPE_TITLE : dataSet.get(position) instanceof Gif ? TYPE_GIF : TYPE_SEARCH_RESULTS_TITLE;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder.getItemViewType() == TYPE_GIF) {
      Gif gif = (Gif) dataSet.get(position);
      ((GifViewHolder) holder).bind(gif, position, columnWidth);
    } else if (holder.getItemViewType() == TYPE_SEARCH_RESULTS_TITLE) {
      // Search-result titles span both columns, so the count sits on its own row above the tiles.
      StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      layoutParams.setFullSpan(true);
      holder.itemView.setLayoutParams(layoutParams);
      ((SearchResultsTitleViewHolder) holder).bind((SearchResultsTitleListItem) dataSet.get(position));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder;
    if (viewType == TYPE_GIF) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_giphy, parent, false);
      viewHolder = new GifViewHolder(view);
    } else if (viewType == TYPE_TITLE){
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_editors_pick_title, parent, false);
      viewHolder = new TitleViewHolder(view);
    } else {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vh_search_results_title, parent, false);
      viewHolder = new SearchResultsTitleViewHolder(view);
    }
    return viewHolder;
  }

  public void setData(List<ListItem> data) {
    // Adds to the current items instead of replacing them, then redraws every row.
    dataSet.addAll(data);
    notifyDataSetChanged();
  }

  static class SearchResultsTitleViewHolder extends RecyclerView.ViewHolder {

    TextView title;

    SearchResultsTitleViewHolder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.title);
    }

    public void bind(SearchResultsTitleListItem searchResultsListItem) {
      String count = searchResultsListItem.getCount();

      // The count must be "0" or a decimal integer string, or Integer.valueOf throws. With US
      // grouping, "12345" is shown as "12,345".
      if (count.equalsIgnoreCase("0")) {
        title.setText(itemView.getContext().getString(R.string.search_results_empty));
      } else {
        String displayCount = NumberFormat.getNumberInstance(Locale.US).format(Integer.valueOf(count));
        title.setText(itemView.getContext().getString(R.string.search_results, displayCount));
      }

    }
  }

  /**
   * Holds only the inflated title view. onBindViewHolder does not bind this row type.
   */
  static class TitleViewHolder extends RecyclerView.ViewHolder {

    TextView title;

    TitleViewHolder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.title);
    }
  }

  static class GifViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    SimpleDraweeView image;
    Gif gif;
    Context context;

    GifViewHolder(View itemView) {
      super(itemView);
      image = itemView.findViewById(R.id.gif);
      context = image.getContext();
      itemView.setOnClickListener(this);
    }

    void bind(Gif gif, int position, int columnWidth) {
      this.gif = gif;
      // Background colours cycle by position modulo 5, so position 7 gets 7 % 5 = 2, which selects
      // R.color.c. The coloured background shows until the image has loaded.
      int currentColor = (position%5 == 0) ? R.color.a : (position%5 == 1)? R.color.b : (position%5 == 2)? R.color.c:(position%5 == 3)? R.color.d:(position%5 == 4)? R.color.e:R.color.f;
      /**
       * Pulls width/height from data, and uses to set image height, so that control has correct
       * aspect ratio
       */
      int width = gif.getWidth();
      int height = gif.getHeight();
      // Width is cast to float before dividing, so the result is not truncated to an integer. A
      // 540 px column and a 480 × 270 GIF give 540 / 480 × 270 = 303.75, which is stored as 303
      // px.
      float calculatedHeight = (float) columnWidth / width * height;

      // The image is loaded from the WebP URL, and it animates only when
      // WelsabexApplication.AUTO_PLAY_GIFS is true.
      AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
          .setUri(gif.getWebPUrl())
          .setAutoPlayAnimations(WelsabexApplication.AUTO_PLAY_GIFS)
          .build();
      ViewGroup.LayoutParams params = image.getLayoutParams();
      params.height = (int) calculatedHeight;
      image.setBackgroundResource(currentColor);
      image.setLayoutParams(params);
      image.setController(controller);
    }

    @Override
    public void onClick(View view) {
      // The whole bound Gif is sent as an intent extra under the key "data".
      Intent intent = new Intent(image.getContext(), RecordActivity.class);
      intent.putExtra("data", gif);
      image.getContext().startActivity(intent);
    }
  }
}
