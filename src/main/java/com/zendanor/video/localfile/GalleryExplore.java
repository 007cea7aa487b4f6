/*
 * Builds a full-screen pager and a thumbnail strip over one shared list of Media taken from
 * VelravikApplication.mediaList, and keeps the two in step: a page change selects the thumbnail, a
 * thumbnail selection turns the page, and showIndex updates the title and the counter. The list is
 * used in place, not copied, so a deletion here also shrinks the list the opener holds. Deleting
 * removes the files from storage, then the list entries, then refreshes both adapters; an emptied
 * list closes the activity.
 */
package com.zendanor.video.localfile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.ButterKnife;

import com.garviza.video.plugin.R;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.dialog.CommonDialog;
import com.zendanor.video.util.HaiqueStorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Pages through the local snapshots and clips the opener put in VelravikApplication.mediaList,
 * starting at the "currentPlayingIndex" extra; the thumbnail strip below picks a page. Tapping a
 * clip plays it in the phone's player, tapping a snapshot shows or hides the bar to select all and
 * delete.
 */
public class GalleryExplore extends BaseActivity {
    /**
     * These fields are set by ButterKnife.bind in onCreate and are null before it.
     */
    HackyViewPager mViewPager;
    ImageView mBack;
    TextView mTitle;
    Gallery mThumbGallery;
    RelativeLayout mTitlebar;
    HackyGallery mThumbGalleryBottom;
    Button mSelectAll;
    Button mDelete;
    FrameLayout mPopupBar;
    TextView mIndexTv;

    private final GlideImageLoader imageLoader = new GlideImageLoader();
    private LinkedList<Media> medias;
    private BaseAdapter thumbs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gallery_explore);
        // bind must follow setContentView, because it looks the views up in the layout just set.
        ButterKnife.bind(this);
        // A null shared list becomes an empty local one; then no page shows and delete does
        // nothing.
        medias = VelravikApplication.mediaList != null ? VelravikApplication.mediaList : new LinkedList<Media>();
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new ImageView for the media at its position, and a tap on it acts
                // on that media.
                final Media media = medias.get(position);
                ImageView page = thumbnail(media);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickPage(media);
                    }
                });
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // Pages are made again after a delete.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        // Turning a page updates the title and counter and moves the strip's selection to the same
        // position.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        thumbs = new BaseAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public Object getItem(int position) {
                return medias.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumb = thumbnail(medias.get(position));
                // Thumbnails are square, as wide as the strip is high; a new view is made on each
                // call and convertView is not reused.
                int size = mThumbGalleryBottom.getLayoutParams().height;
                thumb.setLayoutParams(new Gallery.LayoutParams(size, size));
                return thumb;
            }
        };
        mThumbGalleryBottom.setAdapter(thumbs);
        // Selecting a thumbnail turns the pager to the same position.
        mThumbGalleryBottom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The start index is clamped to the list: an extra of 7 with 5 media gives min(7, 4) = 4;
        // with no media min(x, -1) = -1 and max(0, -1) = 0, and showIndex then returns at once.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("currentPlayingIndex", 0), medias.size() - 1));
        mViewPager.setCurrentItem(index, false);
        showIndex(index);
    }

    private ImageView thumbnail(Media media) {
        ImageView view = new ImageView(this);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageLoader.displayImage(this, media.getUri().getPath(), view, 0, 0);
        return view;
    }

    private void showIndex(int position) {
        if (medias.isEmpty()) {
            return;
        }
        // The title is the file's last-modified time, formatted as yyyy-MM-dd HH:mm:ss.
        File file = new File(medias.get(position).getUri().getPath());
        mTitle.setText(DateUtils2.formatTime(file.lastModified(), "yyyy-MM-dd HH:mm:ss", null));
        // The counter is one-based: position 2 of 10 media shows "3/10".
        mIndexTv.setText((position + 1) + "/" + medias.size());
        // The strip is moved only when it is not already there, so the pager and the strip stop
        // calling each other once both agree.
        if (mThumbGalleryBottom.getSelectedItemPosition() != position) {
            mThumbGalleryBottom.setSelection(position);
        }
    }

    /**
     * A clip's thumbnail stands for the clip: HaiqueVideoThumb/x.png for HaiqueVideo/x.mp4.
     */
    private static String clipOf(Media media) {
        return media.getUri().getPath().replace("HaiqueVideoThumb", "HaiqueVideo").replace(".png", ".mp4");
    }

    private void onClickPage(Media media) {
        // A clip opens in whatever player the system picks for its mp4; a snapshot tap shows or
        // hides the bar with select-all and delete.
        if (media.getMediaType() == MediaType.RECORD) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + clipOf(media)), "video/mp4");
            startActivity(intent);
        } else {
            mPopupBar.setVisibility(mPopupBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            mPopupBar.setVisibility(View.GONE);
        } else if (id == R.id.select_all) {
            // The select-all state is flipped and copied to every media; the flag lives on the
            // Media objects, so it stays on the shared list.
            mSelectAll.setSelected(!mSelectAll.isSelected());
            for (Media media : medias) {
                media.setSelected(mSelectAll.isSelected());
            }
        } else if (id == R.id.delete && !medias.isEmpty()) {
            CommonDialog.create(this).setTitleTextRes(R.string.sure_you_want_to_delete)
                    .setListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, View button, CommonDialog.ButtonType type) {
                            if (type == CommonDialog.ButtonType.OK) {
                                deleteSelected();
                            }
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * The onClick without arguments closes the gallery.
     */
    public void onClick() {
        finish();
    }

    /**
     * Deletes the selected media, or the one shown when none is selected; a clip goes with its
     * thumbnail. The gallery closes when nothing is left.
     */
    private void deleteSelected() {
        List<Media> gone = new ArrayList<>();
        for (Media media : medias) {
            if (media.isSelected()) {
                gone.add(media);
            }
        }
        // With nothing selected, only the page on screen is deleted.
        if (gone.isEmpty()) {
            gone.add(medias.get(mViewPager.getCurrentItem()));
        }
        for (Media media : gone) {
            HaiqueStorageUtil.deleteFileByPath(media.getUri().getPath());
            // For a clip the list holds the thumbnail path, so the clip file is derived with
            // clipOf and deleted too.
            if (media.getMediaType() == MediaType.RECORD) {
                HaiqueStorageUtil.deleteFileByPath(clipOf(media));
            }
        }
        // The entries leave the shared list only after their files were deleted.
        medias.removeAll(gone);
        // An empty list closes the activity before any adapter is refreshed.
        if (medias.isEmpty()) {
            finish();
            return;
        }
        // The select-all button and the bar are reset, since the selected media are gone.
        mSelectAll.setSelected(false);
        mPopupBar.setVisibility(View.GONE);
        // With POSITION_NONE every page is rebuilt, so no page keeps showing a removed media.
        mViewPager.getAdapter().notifyDataSetChanged();
        thumbs.notifyDataSetChanged();
        // The index shown is the pager's position as it stands after the refresh.
        showIndex(mViewPager.getCurrentItem());
    }
}
