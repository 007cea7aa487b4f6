/*
 * Runs on the IntentService worker thread: a CMD_PROTECT intent rebuilds the app's shared media
 * list from the current user's snapshot and video-thumbnail folders. Images are grouped by date
 * first, that grouping is passed along with the thumbnail folder to build the date-keyed map, and
 * its lists are flattened into one list stored on the application class.
 */
package com.zendanor.video.util;

import android.app.IntentService;
import android.content.Intent;

import app.VelravikApplication;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.ui.Media;
import com.velravik.ui.MediaType;
import com.zendanor.video.localfile.MediaGrouper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ProtectService extends IntentService {

    public static final int CMD_PROTECT = 1;

    public ProtectService() {
        super("MediaProtectService");
    }

    public ProtectService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without a "CMD" extra read as 0 and do nothing.
        int cmd = intent.getIntExtra("CMD", 0);
        switch (cmd){
            case CMD_PROTECT:{
                loadMediaList();
            }
            default:break;
        }
    }

    private void loadMediaList() {
        // Depends on a logged-in user in UserCache, because the storage folders are chosen per
        // account name.
        String username = UserCache.getCache().getUser().getUserAccountName();
        TreeMap<String, List<Media>> imageMediaMap = MediaGrouper.groupByDate(HaiqueStorageUtil.getSnapshotDir(username), MediaType.IMAGE);
        Map<String, List<Media>> videoMediaMap = MediaGrouper.groupFiles(HaiqueStorageUtil.getVideoThumbDir(username), imageMediaMap, MediaType.RECORD);
        List<List<Media>> groupedMedia = new ArrayList<>();
        // Dates are walked in the iteration order of the returned map, which sets the order of the
        // final list.
        Set<String> dateSet = videoMediaMap.keySet();
        for (String date : dateSet) {
            LogUtil.e("onDataUpdate", "date: " + date);
            groupedMedia.add(videoMediaMap.get(date));
        }
        // Replaces the shared list wholesale on each run rather than merging into it.
        VelravikApplication.mediaList = flattenMedia(groupedMedia);
    }
    /**
     * Concatenates the day lists in order into one LinkedList, keeping each day's internal order.
     */
    LinkedList<Media> flattenMedia(List<List<Media>> groupMediaList) {
        LinkedList<Media> flattenMedia = new LinkedList<>();
        for (List<Media> daySection : groupMediaList) {
            flattenMedia.addAll(daySection);
        }
        return flattenMedia;
    }
}
