/*
 * Shows the images in MyApplication's selected list as cards a third of the screen wide and a
 * fifth of it high. The count and every image are read from getSelectedImages on each call, so the
 * adapter mirrors that shared list. A card's remove button lowers MyApplication.currentIndex if
 * needed, sets isSelectionChanged, removes the image, notifies the listener and rebinds all cards.
 * swapItems reorders the same list for moves. The remove button is hidden while two or fewer
 * images are selected.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collections;

import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.listener.ItemClickListener;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.ImageData;
import music.weddingvideomakerwithmusic.com.R;

public class SelectedAdapter extends RecyclerView.Adapter {
    final int hiddenType = 1;
    final int visibleType = 0;
    private final Activity activity;
    private LayoutInflater inflater;
    private ItemClickListener<Object> listener;
    private MyApplication app = new MyApplication();
    private RequestManager requestManager;

    public SelectedAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        requestManager = Glide.with(activity);
    }

    @Override
    public int getItemCount() {
        return app.getSelectedImages().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        SelectedAdapter.SelectedViewHolder vh = createSelectedViewHolder(parent, viewType);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SelectedViewHolder selectedHolder = (SelectedViewHolder) holder;

        bindSelected(selectedHolder, position);

    }

    public void bindSelected(final SelectedViewHolder holder, final int position) {

        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // E.g. a 1080 by 1920 screen gives cards of 360 by 384 pixels; the metrics are read again
        // on every bind.
        int w = (int) ((displaymetrics.widthPixels) / 3);
        int h = (int) ((displaymetrics.heightPixels) / 5);
        holder.card.setLayoutParams(new ViewGroup.LayoutParams(w, h));

        holder.row.setVisibility(View.VISIBLE);

        final ImageData imageData = getItemAt(position);

        requestManager.load(imageData.imagePath).into(holder.thumb);

        // Because the button is hidden at two or fewer images, a removal through it leaves at
        // least two selected.
        if (getItemCount() <= 2) {
            holder.removeButton.setVisibility(View.GONE);
        } else {
            holder.removeButton.setVisibility(View.VISIBLE);
        }

        // Numbers are one-based, though the holder makes this view invisible.
        holder.numberView.setText(String.valueOf(position + 1));

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // currentIndex is capped at the item before the removed one, e.g. removing
                // position 3 with currentIndex 5 gives 2, and removing position 0 gives 0; a
                // smaller currentIndex is kept.
                int n = Math.max(0, position - 1);

                MyApplication.currentIndex = Math.min(MyApplication.currentIndex, n);
                MyApplication.isSelectionChanged = true;

                app.removeSelectedImage(position);

                if (listener != null) {
                    listener.onItemClick(view, imageData);
                }

                // Everything is rebound because the numbers, positions and remove-button
                // visibility of later cards can all change.
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Swaps the two entries in the shared list and animates the move; synchronized only guards
     * against other synchronized calls on this adapter.
     */
    public synchronized void swapItems(int first, int second) {

        Collections.swap(app.getSelectedImages(), first, second);
        notifyItemMoved(first, second);
    }

    public SelectedAdapter.SelectedViewHolder createSelectedViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_selected_item1, parent, false);

        SelectedAdapter.SelectedViewHolder holder = new SelectedAdapter.SelectedViewHolder(view);

        if (getItemViewType(viewType) == hiddenType) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        return holder;
    }

    /**
     * A position past the end yields a new ImageData instead of an exception.
     */
    public ImageData getItemAt(int position) {
        ArrayList<ImageData> selected = app.getSelectedImages();
        if (selected.size() <= position)
            return new ImageData();
        return selected.get(position);
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {

        View row;
        private TextView numberView;
        private ImageView thumb;
        private ImageView removeButton;
        private FrameLayout card;

        public SelectedViewHolder(View row) {
            super(row);

            this.row = row;

            numberView = (TextView) row.findViewById(R.id.textNumber);
            numberView.setVisibility(View.INVISIBLE);
            thumb = (ImageView) row.findViewById(R.id.ivThumb);
            removeButton = (ImageView) row.findViewById(R.id.ivRemove);
            card = (FrameLayout) row.findViewById(R.id.card1);
        }
    }


}
