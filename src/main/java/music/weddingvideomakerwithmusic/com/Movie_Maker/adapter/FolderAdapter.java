/*
 * Lists image folders in a RecyclerView, one row per folder name taken from
 * MyApplication.allFolders when the adapter is built. The constructor sorts the names ignoring
 * case and makes the first one the app's selected folder, so at least one folder must exist. Each
 * row reads that folder's images from the shared MyApplication instance and shows the first
 * image's folder name, the image count and a Glide thumbnail of that image. A click stores the
 * folder as selected, passes the first image to the listener and rebinds every row.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.listener.ItemClickListener;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.ImageData;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.LabelPosition;
import music.weddingvideomakerwithmusic.com.R;

public class FolderAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private MyApplication app = MyApplication.getInstance();

    /**
     * A snapshot of the folder map copied in the constructor; folders added to allFolders
     * afterwards get no row.
     */
    private HashMap<String, ArrayList<ImageData>> folders = new HashMap<>();

    private ArrayList<String> folderNames = new ArrayList<>();

    Context context;
    private ItemClickListener<Object> listener;

    private ArrayList<LabelPosition> folderItems = new ArrayList<>();

    public static String label = "jj";

    RequestManager requestManager;

    public FolderAdapter(Context context) {
        this.app = MyApplication.getInstance();

        folders.putAll(MyApplication.allFolders);
        folderNames = new ArrayList<>(folders.keySet());

        this.context = context;

        requestManager = Glide.with(context);


        // Case is ignored, so e.g. apple, Birds, camera stay in that order; this order fixes each
        // folder's row position.
        Collections.sort(folderNames, new Comparator(){
            public int compareNames(String a, String b) {
                return a.compareToIgnoreCase(b);
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareNames((String) o1, (String) o2);
            }

        });


        for (int i = 0; i < this.folderNames.size(); ++i) {
            int size = app.getImagesOfFolder(folderNames.get(i)).size();
            LabelPosition item = new LabelPosition(folderNames.get(i), size);
            folderItems.add(item);
        }

        Collections.sort(folderItems, new Comparator() {
            public int compareItems(LabelPosition a, LabelPosition b) {
                return a.getPosition() - b.getPosition();
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareItems((LabelPosition) o1, (LabelPosition) o2);
            }

        });


        for (int i = 0; i < folderItems.size(); ++i) {
        }

        // With no folders this get(0) throws IndexOutOfBoundsException, so the adapter cannot be
        // built over an empty map.
        this.app.setSelectedFolder(this.folderNames.get(0));

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return folderNames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        FolderViewHolder vh = createFolderViewHolder(parent, viewType);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FolderViewHolder folderHolder = (FolderViewHolder) holder;

        bindFolder(folderHolder, position);

    }

    public void bindFolder(FolderViewHolder holder, int position) {

        final String folderName = getFolderName(position);

        // get(0) requires every listed folder to hold at least one image; the row's label and
        // thumbnail both come from that image.
        final ImageData firstImage = app.getImagesOfFolder(folderName).get(0);

        holder.nameView.setSelected(true);

        holder.nameView.setText(firstImage.folderName);

        // The count is read from the app on each bind, so it follows changes to the folder's
        // images rather than the constructor's snapshot.
        holder.countView.setText("" + app.getImagesOfFolder(folderNames.get(position)).size());

        requestManager.load(firstImage.imagePath).into(holder.thumbnail);

        holder.clickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                app.setSelectedFolder(folderName);

                if (listener != null) {
                    listener.onItemClick(view, firstImage);
                }

                // All rows are rebound after the selection changes, not only the clicked one.
                notifyDataSetChanged();
            }
        });

    }

    public void setListener(ItemClickListener<Object> listener) {
        this.listener = listener;
    }

    public FolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the RecyclerView's layout params
        // apply while the RecyclerView itself adds the view.
        View view = inflater.inflate(R.layout.items, parent, false);
        FolderViewHolder holder = new FolderViewHolder(view);

        return holder;
    }

    public String getFolderName(int position) {
        return folderNames.get(position);
    }


    /**
     * Caches a folder row's thumbnail, name, count and clickable area; clicks are taken by the
     * clickable layout, not the whole row.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        TextView nameView;
        TextView countView;
        View row;
        LinearLayout clickable;

        public FolderViewHolder (View row){

            super(row);

            this.row = row;

            thumbnail = (ImageView) row.findViewById(R.id.imageView1);
            nameView = (TextView) row.findViewById(R.id.textView1);
            countView = (TextView) row.findViewById(R.id.textCount);
            clickable = (LinearLayout) row.findViewById(R.id.clickableView);

        }
    }

}
