/*
 * Shows saved videos, given as file paths, as thumbnail cards, each with delete, share,
 * set-as-wallpaper and play buttons. onCreateViewHolder inflates mycreation_item into a
 * MyCreationViewHolder that only looks up its views. bindCreationItem then sizes the card, loads a
 * video frame with Glide and attaches the four click listeners for that position. The path list
 * belongs to the caller, so a delete removes the entry from it directly. When that list becomes
 * empty, the activity's static noImageLayout is made visible.
 */
package music.weddingvideomakerwithmusic.com.adapters;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;

import music.weddingvideomakerwithmusic.com.R;
import music.weddingvideomakerwithmusic.com.aaaaaa.activities.MyCreationActivity;

public class MyCreationAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * This list is empty when the constructor runs, so checkedStates is created with an initial
     * capacity of zero.
     */
    ArrayList<String> initialPaths = new ArrayList<>();
    private static long bytesPerMegabyte = 1024 * 1024;
    private static long bytesPerKilobyte = 1024;
    ArrayList<String> videoPaths;
    SparseBooleanArray checkedStates;
    /**
     * The pattern keeps at most two decimal places, so 3.14159 formats as "3.14" and 2.0 formats
     * as "2".
     */
    private static DecimalFormat sizeFormat = new DecimalFormat("#.##");

    public MyCreationAdapter(Context context, ArrayList<String> videoPaths) {
        this.context = context;
        // The caller's list is kept, not a copy, so deletions here also change the caller's list.
        this.videoPaths = videoPaths;

        checkedStates = new SparseBooleanArray(initialPaths.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = createCreationViewHolder(parent, viewType);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCreationItem((MyCreationViewHolder) holder, position);
    }

    public void bindCreationItem(final MyCreationViewHolder holder, final int position) {
        // The card is square, half the screen width on each side: a 1080-pixel-wide screen gives
        // 540 by 540; the 17.0F argument is the LinearLayout weight.
        holder.cardView.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels / 2, context.getResources().getDisplayMetrics().widthPixels / 2, 17.0F));

        // Glide is given a local video path and decodes a frame of that video as the thumbnail,
        // center-cropped, with the launcher icon shown while it loads.
        Glide.with(context).load(videoPaths.get(position)).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).centerCrop()).into(holder.creationImage);

        // position is the index captured at bind time, so every listener below acts on the item
        // the row held when it was last bound.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                // set dialog message
                alertDialogBuilder
                        .setMessage("Are you sure you want delete this?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The file is deleted from disk only if it still exists, but the
                                // path is removed from the list either way.
                                File file = new File(videoPaths.get(position));
                                if (file.exists()) {
                                    file.delete();
                                }
                                videoPaths.remove(position);
                                // A full refresh rebinds every visible row, which also gives each
                                // shifted row listeners that capture its new position.
                                notifyDataSetChanged();

                                // After the last video is removed, the activity's shared
                                // empty-state view is shown; this needs MyCreationActivity to have
                                // set that static field first.
                                if (videoPaths.size() == 0) {
                                    MyCreationActivity.noImageLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Closing with cancel leaves the file and the list unchanged.
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");

                // The text is the app name followed by a store link built from this app's package
                // name.
                intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.app_name)+" Create By : https://play.google.com/store/apps/details?id=" + context.getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPaths.get(position))));
                // From Android 7 a file:// URI may leave the app only under a VM policy without
                // that check.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                // createChooser shows the app picker with this title every time, instead of a
                // remembered default app.
                v.getContext().startActivity(Intent.createChooser(intent, "Share Video using"));
            }
        });

        holder.setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setMessage("Set image as wallpaper?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                WallpaperManager wallpaperManager = WallpaperManager
                                        .getInstance(context);

                                // The screen size in pixels is halved below as the suggested
                                // wallpaper size, so 1080 by 1920 becomes 540 by 960.
                                int height = context.getResources().getDisplayMetrics().heightPixels;
                                int width = context.getResources().getDisplayMetrics().widthPixels;

                                try {
                                    // The item is a video: its first frame is the picture.
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(videoPaths.get(position));
                                    Bitmap mBitmap = retriever.getFrameAtTime();

                                    // setBitmap can throw IOException, which skips both the size
                                    // suggestion and the toast.
                                    wallpaperManager.setBitmap(mBitmap);
                                    wallpaperManager.suggestDesiredDimensions(width / 2, height / 2);

                                    Toast.makeText(context, "Wallpaper Set", Toast.LENGTH_LONG).show();
                                } catch (IOException e) {
                                    // On failure only a stack trace is printed; the user sees no
                                    // message and the wallpaper is left as it was.
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // allow passing a file:// Uri to the video player on API 24+
                if (android.os.Build.VERSION.SDK_INT >= 24) {
                    try {
                        // The method is looked up by reflection because it is not in the public
                        // SDK. If the lookup or call fails, the error is printed and a VM policy
                        // without that check is set instead.
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                    }
                }

                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(videoPaths.get(position))), "video/*");
                // Without an app that plays video, the user is told so.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No app found to play this video", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    public MyCreationViewHolder createCreationViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context, so it takes the RecyclerView's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_item, parent, false);
        MyCreationViewHolder holder = new MyCreationViewHolder(view);
        return holder;
    }

    public class MyCreationViewHolder extends RecyclerView.ViewHolder {
        ImageView creationImage, deleteButton, shareButton, setWallpaperButton, playButton;

        CardView cardView;

        /**
         * The holder only finds its views; sizing and every listener are applied per bind in
         * bindCreationItem.
         */
        public MyCreationViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cv_main);
            creationImage = (ImageView) itemView.findViewById(R.id.iv_creationimage);
            deleteButton = (ImageView) itemView.findViewById(R.id.ic_delete);
            shareButton = (ImageView) itemView.findViewById(R.id.ic_share);
            setWallpaperButton = (ImageView) itemView.findViewById(R.id.ic_set);
            playButton = (ImageView) itemView.findViewById(R.id.iv_play);
        }
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list, so it drops by one after each confirmed delete.
        return videoPaths.size();
    }
}
