package com.darsh.multipleimageselect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.h;
import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;

/**
 * Grid adapter for single images. The selected state of each item decides the overlay and the
 * check mark.
 */
public class ImageSelectAdapter extends BaseSelectAdapter<Image> {

  public ImageSelectAdapter(Context c, ArrayList<Image> images) {
    super(c, images);
  }

  @Override
  public View getView(final int i, View view, ViewGroup viewGroup) {
    // set the default view
    View rowView = view;
    final ViewHolder viewHolder;
    // Inflating and looking up views happens only for new rows. Recycled rows reuse the holder
    // stored in their tag.
    if (rowView == null) {
      // inflate the layout
      rowView = inflater.inflate(R.layout.grid_view_item_image_select, null);

      // view holder pattern
      viewHolder = new ViewHolder();
      viewHolder.imageView = (ImageView) rowView.findViewById(R.id.image_view_image_select);
      viewHolder.alphaView = rowView.findViewById(R.id.view_alpha);
      rowView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) rowView.getTag(); // get the view holder
    }

    // set the height and width of the image
    viewHolder.imageView.getLayoutParams().height = imageSize;
    viewHolder.imageView.getLayoutParams().width = imageSize;
    // The alpha overlay gets the same square size as the image, so it covers the image exactly.
    viewHolder.alphaView.getLayoutParams().width = imageSize;
    viewHolder.alphaView.getLayoutParams().height = imageSize;

    // set the check or uncheck view
    if (items.get(i).isSelected) {
      // Selected cells get a half-transparent overlay and a check foreground. Both branches set
      // both values, so a recycled row never keeps a stale mark. The cast needs the layout root to
      // be a FrameLayout.
      viewHolder.alphaView.setAlpha(0.5f);
      ((FrameLayout) rowView).setForeground(context.getResources().getDrawable(
          R.drawable.ic_done_white));
    } else {
      viewHolder.alphaView.setAlpha(0.0f);
      ((FrameLayout) rowView).setForeground(null);
    }

    // set the image
    RequestOptions requestOptions =
        new h().placeholder(R.drawable.image_placeholder);

    // Unlike the album grid there is no centerCrop here, only the placeholder.
    Glide.with(context)
        .a(items.get(i).path)
        .apply(requestOptions)
        .into(viewHolder.imageView);
    return rowView;
  }

  // the view holder patter to prevent finding the view for every getView call
  private static class ViewHolder {
    public ImageView imageView;
    public View alphaView;
  }
}
