/*
 * Shows a strip of frame choices, one Segment per item, each with a Glide thumbnail and a label.
 * Tapping a thumbnail stores that segment's frame resource id in MyApplication and reports the
 * position through OnSelectListener. The highlighted item is whichever position
 * setSelectedPosition last stored, drawn with border_2 while the others get border_1; the adapter
 * never moves the highlight on its own.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.model.Segment;
import music.weddingvideomakerwithmusic.com.R;

public class GifAdapter extends RecyclerView.Adapter {

    private MyApplication app ;
    private int selectedPosition;
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<Segment> items = new ArrayList<>();
    private OnSelectListener listener;




    public GifAdapter(Activity activity, ArrayList<Segment> items, OnSelectListener listener) {
        this.activity = activity;
        // The list is kept by reference, so changes the caller makes appear once it notifies the
        // adapter.
        this.items = items;
        this.listener = listener;

        this.inflater = LayoutInflater.from(activity);
        app = new MyApplication();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

       GifViewHolder vh  = createGifViewHolder(parent, viewType);

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GifViewHolder viewHolder = (GifViewHolder) holder;

        bindItem(viewHolder, position);

    }

    public void bindItem(GifViewHolder holder, final int position) {

        // The thumbnail id is boxed as an Integer so Glide loads it as a drawable resource.
        Glide.with(activity).load(Integer.valueOf(items.get(position).getThumbResId())).into(holder.thumb);

        holder.nameView.setText(items.get(position).getLabel());
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // the first item clears the frame
                app.setFrameResourceId(position==0 ? -1 : items.get(position).getFrameResId());
                listener.onSelected(position);
            }
        });
        // selectedPosition starts at 0, so the first item is highlighted until setSelectedPosition
        // is called.
        if (selectedPosition == position) {
            holder.thumb.setBackground(activity.getResources().getDrawable(R.drawable.border_2));
        } else {
            holder.thumb.setBackground(activity.getResources().getDrawable(R.drawable.border_1));
        }

    }

    public GifViewHolder createGifViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gif_item, parent, false);
        GifViewHolder holder = new GifViewHolder(view);

        return holder;
    }

    public class GifViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumb;
        private TextView nameView;

        public GifViewHolder(View row) {
            super(row);
            thumb = (ImageView) row.findViewById(R.id.ivThumb1);
            nameView = (TextView) row.findViewById(R.id.tvName);
        }
    }

    /**
     * Only records the position and returns it; rows show the change once the caller rebinds them.
     */
    public int setSelectedPosition(int n){
        selectedPosition = n;
        return selectedPosition;
    }



    /**
     * Receives the tapped position after the frame id has been stored.
     */
    public interface OnSelectListener {

        void onSelected(int n);

    }
}
