/*
 * Shows the images of the app's currently selected folder as tiles a quarter of the screen wide
 * and a seventh of it high. The count and each image are looked up from MyApplication by the
 * selected folder on every call, so changing that folder and notifying the adapter switches the
 * grid. A tile's label shows the image's imageCount in two digits over a translucent dark band, or
 * nothing when it is zero. Tapping a tile whose thumbnail has loaded adds the image to the app's
 * selected images, rebinds the tile and tells the listener.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import music.weddingvideomakerwithmusic.com.R;

public class VideoFolderAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private LayoutInflater inflater;


    private music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication app;
    private final String folderKey;
    private music.weddingvideomakerwithmusic.com.Movie_Maker.listener.ItemClickListener<Object> listener;

    private RequestManager requestManager;

    public VideoFolderAdapter(Activity activity) {
        this.activity = activity;
        app = music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication.getInstance();
        this.inflater = LayoutInflater.from(activity);
        this.requestManager = Glide.with(activity);

        folderKey = music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication.currentFolderKey;
    }

    @Override
    public int getItemCount() {
        // The count follows whatever folder is selected at the moment of the call, not one fixed
        // at construction.
        return app.getImagesOfFolder(app.getSelectedFolder()).size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        VideoFolderViewHolder vh = createVideoFolderViewHolder(parent, viewType);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VideoFolderViewHolder viewHolder = (VideoFolderViewHolder) holder;

        bindVideoFolder(viewHolder, position);

    }

    public void bindVideoFolder(final VideoFolderViewHolder holder, final int position) {

        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // E.g. a 1080 by 1920 screen gives tiles of 270 by 274 pixels, as integer division drops
        // the remainder.
        int w = (int) ((displaymetrics.widthPixels) / 4);
        int h = (int) ((displaymetrics.heightPixels) / 7);
        holder.card.setLayoutParams(new ViewGroup.LayoutParams(w, h));

        final music.weddingvideomakerwithmusic.com.Movie_Maker.model.ImageData imageData = getFolder(position);

        holder.nameView.setSelected(true);
        // %02d pads to two digits, e.g. 3 shows as 03 and 12 as 12.
        holder.nameView.setText(imageData.imageCount == 0 ? "" : String.format("%02d", imageData.imageCount));

        BitmapFactory.decodeFile(imageData.imagePath);
        requestManager.load(imageData.imagePath).into(holder.thumbnail);


        // 0x50000000 is black with alpha 0x50, about 31 percent opaque; 0x0 is fully transparent.
        holder.nameView.setBackgroundColor(imageData.imageCount != 0 ? 0x50000000 : 0x0);

        holder.clickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null drawable means no image is shown yet, as when Glide could not decode the
                // file or is still loading, so the tap only shows a toast.
                if (holder.thumbnail.getDrawable() == null) {
                    Toast.makeText(app, "Image currpted or not support.", Toast.LENGTH_LONG).show();
                    return;
                }

                app.addSelectedImage(imageData);

                // Only this tile is rebound, refreshing its label.
                VideoFolderAdapter.this.notifyItemChanged(position);

                if (listener != null) {
                    listener.onItemClick(view, imageData);
                }
            }
        });

    }

    public void setListener(music.weddingvideomakerwithmusic.com.Movie_Maker.listener.ItemClickListener<Object> listener) {
        this.listener = listener;
    }

    public VideoFolderAdapter.VideoFolderViewHolder createVideoFolderViewHolder(ViewGroup parent, int viewType) {
        VideoFolderViewHolder holder = new VideoFolderViewHolder(inflater.inflate(R.layout.items_by_folder, parent, false));

        return holder;
    }

    public music.weddingvideomakerwithmusic.com.Movie_Maker.model.ImageData getFolder(int position) {
        // Position indexes the selected folder's list, so it must be below getItemCount for the
        // same folder.
        return (music.weddingvideomakerwithmusic.com.Movie_Maker.model.ImageData) app.getImagesOfFolder(app.getSelectedFolder()).get(position);
    }

    public class VideoFolderViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView nameView;
        View clickable;
        View row;
        FrameLayout card;

        public VideoFolderViewHolder(View row) {

            super(row);
            this.row = row;
            thumbnail = (ImageView) row.findViewById(R.id.imageView1);
            nameView = (TextView) row.findViewById(R.id.textView1);
            clickable = row.findViewById(R.id.clickableView);
            card = (FrameLayout) row.findViewById(R.id.card1);

        }
    }

}
