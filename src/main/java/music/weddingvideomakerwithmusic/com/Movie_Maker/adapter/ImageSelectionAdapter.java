/*
 * Feeds a grid of the images in MyApplication's selected list, each with a remove button, plus 20
 * invisible trailing cells when not read-only. Count, view type and binding all read the shared
 * list directly, so changes made elsewhere show after the next notify call. Removing an image
 * updates the shared list, lowers MyApplication.firstChangedIndex when the activity came from the
 * preview, calls the optional listener and rebinds everything. swapItems reorders the same list
 * for drags.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collections;

import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.ImageSelectionActivity;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.listener.ItemClickListener;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.ImageData;
import music.weddingvideomakerwithmusic.com.R;

public class ImageSelectionAdapter extends RecyclerView.Adapter {

    /**
     * View types: 1 marks a trailing placeholder cell, 0 a real image.
     */
    final int addItemType = 1;
    final int imageItemType = 0;
    /**
     * When true, the trailing placeholder cells are dropped and every position maps to a selected
     * image.
     */
    public boolean isReadOnly = false;
    ImageSelectionActivity activity;
    private RequestManager requestManager;
    private LayoutInflater inflater;
    private ItemClickListener<Object> listener;
    private MyApplication app;

    public ImageSelectionAdapter(ImageSelectionActivity context) {
        this.activity = context;
        this.app = MyApplication.getInstance();
        this.inflater = LayoutInflater.from(context);
        this.requestManager = Glide.with(context);
    }

    /**
     * True when the activity came from the preview and three or fewer images remain, which hides
     * every remove button; with 4 images the buttons show, and after one removal 3 remain and they
     * are hidden.
     */
    private boolean isMinimumReached() {
        return app.getSelectedImages().size() <= 3 && activity.isFromPreview;
    }

    // Unless read-only, 20 empty slots follow the selected images.
    @Override
    public int getItemCount() {
        ArrayList<ImageData> arrayList = app.getSelectedImages();
        if (isReadOnly) {
            return arrayList.size();
        }
        return arrayList.size() + 20;
    }

    @Override
    public int getItemViewType(int i) {
        super.getItemViewType(i);
        if (!isReadOnly && i >= app.getSelectedImages().size()) {
            return addItemType;
        }
        return imageItemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createThumbnailViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindView((ThumbnailViewHolder) viewHolder, i);
    }

    public void bindView(final ThumbnailViewHolder thumbnailViewHolder, final int i) {
        // Placeholder cells stay in the layout but are invisible and get no image or click
        // handler.
        if (getItemViewType(i) == addItemType) {
            thumbnailViewHolder.rootView.setVisibility(View.INVISIBLE);
            return;
        }
        thumbnailViewHolder.rootView.setVisibility(View.VISIBLE);
        final ImageData item = getItemAt(i);
        requestManager.load(item.imagePath).into(thumbnailViewHolder.thumbnail);
        if (isMinimumReached()) {
            thumbnailViewHolder.removeButton.setVisibility(View.GONE);
        } else {
            thumbnailViewHolder.removeButton.setVisibility(View.VISIBLE);
        }
        thumbnailViewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = ImageSelectionAdapter.this.app.getSelectedImages().indexOf(item);
                if (ImageSelectionAdapter.this.activity.isFromPreview) {
                    // The changed index drops to one before the removed slot, clamped at 0:
                    // removing position 5 gives at most 4, removing position 0 gives 0.
                    MyApplication.firstChangedIndex = Math.min(MyApplication.firstChangedIndex, Math.max(0, position - 1));
                }
                // Removes the tapped image where it is now, since a drag may have moved it after
                // this row was bound.
                ImageSelectionAdapter.this.app.removeSelectedImage(position);
                if (ImageSelectionAdapter.this.listener != null) {
                    ImageSelectionAdapter.this.listener.onItemClick(view, item);
                }
                // Checked after the removal, so the toast appears when this removal leaves three
                // or fewer images.
                if (isMinimumReached()) {
                    Toast.makeText(activity, "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG).show();
                }
                // A full rebind refreshes every position and the remove-button visibility, which
                // depends on the new count.
                notifyDataSetChanged();
            }
        });
    }

    public void setListener(ItemClickListener<Object> itemClickListener) {
        this.listener = itemClickListener;
    }

    /**
     * Swaps two entries of the shared list and animates the move; the method is synchronized on
     * this adapter.
     */
    public synchronized void swapItems(int fromPosition, int toPosition) {
        Collections.swap(app.getSelectedImages(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public ThumbnailViewHolder createThumbnailViewHolder(ViewGroup viewGroup, int i) {
        View inflate = this.inflater.inflate(R.layout.grid_selected_item, viewGroup, false);
        ThumbnailViewHolder thumbnailViewHolder = new ThumbnailViewHolder(inflate);
        if (getItemViewType(i) == addItemType) {
            inflate.setVisibility(View.INVISIBLE);
            return thumbnailViewHolder;
        }
        inflate.setVisibility(View.VISIBLE);
        return thumbnailViewHolder;
    }

    /**
     * Positions past the end of the list yield a new empty ImageData instead of throwing.
     */
    public ImageData getItemAt(int i) {
        ArrayList<ImageData> images = app.getSelectedImages();
        if (images.size() <= i) {
            return new ImageData();
        }
        return images.get(i);
    }


    public class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private ImageView removeButton;
        private ImageView thumbnail;
        private FrameLayout clickArea;

        public ThumbnailViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.thumbnail = (ImageView) view.findViewById(R.id.ivThumb);
            this.removeButton = (ImageView) view.findViewById(R.id.ivRemove);
            this.clickArea = (FrameLayout) view.findViewById(R.id.clickableView);
        }
    }
}
