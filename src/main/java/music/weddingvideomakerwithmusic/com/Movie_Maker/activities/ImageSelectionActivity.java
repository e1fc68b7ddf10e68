package music.weddingvideomakerwithmusic.com.Movie_Maker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import music.weddingvideomakerwithmusic.com.Movie_Maker.adapter.FolderAdapter;
import music.weddingvideomakerwithmusic.com.Movie_Maker.adapter.ImageSelectionAdapter;
import music.weddingvideomakerwithmusic.com.Movie_Maker.adapter.VideoFolderAdapter;
import music.weddingvideomakerwithmusic.com.Movie_Maker.helper.MyApplication;
import music.weddingvideomakerwithmusic.com.Movie_Maker.listener.ItemClickListener;
import music.weddingvideomakerwithmusic.com.R;

/**
 * Photo picker: the device's photo folders, the chosen folder's photos (a tap adds one to the
 * selection) and the selection strip (remove). Done goes on to arranging, or back to the preview
 * when opened from it.
 */
public class ImageSelectionActivity extends AppCompatActivity {

    /**
     * Read by ImageSelectionAdapter: opened from the preview, at least three photos must stay.
     */
    public boolean isFromPreview = false;
    private MyApplication app;
    private Toolbar toolbar;
    private RecyclerView folderList;
    private RecyclerView photoGrid;
    private RecyclerView selectedList;
    private FolderAdapter folderAdapter;
    private VideoFolderAdapter videoFolderAdapter;
    private ImageSelectionAdapter selectionAdapter;

    /**
     * Joins the three lists: a folder tap shows its photos, a photo tap shows the grown selection,
     * a remove refreshes the photo grid's selection counts.
     */
    private void setupAdapters() {
        folderAdapter = new FolderAdapter(this);
        videoFolderAdapter = new VideoFolderAdapter(this);
        folderList.setAdapter(folderAdapter);
        photoGrid.setAdapter(videoFolderAdapter);

        folderAdapter.setListener(new ItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
                // FolderAdapter has already made the tapped folder the selected one.
                videoFolderAdapter.notifyDataSetChanged();
            }
        });
        videoFolderAdapter.setListener(new ItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
                // VideoFolderAdapter has already added the photo to the selection.
                selectionAdapter.notifyDataSetChanged();
            }
        });
        selectionAdapter.setListener(new ItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object item) {
                videoFolderAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        isFromPreview = getIntent().getBooleanExtra("extra_from_preview", false);
        app = MyApplication.getInstance();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Select Photos");

        folderList = (RecyclerView) findViewById(R.id.rvFolders);
        folderList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        photoGrid = (RecyclerView) findViewById(R.id.rvPhotos);
        photoGrid.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        selectedList = (RecyclerView) findViewById(R.id.rvSelected);
        selectedList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        selectionAdapter = new ImageSelectionAdapter(this);
        selectedList.setAdapter(selectionAdapter);

        // The folders are loaded once per process; a first visit before any load reads them now.
        if (MyApplication.allFolders.isEmpty()) {
            app.onPermissionsGranted();
        }
        // FolderAdapter needs at least one folder, so with no photos only the message shows.
        if (MyApplication.allFolders.isEmpty()) {
            Log.i("jj", "ImageSelectionActivity: no photos on the device");
            findViewById(R.id.tvNoPhotos).setVisibility(View.VISIBLE);
            return;
        }
        setupAdapters();
    }

    /**
     * The arranging screen can remove photos, so both lists are redrawn on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        selectionAdapter.notifyDataSetChanged();
        if (videoFolderAdapter != null) {
            videoFolderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clear empties the selection. Done needs two photos (a video needs a transition between
     * two); then it returns RESULT_OK (-1) to the preview (request 102) or opens the arranging
     * screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_clear:
                app.clearAllSelection(this);
                selectionAdapter.notifyDataSetChanged();
                if (videoFolderAdapter != null) {
                    videoFolderAdapter.notifyDataSetChanged();
                }
                return true;
            case R.id.menu_done:
                if (app.getSelectedImages().size() < 2) {
                    Toast.makeText(this, "Select at least 2 photos to make a video", Toast.LENGTH_SHORT).show();
                } else if (isFromPreview) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    startActivity(new Intent(this, ImageEditActivity.class));
                }
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
