/*
 * Fills one grid cell per Album with its name and cover image, reusing recycled cells through a
 * ViewHolder kept in the view's tag. The item list, inflater, context and cell size imageSize come
 * from BaseSelectAdapter. The image is resized on every call, whether the cell is new or recycled,
 * and Glide loads coverPath into the cell's image view.
 */
package com.darsh.multipleimageselect.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.h;
import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.models.Album;

import java.util.ArrayList;

public class AlbumSelectAdapter extends BaseSelectAdapter<Album> {

  public AlbumSelectAdapter(Context context, ArrayList<Album> albums) {
    super(context, albums);
  }

  @Override
  public View getView(final int i, View view, ViewGroup viewGroup) {
    // set the default view
    View rowView = view;
    final ViewHolder viewHolder;
    // A null view means there is no cell to recycle. Once the holder is stored as the tag, later
    // calls with this view take the else branch and skip the findViewById lookups.
    if (rowView == null) {
      // inflate the layout
      rowView = inflater.inflate(R.layout.grid_view_item_album_select, null);
      // view holder pattern
      viewHolder = new ViewHolder();
      viewHolder.imageView = (ImageView) rowView.findViewById(R.id.image_view_album_image);
      viewHolder.nameView = (TextView) rowView.findViewById(R.id.text_view_album_name);
      rowView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) rowView.getTag(); // get the view holder
    }

    // set the width and height of the image
    viewHolder.imageView.getLayoutParams().width = imageSize;
    viewHolder.imageView.getLayoutParams().height = imageSize;

    // set the name of the album
    viewHolder.nameView.setText(items.get(i).name);

    // set the image
    RequestOptions requestOptions =
        new h().centerCrop().placeholder(R.drawable.image_placeholder);

    Glide.with(context)
        .a(items.get(i).coverPath)
        .apply(requestOptions)
        .into(viewHolder.imageView);
    return rowView;
  }

  private static class ViewHolder {
    public ImageView imageView;
    public TextView nameView;
  }
}
