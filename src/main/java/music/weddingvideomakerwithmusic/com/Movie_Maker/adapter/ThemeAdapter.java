/*
 * Lists every DefaultAudioSource value as a theme, with its drawable as a round thumbnail and a
 * name taken by position from themeNames. The theme equal to MyApplication.selectedTheme is drawn
 * in the accent color, the rest in white. Tapping another theme deletes the old theme's frames on
 * a background thread, clears the created frames, stores the new theme, resets the hosting
 * PreviewActivity and starts ImageCreatorService with the new theme name. The click handler casts
 * the activity to PreviewActivity, so it must host this adapter.
 */
package music.weddingvideomakerwithmusic.com.Movie_Maker.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;

import music.weddingvideomakerwithmusic.com.Movie_Maker.activities.PreviewActivity;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.DefaultAudioSource;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.service.ImageCreatorService;
import music.weddingvideomakerwithmusic.com.R;

public class ThemeAdapter extends RecyclerView.Adapter {

    /**
     * Display names matched to DefaultAudioSource values by index, so this array must be at least
     * as long as values() and in the same order.
     */
    String themeNames[] = {"Shine", "Love", "Circle in", "Circle Left Bottom", "Circle Out","Circle Right Bottom"

            , "Diamond In", "Diamond out","Eclipse In", "Four Triangle","Open Door"

            , "Pin Wheel", "Rect Random", "Skew Left Mearge", "Skew Right Mearge", "Square Out", "Square In"

            , "Vertical Rect"

    };

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<DefaultAudioSource> themes;
    private MyApplication app = MyApplication.getInstance();

    public ThemeAdapter(Activity activity) {
        this.activity = activity;
        this.themes = new ArrayList<>(Arrays.asList(DefaultAudioSource.values()));
        this.inflater = LayoutInflater.from(activity);
        this.app = MyApplication.getInstance();
    }

    /**
     * Runs the frame deletion for the given theme name on a new thread; nothing waits for it to
     * finish.
     */
    private void runCommandAsync(final String command) {
        new Thread() {
            @Override
            public void run() {
                com.github.hiteshsondhi88.libffmpeg.FileUtils.deleteThemeFrames(command);
            }
        }.start();
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createThemeViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawViewHolder, int i) {
        ThemeViewHolder holder = (ThemeViewHolder) rawViewHolder;
        bindView(holder, i);

    }

    public void bindView(ThemeViewHolder holder, final int position) {
        final DefaultAudioSource item = themes.get(position);
        Glide.with(activity).load(Integer.valueOf(item.getThemeDrawable())).into(holder.thumbnail);
        holder.nameText.setText(themeNames[position]);

        int color = (item == app.selectedTheme) ? R.color.colorAccent : R.color.white;
        holder.thumbnail.setBorderColor(activity.getResources().getColor(color));
        holder.nameText.setTextColor(activity.getResources().getColor(color));
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the theme that is already selected does nothing.
                if (themes.get(position) != app.selectedTheme) {
                    // The old theme name is read before selectedTheme is replaced, so the deletion
                    // targets the previous theme's frames.
                    runCommandAsync(app.selectedTheme.toString());
                    app.createdFrames.clear();
                    app.selectedTheme = themes.get(position);
                    app.setCurrentTheme(activity, app.selectedTheme.toString());

                    ((PreviewActivity) activity).resetPreview();

                    Intent intent = new Intent(activity, ImageCreatorService.class);
                    // The service gets the theme name as saved by setCurrentTheme, under the
                    // selected_theme extra.
                    intent.putExtra("selected_theme", app.getCurrentTheme(activity));

                    activity.startService(intent);
                    // Rebinding all rows moves the accent color from the old theme to the new one.
                    notifyDataSetChanged();
                }
            }
        });
    }


    public ThemeViewHolder createThemeViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.movie_theme_items, parent, false);
        return new ThemeViewHolder(itemView);
    }


    public class ThemeViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView thumbnail;
        private TextView nameText;
        private LinearLayout clickArea;
        private View rootView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (CircleImageView) itemView.findViewById(R.id.ivThumb);
            this.nameText = (TextView) itemView.findViewById(R.id.tvThemeName);
            this.clickArea = (LinearLayout) itemView.findViewById(R.id.clickableView);
            this.rootView = itemView;

        }
    }

}
