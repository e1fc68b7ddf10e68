/*
 * Supplies an adapter-backed widget with one image per drawable resource id in the given list.
 * getView inflates a new sticker_sub_item view on each call and sets its image from the id at that
 * position, without reusing the view passed in.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import music.weddingvideomakerwithmusic.com.R;

public class StickerAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Integer> stickerIds = new ArrayList<>();

    public class StickerViewHolder {
        ImageView stickerImage;
    }

    public StickerAdapter(Context context, ArrayList<Integer> arrayList) {
        this.context = context;
        this.stickerIds = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.stickerIds.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed, not the resource id, so callers needing the drawable read it
        // from the list.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StickerViewHolder stickerViewHolder = new StickerViewHolder();
        View inflate = this.inflater.inflate(R.layout.sticker_sub_item, null);
        stickerViewHolder.stickerImage = (ImageView) inflate.findViewById(R.id.ivStickeritem);
        stickerViewHolder.stickerImage.setImageResource(((Integer) this.stickerIds.get(i)).intValue());
        return inflate;
    }
}
