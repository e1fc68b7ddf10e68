/*
 * Shows a list of AppItem entries as name-and-icon cells, and opens an entry's link when its card
 * is tapped. RecyclerView asks onCreateViewHolder for a cell, which inflates
 * first_splash_list_item into a FirstSplashViewHolder. That holder sizes the cell to a quarter of
 * the screen width, applies the font and sets the click handler. onBindViewHolder only fills the
 * name and starts a Glide icon load. The list passed to the constructor is kept as is, so it and
 * this adapter share one list.
 */
package music.weddingvideomakerwithmusic.com.adapters;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import music.weddingvideomakerwithmusic.com.R;
import music.weddingvideomakerwithmusic.com.splash.model.AppItem;
import music.weddingvideomakerwithmusic.com.splash.config.AppUtils;

public class FirstSplashListAdapter extends RecyclerView.Adapter {

    View currentView;
    LayoutInflater inflater;
    Context context;
    /**
     * Replaced by the caller's list in the constructor, and from then on it is the same list the
     * caller holds.
     */
    ArrayList<AppItem> items = new ArrayList<>();
    /**
     * Overwritten with the display width by every holder constructor and used only for cell
     * sizing.
     */
    private int screenWidth;

    public FirstSplashListAdapter(Context _context, ArrayList<AppItem> _items) {
        context = _context;
        items = _items;
        // Created once and reused by every call to createFirstSplashViewHolder.
        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = createFirstSplashViewHolder(parent, viewType);
        return vh;
    }

    public FirstSplashViewHolder createFirstSplashViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params while attachToRoot false lets RecyclerView attach the
        // row itself; currentView just keeps the last row inflated.
        currentView = inflater.inflate(R.layout.first_splash_list_item, parent, false);
        FirstSplashViewHolder holder = new FirstSplashViewHolder(currentView);
        return holder;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because this adapter creates only FirstSplashViewHolder instances.
        bindFirstSplashItem((FirstSplashViewHolder) holder, position);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void bindFirstSplashItem(FirstSplashViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());
        // The icon is decoded as a bitmap and center-cropped into the ImageView, with the launcher
        // icon shown while it loads.
        Glide.with(context).asBitmap().load(items.get(position).getIconUrl()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoImage);
    }

    @Override
    public int getItemCount() {
        // The count reads the shared list live, so changes to it must be followed by a notify
        // call.
        return items.size();
    }

    class FirstSplashViewHolder extends RecyclerView.ViewHolder {
        FrameLayout containerLayout;
        FrameLayout secondaryContainer;
        TextView nameText;
        ImageView logoImage;
        LinearLayout appLayout;

        public FirstSplashViewHolder(View itemView) {
            super(itemView);
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            containerLayout = (FrameLayout) itemView.findViewById(R.id.cv_main);
            // screenWidth / 4 is integer division before the cast, so a 1080-pixel width gives 270
            // px and 1081 would also give 270; the height wraps its content.
            containerLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (screenWidth / 4), ViewGroup.LayoutParams.WRAP_CONTENT));
            secondaryContainer = (FrameLayout) itemView.findViewById(R.id.cv_main2);
            nameText = (TextView) itemView.findViewById(R.id.txtName);
            nameText.setTypeface(AppUtils.loadJosefinRegular(context));
            // Selection lets a marquee ellipsize, if the layout sets one, scroll names too long
            // for the quarter-width cell.
            nameText.setSelected(true);
            logoImage = (ImageView) itemView.findViewById(R.id.imgLogo);
            appLayout = (LinearLayout) itemView.findViewById(R.id.card_view);

            appLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is taken when the tap happens, so the link matches the item
                        // currently bound to this holder.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException anfe) {
                        // With no app able to open the link, startActivity throws
                        // ActivityNotFoundException and this toast appears in place of a crash.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
