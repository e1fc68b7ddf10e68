package music.weddingvideomakerwithmusic.com.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

/**
 * Shows AppItem rows. The list passed in is used directly, so the caller's changes to it appear
 * here.
 */
public class SecondSplashListAdapter extends RecyclerView.Adapter {

    View currentView;
    LayoutInflater inflater;
    Context context;
    ArrayList<AppItem> items = new ArrayList<>();
    private int screenWidth;

    public SecondSplashListAdapter(Context _context, ArrayList<AppItem> _items) {
        context = _context;
        items = _items;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = createSecondSplashViewHolder(parent, viewType);
        return vh;
    }

    public SecondSplashViewHolder createSecondSplashViewHolder(ViewGroup parent, int viewType) {
        currentView = inflater.inflate(R.layout.second_splash_list_item, parent, false);
        SecondSplashViewHolder holder = new SecondSplashViewHolder(currentView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSecondSplashItem((SecondSplashViewHolder) holder, position);
    }

    public void bindSecondSplashItem(SecondSplashViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).getName());
        Glide.with(context).asBitmap().load(items.get(position).getIconUrl()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.logoImage);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SecondSplashViewHolder extends RecyclerView.ViewHolder {
        FrameLayout containerLayout;
        FrameLayout secondaryContainer;
        TextView nameText;
        ImageView logoImage;
        LinearLayout appLayout;

        public SecondSplashViewHolder(View itemView) {
            super(itemView);
            // screenWidth lives on the adapter and each holder overwrites it.
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;

            containerLayout = (FrameLayout) itemView.findViewById(R.id.cv_main);
            // Tiles take a fraction of the screen width and wrap their content in height. For
            // example, 1080 / 3.4 ≈ 317.6, which truncates to 317 px.
            containerLayout.setLayoutParams(new FrameLayout.LayoutParams((int) (screenWidth / 3.4), ViewGroup.LayoutParams.WRAP_CONTENT));
            secondaryContainer = (FrameLayout) itemView.findViewById(R.id.cv_main2);
            nameText = (TextView) itemView.findViewById(R.id.txtName);
            nameText.setTypeface(AppUtils.loadJosefinRegular(context));
            // Selection is what lets a marquee-ellipsized TextView scroll.
            nameText.setSelected(true);
            logoImage = (ImageView) itemView.findViewById(R.id.imgLogo);
            appLayout = (LinearLayout) itemView.findViewById(R.id.card_view);

            appLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // When no app can open the link, ActivityNotFoundException is turned into
                        // a toast. Other failures are not handled.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
