/*
 * Shows a grid of sticker drawables and passes the tapped one to the host preview screen. An
 * integer type chosen at construction, 0 for emoji, 1 for shapes and 2 for text, is kept in the
 * fragment arguments. onCreateView reads it back, and setupGrid fills the id list from the
 * matching loader and binds it to a StickerAdapter. A tap looks up the id at that grid position
 * and calls PreviewActivity.addSticker. The host activity must be a PreviewActivity.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import music.weddingvideomakerwithmusic.com.R;
import music.weddingvideomakerwithmusic.com.Movie_Maker.adapter.StickerAdapter;
import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.PreviewActivity;

/**
 * Lint check for fragments with non-default constructors is suppressed: the sticker type arrives
 * through that constructor, which keeps it in the arguments, so a fragment the framework recreates
 * through the no-arg constructor finds it there.
 */
@SuppressLint("ValidFragment")
public class StickerFragment extends Fragment {
    private GridView gridView;
    /**
     * Drawable ids shown in the grid, where list index equals grid position. Each loader replaces
     * the list outright. Because it starts empty, a type other than 0 to 2 leaves an empty grid.
     */
    private ArrayList<Integer> stickerIds = new ArrayList<>();
    /**
     * Reassigned from the arguments in onCreateView, so a recreated fragment gets it even though
     * the no-arg constructor leaves it 0.
     */
    private int stickerType;
    /**
     * Assigned in onCreateView and used only when a cell is tapped.
     */
    private PreviewActivity previewActivity;
    /**
     * Last tapped drawable id, overwritten on every click.
     */
    private int selectedId;

    /**
     * Used when the framework recreates the fragment; the type then comes only from the arguments
     * it saved.
     */
    public StickerFragment() {
    }

    /**
     * Writes the type under the key "stickerType", the same key onCreateView reads.
     */
    public StickerFragment(int stickerType) {
        this.stickerType = stickerType;
        Bundle arguments = new Bundle();
        arguments.putInt("stickerType", stickerType);
        setArguments(arguments);
    }

    /**
     * Fills the 20 text stickers in numeric order, so grid position n shows
     * sticker_type_text_(n+1).
     */
    private void loadTextStickers() {
        stickerIds = new ArrayList<>();
        stickerIds.add(R.drawable.sticker_type_text_1);
        stickerIds.add(R.drawable.sticker_type_text_2);
        stickerIds.add(R.drawable.sticker_type_text_3);
        stickerIds.add(R.drawable.sticker_type_text_4);
        stickerIds.add(R.drawable.sticker_type_text_5);
        stickerIds.add(R.drawable.sticker_type_text_6);
        stickerIds.add(R.drawable.sticker_type_text_7);
        stickerIds.add(R.drawable.sticker_type_text_8);
        stickerIds.add(R.drawable.sticker_type_text_9);
        stickerIds.add(R.drawable.sticker_type_text_10);
        stickerIds.add(R.drawable.sticker_type_text_11);
        stickerIds.add(R.drawable.sticker_type_text_12);
        stickerIds.add(R.drawable.sticker_type_text_13);
        stickerIds.add(R.drawable.sticker_type_text_14);
        stickerIds.add(R.drawable.sticker_type_text_15);
        stickerIds.add(R.drawable.sticker_type_text_16);
        stickerIds.add(R.drawable.sticker_type_text_17);
        stickerIds.add(R.drawable.sticker_type_text_18);
        stickerIds.add(R.drawable.sticker_type_text_19);
        stickerIds.add(R.drawable.sticker_type_text_20);

    }

    /**
     * Fills the grid with the sticker set chosen by the type and forwards clicks to the preview.
     */
    private void setupGrid(View view) {
        this.gridView = (GridView) view.findViewById(R.id.gdSticker);
        // Picks the sticker set; each branch replaces stickerIds before the adapter below is built
        // from it.
        if (stickerType == 0) {
            loadEmojiStickers();
        } else if (stickerType == 1) {
            loadShapeStickers();
        } else if (stickerType == 2) { // Text
            loadTextStickers();
        }
        // The adapter and the click handler both use stickerIds, so the list must not be replaced
        // after this point or taps would map to the wrong ids.
        StickerAdapter stickerAdapter = new StickerAdapter(getActivity(), stickerIds);
        gridView.setAdapter(stickerAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position indexes the same list the adapter shows; for example, tapping the third
                // text cell gives sticker_type_text_3.
                selectedId = stickerIds.get(position);
                // previewActivity is set right after setupGrid returns but before the view is
                // returned, so it is in place before any tap can arrive.
                previewActivity.addSticker(selectedId);
            }
        });
    }

    /**
     * Fills 20 emoji ids in the order listed, which is the order the grid shows.
     */
    private void loadEmojiStickers() {
        stickerIds = new ArrayList<>();
        stickerIds.add(R.drawable.e1);
        stickerIds.add(R.drawable.e2);
        stickerIds.add(R.drawable.e3);
        stickerIds.add(R.drawable.e4);
        stickerIds.add(R.drawable.e5);
        stickerIds.add(R.drawable.e6);
        stickerIds.add(R.drawable.e7);
        stickerIds.add(R.drawable.e8);
        stickerIds.add(R.drawable.e9);
        stickerIds.add(R.drawable.e10);
        stickerIds.add(R.drawable.e11);
        stickerIds.add(R.drawable.e16);
        stickerIds.add(R.drawable.e17);
        stickerIds.add(R.drawable.e18);
        stickerIds.add(R.drawable.e19);
        stickerIds.add(R.drawable.e20);
        stickerIds.add(R.drawable.e21);
        stickerIds.add(R.drawable.e22);
        stickerIds.add(R.drawable.e23);
        stickerIds.add(R.drawable.e24);
    }

    /**
     * Shape ids are listed out of numeric order and the grid follows this list. For example,
     * position 1 shows s3 and position 12 shows s9.
     */
    private void loadShapeStickers() {
        stickerIds = new ArrayList<>();
        stickerIds.add(R.drawable.s1);
        stickerIds.add(R.drawable.s3);
        stickerIds.add(R.drawable.s4);
        stickerIds.add(R.drawable.s5);
        stickerIds.add(R.drawable.s7);
        stickerIds.add(R.drawable.s10);
        stickerIds.add(R.drawable.s12);
        stickerIds.add(R.drawable.s14);
        stickerIds.add(R.drawable.s16);
        stickerIds.add(R.drawable.s17);
        stickerIds.add(R.drawable.s18);
        stickerIds.add(R.drawable.s19);
        stickerIds.add(R.drawable.s9);
        stickerIds.add(R.drawable.s8);
        stickerIds.add(R.drawable.s6);
        stickerIds.add(R.drawable.s2);
        stickerIds.add(R.drawable.s11);
        stickerIds.add(R.drawable.s13);
        stickerIds.add(R.drawable.s15);
        stickerIds.add(R.drawable.s16);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        // Needs arguments holding "stickerType", which only the int constructor sets.
        stickerType = getArguments().getInt("stickerType");
        this.setupGrid(view);
        // Throws ClassCastException if the fragment is hosted by any other activity.
        previewActivity = (PreviewActivity) getActivity();
        return view;
    }
}
