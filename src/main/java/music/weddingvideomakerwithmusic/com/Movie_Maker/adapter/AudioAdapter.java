/*
 * Backs a list of audio files, one row per MediaItem, built from a private copy of the list passed
 * in. Each row shows the item's title, two labelled text values and a rounded album-art thumbnail.
 * Universal Image Loader fetches that thumbnail from the MediaStore album-art URI keyed by the
 * item's timestamp value. The play button hands the file to another app through ACTION_VIEW, and a
 * tap elsewhere on the row reports the position to SelectAudio, which must therefore be the
 * context. Row views are recycled through an AudioViewHolder kept in each view's tag.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.util.ArrayList;

import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.SelectAudio;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.MediaItem;
import music.weddingvideomakerwithmusic.com.R;

public final class AudioAdapter extends BaseAdapter {

    Context context;
    ImageLoader imageLoader = null;
    ArrayList<MediaItem> items;

    LayoutInflater inflater;


    public AudioAdapter(Context context, ArrayList<MediaItem> items, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        // The caller's items are copied, so later changes to that list do not reach getCount or
        // getView.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        this.inflater = LayoutInflater.from(context);
    }

    public MediaItem getAudioItem(int position) {
        final MediaItem item = items.get(position);
        return null;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getAudioItem(position);
    }

    /**
     * The id is just the position, so ids shift whenever the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position,View convertView,final ViewGroup parent) {
        final AudioViewHolder holder;
        View view;

        // A fresh row inflates row_audio and caches its child views in a holder stored as the
        // view's tag; a recycled convertView reuses that holder, so the lookups run once per row
        // view.
        if (convertView == null) {
            holder = new AudioViewHolder();

            view = inflater.inflate(R.layout.row_audio ,null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_videoName);
            holder.thumbnail = (ImageView) view.findViewById(R.id.img_thumbnail);
            holder.background = (LinearLayout) view.findViewById(R.id.ll_background);
            holder.durationView = (TextView) view.findViewById(R.id.fileduration);
            holder.sizeView = (TextView) view.findViewById(R.id.filesize);
            holder.playButton = (ImageView) view.findViewById(R.id.imgbtn_play);

            view.setTag(holder);

        } else {
            view = convertView;
            holder = (AudioViewHolder) view.getTag();

        }


        holder.nameView.setText(items.get(position).getTitle());
        holder.durationView.setText("Time : "+items.get(position).getThumbPath());
        holder.sizeView.setText("Size : "+items.get(position).getSubtitle());

        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");
        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, items.get(position).getTimestamp());
        if (albumArtUri != null) {

            // Clearing the image first keeps a recycled row from showing the previous item's art
            // while the new load runs.
            holder.thumbnail.setImageResource(0);
            // The music icon shows while loading, for an empty URI and on failure; the result is
            // cached in memory and on disk, sampled down by powers of two, drawn with rounded
            // corners of radius 100 and loaded after a 100 ms delay.
            imageLoader.displayImage(albumArtUri.toString(), holder.thumbnail, new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.drawable.music_icon)
                            .showImageForEmptyUri(R.drawable.music_icon)
                            .showImageOnFail(R.drawable.music_icon)
                            .cacheOnDisk(true)
                            .cacheInMemory(true)
                            .cacheInMemory()
                            .cacheOnDisc()
                            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                            .bitmapConfig(Bitmap.Config.ARGB_8888)
                            .delayBeforeLoading(100)
                            .displayer(new RoundedBitmapDisplayer(100))
                            .preProcessor(new BitmapProcessor()
                            {
                                @Override
                                public Bitmap process(Bitmap bitmap){
                                    // Every decoded bitmap is scaled to exactly 150 by 150 pixels
                                    // without filtering, whatever its aspect ratio, before
                                    // display.
                                    return Bitmap.createScaledBitmap(bitmap, 150, 150, false);
                                }
                            })
                            .build()

            );

        }

        Log.e("","Position :"+position+" Value"+items.get(position).isSelected());

        // Both click listeners are set on every bind because a recycled row would otherwise keep
        // the position captured for its earlier item.
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A failure to start an external audio player is told in a message. From Android
                // 7 a file:// URI may leave the app only under a VM policy without that check.
                try {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(items.get(position).getFilePath())), "audio/*");
                    // The empty VM policy replaces the current one for the whole process, not only
                    // for this launch.
                    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "No app found to play this song", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The cast throws ClassCastException if the adapter was built with a context other than a
        // SelectAudio activity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((SelectAudio)context).selectAudio(position);

            }
        });





        return view;
    }

    public class AudioViewHolder {
        TextView nameView;
        TextView durationView;
        TextView sizeView;
        ImageView thumbnail;
        ImageView playButton;
        LinearLayout background;
    }


}
