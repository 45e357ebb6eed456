/*
 * Fills a grid with one cell per post, showing its title and its shared photo. Each image load
 * starts with the placeholder centered. PostGridImageCallback switches the image to center-crop
 * once the photo arrives. PostGridTouchListener gives press feedback on the image without
 * consuming the touch.
 */
package com.cynefen.bimoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynefen.bimoo.R;
import com.cynefen.bimoo.controllers.PhotoController;
import com.cynefen.bimoo.models.Post;

import java.util.List;

public class PostGridAdapter extends ArrayAdapter<Post> {

    private LayoutInflater inflater;
    private int imageSize;

    public PostGridAdapter(Context context, List<Post> list) {
        super(context, 0, list);
        inflater = LayoutInflater.from(context);
        // The column width is used for both the width and the height of the load, so every cell
        // image is requested as a square.
        imageSize = (int) getContext().getResources().getDimension(R.dimen.grid_view_column_width);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_item, null);
            PostGridViewHolder viewHolder = new PostGridViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imageView);
            // The listener is attached once when the cell is inflated and keeps this holder, so
            // recycled cells keep their listener.
            viewHolder.image.setOnTouchListener(new PostGridTouchListener(viewHolder));
            viewHolder.label = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(viewHolder);
        }

        PostGridViewHolder viewHolder = (PostGridViewHolder) convertView.getTag();
        Post post = getItem(position);
        viewHolder.label.setText(post.getTitle());
        // Reset on every bind because a recycled cell may still be in center-crop from an earlier
        // photo; the placeholder then shows centered and unscaled.
        viewHolder.image.setScaleType(ImageView.ScaleType.CENTER);

        // A new callback is made for each bind, tied to this cell's holder, so success switches
        // the scale type of whichever image view the holder owns.
        PhotoController.getInstance().loadFacesImage(post.getSharedPhotoUrl(),
                R.drawable.ic_action_picture,
                viewHolder.image,
                imageSize,
                imageSize,
            new PostGridImageCallback(viewHolder)
        );

        return convertView;
    }
}
