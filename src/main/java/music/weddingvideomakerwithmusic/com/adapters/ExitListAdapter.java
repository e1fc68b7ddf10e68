/*
 * Shows a list of AppItem entries, each as a name with an icon, and opens an entry's link when its
 * row is tapped. RecyclerView calls onCreateViewHolder, which inflates exit_list_item and builds
 * an ExitViewHolder. That holder sizes the cell from the screen width, sets the font and wires the
 * click. onBindViewHolder then fills in the name and loads the icon through Glide. The adapter
 * keeps the caller's list itself rather than a copy, so the caller's later changes show up after a
 * notify call.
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

public class ExitListAdapter extends RecyclerView.Adapter {

    View currentView;
    LayoutInflater inflater;
    Context context;
    /**
     * The empty list is replaced in the constructor, so every read goes to the caller's list.
     */
    ArrayList<AppItem> items = new ArrayList<>();
    /**
     * Written from the display width each time a holder is built, and read only to size that
     * holder's cell.
     */
    private int screenWidth;

    public ExitListAdapter(Context _context, ArrayList<AppItem> _items) {
        context = _context;
        items = _items;
        // Built once from the adapter's context and reused for every row this adapter inflates.
        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = createExitViewHolder(parent, viewType);
        return vh;
    }

    public ExitViewHolder createExitViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row layout params for the
        // RecyclerView but leaves attaching it to the RecyclerView; currentView holds only the
        // latest row.
        currentView = inflater.inflate(R.layout.exit_list_item, parent, false);
        ExitViewHolder holder = new ExitViewHolder(currentView);
        return holder;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ExitViewHolder instances.
        bindExitItem((ExitViewHolder) holder, position);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void bindExitItem(ExitViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());
        // asBitmap decodes the icon as a still image, centerCrop fills the ImageView by cropping
        // any overflow, and the launcher icon shows while the image loads.
        Glide.with(context).asBitmap().load(items.get(position).getIconUrl()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoImage);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so adding or removing items there needs a notify call
        // on this adapter to keep rows in step.
        return items.size();
    }

    class ExitViewHolder extends RecyclerView.ViewHolder {
        FrameLayout containerLayout;
        FrameLayout secondaryContainer;
        TextView nameText;
        ImageView logoImage;
        LinearLayout appLayout;

        public ExitViewHolder(View itemView) {
            super(itemView);
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            containerLayout = (FrameLayout) itemView.findViewById(R.id.cv_main);
            // The cell is the screen width divided by 3.2, truncated to an int: on a
            // 1080-pixel-wide screen 1080 / 3.2 = 337.5, so 337 px; the height wraps its content.
            containerLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (screenWidth / 3.2), ViewGroup.LayoutParams.WRAP_CONTENT));
            secondaryContainer = (FrameLayout) itemView.findViewById(R.id.cv_main2);
            nameText = (TextView) itemView.findViewById(R.id.txtName);
            nameText.setTypeface(AppUtils.loadJosefinRegular(context));
            // A TextView must be selected before a marquee ellipsize can scroll long names, if the
            // layout sets one.
            nameText.setSelected(true);
            logoImage = (ImageView) itemView.findViewById(R.id.imgLogo);
            appLayout = (LinearLayout) itemView.findViewById(R.id.cvApp);

            appLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getAdapterPosition is read at tap time, not at bind time, so the link
                        // belongs to the item the row currently shows.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException anfe) {
                        // startActivity throws ActivityNotFoundException when no installed app
                        // handles the VIEW intent for the link, and a toast is shown in place of a
                        // crash.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
