/*
 * Drives the face settings screen by turning each request into one FaceService call whose result
 * is observed on the Android main thread and handed to the FaceSettingView given to the
 * constructor. On success every method calls one view callback. setFaceFuncStatus reports both
 * outcomes through showFuncStatusChange; in every other method, failures reach showError2 as the
 * PlatformApiError description (the error code in addUserFace) or as an empty string for any other
 * throwable. Besides the view, renameUserFace and queryUserFaceInfos write into the shared
 * VelravikApplication.faceUserNames map, keyed by face id. No method depends on another having run
 * first.
 */
package com.zendanor.video.settings.face.presenter;

import app.VelravikApplication;

import com.velravik.sdk.platform.constant.message.FaceFuncStatus;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.velravik.sdk.platform.result.v5.message.AddUserFaceResult;
import com.velravik.sdk.platform.result.v5.message.DeleteUserFaceImageResult;
import com.velravik.sdk.platform.result.v5.message.DeleteUserFaceInfoResult;
import com.velravik.sdk.platform.result.v5.message.GetUserFaceFuncStatusResult;
import com.velravik.sdk.platform.result.v5.message.GetUserFaceListResult;
import com.velravik.sdk.platform.result.v5.message.QueryUserFaceInfosResult;
import com.velravik.sdk.platform.result.v5.message.UpdateUserFaceFuncStatusResult;
import com.velravik.sdk.platform.result.v5.message.UpdateUserFaceInfoResult;
import com.velravik.sdk.platform.service.v5.FaceService;
import com.velravik.sdk.throwable.PlatformApiError;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.settings.face.FaceSettingView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FacePresenterImpl implements FacePresenter {

    /**
     * Receives every success and error callback; it is set once by the constructor and never
     * replaced.
     */
    private FaceSettingView view;

    public FacePresenterImpl(FaceSettingView view) {
        this.view = view;
    }

    @Override
    public void loadFaceFuncStatus(final String faceId) {
        // The service takes a list of ids, so the single faceId is wrapped in a one-element list.
        final List<String> faceIdList = new ArrayList<>();
        faceIdList.add(faceId);
        FaceService.getService().getUserFaceFuncStatus(123, faceIdList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetUserFaceFuncStatusResult>() {
                    @Override
                    public void call(GetUserFaceFuncStatusResult result) {
                        // Logs the entry found for the requested faceId before it is unwrapped.
                        LogUtil.d("dev","--get--"+String.valueOf(result.mFaceInfoMap.get(faceId)));
                        // Only the entry keyed by the requested faceId is read, and its getValue()
                        // int is what the view shows as the status.
                        view.showFaceFuncStatus(result.mFaceInfoMap.get(faceId).getValue());
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable e) {
                        // A PlatformApiError carries a readable description; any other throwable
                        // reaches the view as an empty message.
                        if (e instanceof PlatformApiError) {
                            view.showError2(((PlatformApiError) e).getErrorDescription());
                        } else {
                            view.showError2("");

                        }
                    }
                });

    }

    @Override
    public void setFaceFuncStatus(final String faceId, final int status) {
        // Status 0 is sent as FaceFuncStatus.OFF and every other value as ON, so 1 and 2 both
        // switch the function on.
        FaceService.getService()
                .updateUserFaceFuncStatus(123, faceId, (status == 0) ? FaceFuncStatus.OFF : FaceFuncStatus.ON)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UpdateUserFaceFuncStatusResult>() {
                    @Override
                    public void call(UpdateUserFaceFuncStatusResult updateUserFaceFuncStatusResult) {
                        // The reported text follows the requested status, not the result object: 1
                        // gives "open" and any other value, 0 included, gives "close".
                        if (status == 1) {
                            view.showFuncStatusChange("open");
                        } else view.showFuncStatusChange("close");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Errors also go to showFuncStatusChange rather than showError2, so the
                        // view gets success and failure text through one callback; non-platform
                        // errors send a fixed message.
                        if (e instanceof PlatformApiError) {
                            view.showFuncStatusChange(((PlatformApiError) e).getErrorDescription());
                        } else view.showFuncStatusChange("Not platformApiError");
                    }
                });
    }

    @Override
    public void loadUserFaces() {
        FaceService.getService().getUserFaceList(123)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetUserFaceListResult>() {
                    @Override
                    public void call(GetUserFaceListResult result) {
                        // Sorts the returned list in place by face name, so the view receives the
                        // same list object already ordered.
                        Collections.sort(result.faceUserInfoList, new Comparator() {
                            @Override
                            public int compare(Object obj1, Object obj2) {
                                return compareInfos((UserFaceInfo) obj1, (UserFaceInfo) obj2);
                            }

                            public int compareInfos(UserFaceInfo info1, UserFaceInfo info2) {
                                Locale locale = Locale.CHINA;
                                // A Collator for Locale.CHINA orders names by that locale's
                                // collation rules instead of raw char codes; a new instance is
                                // fetched for each comparison.
                                Comparator cmp = Collator.getInstance(locale);
                                return cmp.compare(info1.getUserFaceName(), info2.getUserFaceName());
                            }
                        });
                        view.showUserFaces(result.faceUserInfoList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // Errors other than PlatformApiError reach the view as an empty message.
                        if (e instanceof PlatformApiError) {
                            view.showError2(((PlatformApiError) e).getErrorDescription());
                        } else view.showError2("");
                    }
                });
    }

    @Override
    public void deleteUserFace(UserFaceInfo item, final int position) {
        final List<String> faceIdList = new ArrayList<>();
        // Only the id of the first relation is sent, so the item must have at least one entry in
        // getUserFaceRelationList(); otherwise get(0) throws before any request is made.
        faceIdList.add(item.getUserFaceRelationList().get(0).getUserFaceId());
        // The delete request carries both the face name and the one-id list.
        FaceService.getService()
                .deleteUserFaceInfo(123, item.getUserFaceName(), faceIdList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeleteUserFaceInfoResult>() {
                    @Override
                    public void call(DeleteUserFaceInfoResult deleteUserFaceInfoResult) {
                        // The caller's position is passed back unchanged so the view can remove
                        // that row; the result object is not read.
                        view.onUserFaceDeleted(position);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (e instanceof PlatformApiError) {
                            view.showError2(((PlatformApiError) e).getErrorDescription());
                        } else view.showError2("");
                    }
                });
    }

    /**
     * Public but not part of FacePresenter, so only callers that hold a FacePresenterImpl can use
     * it; the same faceIds list is handed back to the view on success.
     */
    public void deleteUserFaceImages(final List<String> faceIds) {
        FaceService.getService()
                .deleteUserFaceImage(123, faceIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeleteUserFaceImageResult>() {
                    @Override
                    public void call(DeleteUserFaceImageResult deleteUserFaceImageResult) {
                        view.onUserFaceImagesDeleted(faceIds);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (e instanceof PlatformApiError) {
                            view.showError2(((PlatformApiError) e).getErrorDescription());
                        } else view.showError2("");
                    }
                });
    }


    @Override
    public void renameUserFace(final String faceId, final String newName) {
        List<String> faceIdList = new ArrayList<>();
        faceIdList.add(faceId);
        // Renames through a one-element id list, and faceId itself is kept for the cache write on
        // success.
        FaceService.getService().updateUserFaceInfo(123, faceIdList, newName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UpdateUserFaceInfoResult>() {
                    @Override
                    public void call(UpdateUserFaceInfoResult updateUserFaceInfoResult) {
                        // The shared name cache is updated before the view is told, so a view that
                        // reads faceUserNames in onUserFaceInfoUpdated already sees newName.
                        VelravikApplication.faceUserNames.put(faceId,newName);
                        view.onUserFaceInfoUpdated(newName);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (e instanceof PlatformApiError) {
                            view.showError2(((PlatformApiError) e).getErrorDescription());
                        } else view.showError2("");
                    }
                });
    }


    @Override
    public void queryUserFaceInfos(List<String> faceIds) {
        // The id list is passed straight through, and the reply maps each face id to its
        // UserFaceInfo.
        FaceService.getService().queryUserFaceInfos(123, faceIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<QueryUserFaceInfosResult>() {
                    @Override
                    public void call(QueryUserFaceInfosResult result) {
                        // cache the queried names by face id
                        Map<String,UserFaceInfo>map=result.mFaceInfoMap;
                        // Each returned face id overwrites any earlier cached name under the same
                        // key; ids absent from the result keep their old entries.
                        Set keys=map.keySet();
                        Iterator it= keys.iterator();
                        while (it.hasNext()){
                            String key = (String) it.next();
                            VelravikApplication.faceUserNames.put(key,map.get(key).getUserFaceName());
                        }
                        // Passes null instead of a list, so showUserFaces must accept null; the
                        // fresh names are reached through faceUserNames rather than through this
                        // argument.
                        view.showUserFaces(null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (e instanceof PlatformApiError) {
                            view.showError2(((PlatformApiError) e).getErrorDescription());
                        } else view.showError2("");
                    }
                });
    }

    @Override
    public void addUserFace(final String nickName, String imgPath, final String faceId) {
        FaceService.getService().addUserFace(0, nickName, imgPath, faceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AddUserFaceResult>() {
                    @Override
                    public void call(AddUserFaceResult addUserFaceResult) {
                        LogUtil.d("dev","---HQfrsAddFaceUsers---");
                        // The faceId argument is returned to the view rather than anything read
                        // from AddUserFaceResult.
                        view.onUserFaceAdded(faceId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (e instanceof PlatformApiError) {
                            // Here the numeric platform error code, made a string by concatenating
                            // it with "", is shown instead of the description used elsewhere.
                            view.showError2(((PlatformApiError) e).getPlatformErrorCode() + "");
                        } else view.showError2("");
                    }
                });
    }
}
