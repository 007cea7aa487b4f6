/*
 * Lists the current account's snapshot images and recorded clips grouped by date in a
 * RecyclerView, with an edit mode for selecting and deleting them. On each resume the storage
 * directories are scanned on an IO thread, and the resulting date-keyed TreeMap is delivered on
 * the main thread, which either shows the empty tip or installs a fresh MediaAdapter. The activity
 * and its inner adapter share the editMode, cardMode, allSelected and selectedCount fields: the
 * adapter recomputes selectedCount, and the activity reads it for the count label and the delete
 * button state. Deleting removes files from storage, prunes empty date groups, and then the
 * confirm dialog switches edit mode off.
 */
package com.zendanor.video.localfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.VelravikApplication;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garviza.video.plugin.R;
import com.velravik.player.DisplayUtil;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.ui.CardMode;
import com.velravik.ui.FlexMediaCard;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.zendanor.video.base.context.BaseActivity;
import com.zendanor.video.dialog.CommonDialog;
import com.zendanor.video.util.HaiqueStorageUtil;
import com.zendanor.video.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FileExplore extends BaseActivity {
    private CommonDialog dialog;
    @BindView(R.id.recycle_view)
    RecyclerView mRecycleView;
    /**
     * Root of the inflated layout, passed to setContentView.
     */
    private View contentView;
    private MediaAdapter adapter;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.popup_bar)
    View mPopupBar;
    @BindView(R.id.select_all)
    Button mSelectAllBtn;
    @BindView(com.velravik.ui.R.id.delete)
    Button mDeleteBtn;

    public static void start(Context context){
        context.startActivity(new Intent(context, FileExplore.class));
    }
    /**
     * True when every item is selected; it drives the select-all button's selected state and,
     * through updateDeleteState, the delete button.
     */
    private boolean allSelected;

    @BindView(R.id.select_num)
    TextView mSelectNumTv;
    /**
     * Written by the adapter's selectAllItems and isAllSelected, and read whenever the "selected N
     * items" label is built.
     */
    private int selectedCount;
    @BindView(R.id.tv_nofile_tip)
    TextView mTvNofile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = getLayoutInflater().inflate(R.layout.activity_file_explore, null);
        setContentView(contentView);

        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout; the bound fields stay null until then.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String accountName = VelravikApplication.getInstance().getUserAccount();
        // Rescans on every resume rather than once in onCreate, so files changed while this screen
        // was hidden are shown; each successful non-empty scan replaces the adapter.
        scanFiles(accountName);


        // The scan result is posted to the main thread and arrives after this method returns, so
        // the layout manager is in place before setAdapter runs.
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        LogUtil.e("FileExplore", "onResume: ");

    }

    private void scanFiles(String accountName) {
        LogUtil.e("FileExplore", "scanFiles accountName : " + accountName);
        // Called before the scan subscribes; its counterpart unsetDeleteShareListener runs only in
        // onCompleted, so it is not reached when the scan fails.
        onShareDeleteHook();
        // Doing the grouping inside map() lets subscribeOn(io) move the file listing off the main
        // thread, while observeOn hands the map back to the UI thread where views may be touched.
        Observable.just(accountName).map(new Func1<String, TreeMap<String, List<Media>>>() {
            @Override
            public TreeMap<String, List<Media>> call(String accountName) {
                return buildMediaMap(accountName);
            }

            public TreeMap<String, List<Media>> buildMediaMap(String accountName) {
                // groupByDate runs first on the snapshot directory as IMAGE media, and its map is
                // passed to groupFiles along with the video thumbnail directory tagged RECORD; the
                // single TreeMap returned is what the list shows.
                return MediaGrouper.groupFiles(HaiqueStorageUtil.getVideoThumbDir(accountName),
                        MediaGrouper.groupByDate(HaiqueStorageUtil.getSnapshotDir(accountName), MediaType.IMAGE),
                        MediaType.RECORD);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TreeMap<String, List<Media>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.e("FileExplore", "scanFiles onCompleted : ");
                        unsetDeleteShareListener();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logs, so a failed scan leaves the previous adapter and visibility
                        // as they were.
                        LogUtil.e("FileExplore", "scanFiles Throwable : " + e.getMessage());
                    }

                    public void handleScanResult(TreeMap<String, List<Media>> mediaMap) {
                        // An empty key set means no dates at all; the list is hidden but the
                        // adapter field keeps whatever it held before.
                        if (mediaMap.keySet().isEmpty()) {
                            showEmptyState();
                        } else {
                            // A new adapter per scan means earlier selections are not carried
                            // over.
                            adapter = new MediaAdapter(mediaMap);
                            onCruiseConfSaved();
                        }
                    }

                    @Override
                    public void onNext(TreeMap<String, List<Media>> stringListTreeMap) {
                        handleScanResult(stringListTreeMap);
                    }
                });
    }



    /**
     * Shows the list with the newly built adapter; if edit mode was on before the rescan it is
     * toggled off, so the new cards and the toolbar start in read mode together.
     */
    private void onCruiseConfSaved() {
        mTvNofile.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.VISIBLE);
        mRecycleView.setAdapter(adapter);
        if (editMode) {
            toggleEditMode();
        }
    }

    private void showEmptyState() {
        mTvNofile.setVisibility(View.VISIBLE);
        mRecycleView.setVisibility(View.GONE);
    }

    private boolean editMode;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    /**
     * Changed together with editMode in toggleEditMode and pushed to cards both in that loop and
     * in onBindViewHolder.
     */
    private CardMode cardMode;

    /**
     * Back leaves edit mode first and finishes the activity only when already in read mode.
     */
    @OnClick({R.id.back, com.velravik.ui.R.id.delete, R.id.select_all, R.id.tv_edit})
    public void onClick(View view) {
        switch ( view.getId()) {
            case R.id.back:
                if(editMode){
                    toggleEditMode();
                }else{
                    finish();
                }
                break;
            case R.id.select_all:
                // Flips the current allSelected state.
                selectAll(!allSelected);
                break;
            case com.velravik.ui.R.id.delete:
                adapter.confirmDelete();
                break;
            case R.id.tv_edit:
                toggleEditMode();
                break;
        }
    }

    private void selectAll(boolean isChecked){
        // Refuses with a toast when no adapter exists yet or it has no date groups.
        if (adapter == null||adapter.groups.size()<=0){
            ToastUtil.showToastResource(this,R.string.local_files_empty);
        }else{
            // updateDeleteState must run first because it stores isChecked into allSelected, which
            // selectAllItems then reads; selectAllItems also recomputes selectedCount before the
            // label is built from it.
            updateDeleteState(isChecked);
            adapter.selectAllItems(allSelected);
            setSelectedCountText(getString(R.string.selected)+selectedCount+ getString(R.string.item));
        }
    }

    /**
     * Stores the select-all flag and sets the delete button to full opacity and enabled when true,
     * or 0.2 alpha and disabled otherwise; refreshSelectionUi may override the button afterwards
     * from the actual count.
     */
    private void updateDeleteState(boolean isChecked) {
        allSelected = isChecked;
        mSelectAllBtn.setSelected(allSelected);
        if (allSelected) {
            mDeleteBtn.setAlpha(1f);
            mDeleteBtn.setEnabled(true);
        } else {
            mDeleteBtn.setAlpha(0.2f);
            mDeleteBtn.setEnabled(false);
        }
    }

    private void toggleEditMode() {
        // Without an adapter a toast is shown and the mode stays unchanged.
        if (adapter==null||adapter.groups==null||adapter.groups.size()<0){
            ToastUtil.showToastResource(this,R.string.local_files_empty);
            return;
        }
        editMode = !editMode;
        if (editMode) {
            cardMode = CardMode.EDIT;
            tvEdit.setVisibility(View.GONE);
            mBack.setImageResource(R.drawable.icon_close);
            setPopupBarVisibility(View.VISIBLE);
            // Adds 60dp of bottom padding while the popup bar is visible.
            mRecycleView.setPadding(0, 0, 0, DisplayUtil.dpToPx(this,60.0F));
            setSelectedCountText(getString(R.string.selected)+selectedCount+ getString(R.string.item));
        } else {
            cardMode = CardMode.READ;
            tvEdit.setVisibility(View.VISIBLE);
            mBack.setImageResource(R.drawable.icon_back);
            setPopupBarVisibility(View.GONE);
            mRecycleView.setPadding(0, 0, 0, 0);
            // Leaving edit mode clears every selection and resets selectedCount to 0; editMode is
            // already false here, so the label shows the local file title instead of a count.
            selectAll(false);
            setTitle(R.string.local_file);

        }
        // Only cards currently attached are updated here; cards bound later receive cardMode in
        // onBindViewHolder. The cast holds because onCreateViewHolder creates nothing but
        // FlexMediaCard views.
        for (int i = 0; i < mRecycleView.getChildCount(); i++) {
            ((FlexMediaCard) mRecycleView.getChildAt(i)).setCardMode(cardMode);
        }
    }

    /**
     * The parameter is the label text; outside edit mode it is ignored and the local file title is
     * shown.
     */
    public void setSelectedCountText(String selectedCount) {
        if(editMode){
            mSelectNumTv.setText(selectedCount);
        }else{
            mSelectNumTv.setText(R.string.local_file);
        }
    }


    private void setPopupBarVisibility(int visibility) {
        mPopupBar.setVisibility(visibility);
    }

    /**
     * Shows one FlexMediaCard per date: position i pairs dates[i] with groups[i], so the two lists
     * must keep the same length and order.
     */
    private  class MediaAdapter extends RecyclerView.Adapter {
        private List<String> dates;
        private List<List<Media>> groups;

        public MediaAdapter(TreeMap<String, List<Media>> mediaMap) {
            LogUtil.e("FileExplore", "FileExploreAdapter: ");

            fillData(mediaMap);
        }

        /**
         * Iterates the TreeMap in ascending key order, and sorts each list in place by Media's
         * natural ordering, so the lists held by the map change too.
         */
        private void fillData(TreeMap<String, List<Media>> mediaMap) {
            dates = new ArrayList<>();
            groups = new ArrayList<>();
            for (String date : mediaMap.keySet()) {
                LogUtil.e("FileExplore", "date: " + date);
                dates.add(date);
                sortMedia(mediaMap.get(date));
                groups.add(mediaMap.get(date));
            }
        }

        private void sortMedia(List<Media> mediaList) {
            Collections.sort(mediaList);
        }

        public void clearData() {
            dates.clear();
            groups.clear();
        }

        /**
         * Marks every item and counts it; groups of 3 and 2 items give selectedCount 5 when
         * selecting and 0 when clearing.
         */
        public void selectAllItems(boolean isChecked) {
            selectedCount = 0;
            for (List<Media> itemMediaList : groups) {
                for (Media itemMedia : itemMediaList) {
                    itemMedia.setSelected(isChecked);
                    if (isChecked) {
                        selectedCount++;
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Recounts selectedCount as a side effect; returns false when there are no groups,
         * otherwise true only if no item is unselected. Groups [selected, unselected] and
         * [selected] give false with selectedCount 2.
         */
        public boolean isAllSelected() {
            selectedCount = 0;
            boolean retValue = false;
            if (groups.isEmpty()) {
                return retValue;
            } else {
                retValue = true;
            }

            for (List<Media> itemMediaGroup : groups) {
                for (Media itemMedia : itemMediaGroup) {
                    if (!itemMedia.isSelected()) {
                        retValue = false;
                    } else
                        selectedCount++;
                }
            }

            return retValue;
        }

        public void deleteSelected() {
            // Walks groups from the end so removing index i from dates and groups does not shift
            // the indices still to be visited.
            for (int i = groups.size() - 1; i >= 0; i--) {
                List<Media> itemMediaGroup = groups.get(i);
                // Selected items are collected and removed after the inner loop, because removing
                // from a list while iterating it with for-each throws
                // ConcurrentModificationException.
                List<Media> itemMediaSub2RemoveList = new ArrayList<>();

                for (Media itemMedia2Delete : itemMediaGroup) {
                    if (itemMedia2Delete.isSelected()) {
                        // delete media file according to its type
                        if(itemMedia2Delete.getMediaType() == MediaType.IMAGE){
                            // An image has only its own file; a record deletes its thumbnail and
                            // also the video file derived by getVideoPath.
                            HaiqueStorageUtil.deleteFileByPath(itemMedia2Delete.getUri().getPath());
                        } else {
                            HaiqueStorageUtil.deleteFileByPath(itemMedia2Delete.getUri().getPath());
                            HaiqueStorageUtil.deleteFileByPath(getVideoPath(itemMedia2Delete));
                        }
                        itemMediaSub2RemoveList.add(itemMedia2Delete);
                    }
                }

                itemMediaGroup.removeAll(itemMediaSub2RemoveList);
                // delete date group label if no media item in this group
                if (itemMediaGroup.size() == 0) {
                    dates.remove(i);
                    groups.remove(itemMediaGroup);
                }
            }
            notifyDataSetChanged();
            // Recomputes the count, label and buttons from the remaining items.
            refreshSelectionUi();
            // Once the last group is gone, edit mode is toggled and the empty tip replaces the
            // list.
            if(groups.size() == 0){
                toggleEditMode();
                showEmptyState();
            }


        }

        /**
         * Only the OK button deletes, shows the success toast and leaves edit mode; every button
         * dismisses the dialog.
         */
        public void confirmDelete(){
            dialog = CommonDialog.create(FileExplore.this)
                    .setTitleTextRes(R.string.sure_you_want_to_delete)
                    .setListener(new CommonDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(CommonDialog dialog, View view, CommonDialog.ButtonType type) {
                            if (type == CommonDialog.ButtonType.OK) {
                                adapter.deleteSelected();
                                ToastUtil.showToastResource(getApplicationContext(), R.string.delete_success);

                                if (editMode) {
                                    toggleEditMode();
                                }


                            }
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every holder wraps a bare FlexMediaCard, so viewType is ignored and binding casts
            // itemView back to FlexMediaCard.
            FlexMediaCard vCard = new FlexMediaCard(parent.getContext());
            vCard.setOnItemSelectChangedListener(new FlexMediaCard.OnItemSelectChangedListener() {
                @Override
                public void onSelect(Media media) {
                    // Any single selection change recounts over the whole adapter.
                    refreshSelectionUi();
                }
            });
            return new MediaViewHolder(vCard);
        }

        /**
         * isAllSelected runs first because it refreshes selectedCount, which the rest reads. With
         * 2 of 5 selected, updateDeleteState(false) disables the delete button, then the count
         * check re-enables it because the count is 2.
         */
        public void refreshSelectionUi() {
            if (isAllSelected()) {
                updateDeleteState(true);
            } else {
                updateDeleteState(false);
            }

            if (selectedCount == 0) {
                mDeleteBtn.setAlpha(0.2f);
                mDeleteBtn.setEnabled(false);
            } else {
                mDeleteBtn.setAlpha(1f);
                mDeleteBtn.setEnabled(true);
            }

            mSelectNumTv.setText(getString(R.string.selected) + selectedCount + getString(R.string.item));
            // setSelectedCountText overwrites the label set just above with the title when not in
            // edit mode.
            setSelectedCountText(getString(R.string.selected)+selectedCount+ getString(R.string.item));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The same position indexes both parallel lists.
            String date = dates.get(position);
            List<Media> mediaList = groups.get(position);
            ((FlexMediaCard) holder.itemView).setData(date, mediaList);

            ((FlexMediaCard) holder.itemView).setCardMode(cardMode);
            // Listeners are set again on every bind because a recycled card may now show another
            // date's group.
            bindItemClick(holder);
            bindLongClick(holder);
        }

        private void bindItemClick(RecyclerView.ViewHolder holder) {
            ((FlexMediaCard) holder.itemView).setOnItemClickListener(new FlexMediaCard.OnItemClickListener() {
                @Override
                public void onItemClick(Media media) {
                    Intent intent = new Intent(FileExplore.this, GalleryExplore.class);
                    // The whole list is flattened in display order into a static field read by
                    // GalleryExplore, and the clicked item's index in it is passed; groups of 3
                    // and 2 items, clicking the first item of the second group, give index 3.
                    VelravikApplication.mediaList = flattenGroups(groups);
                    intent.putExtra("currentPlayingIndex", VelravikApplication.mediaList.indexOf(media));
                    startActivity(intent);
                }
            });
        }

        private void bindLongClick(RecyclerView.ViewHolder holder) {
            ((FlexMediaCard) holder.itemView).setOnItemLongClickListener(new FlexMediaCard.OnItemLongClickListener() {
                @Override
                public void onLongClick() {
                    // A long press enters edit mode only from read mode.
                    if(!editMode)
                        toggleEditMode();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 before fillData has run or when no dates remain.
            return (dates == null || dates.size() == 0) ? 0 : dates.size();
        }


        public String getVideoPath(Media itemMedia) {
            // Derives a record's video path from its thumbnail uri: ".../HaiqueVideoThumb/a.png"
            // becomes ".../HaiqueVideo/a.mp4"; String.replace changes every occurrence of each
            // text.
            return itemMedia.getUri().getPath().replace("HaiqueVideoThumb","HaiqueVideo").replace(".png",".mp4");
        }

        /**
         * Concatenates the groups in display order, so flat indices match what the user sees.
         */
        LinkedList<Media> flattenGroups(List<List<Media>> groups) {
            LinkedList<Media> mediaList = new LinkedList<>();
            for (List<Media> subGroup:
                 groups) {
                mediaList.addAll(subGroup);

            }
            return mediaList;
        }

        /**
         * Holds only the card view; all binding is done on the FlexMediaCard itself.
         */
        class MediaViewHolder extends RecyclerView.ViewHolder {
            public MediaViewHolder(View itemView) {
                super(itemView);
            }
        }

    }
}
