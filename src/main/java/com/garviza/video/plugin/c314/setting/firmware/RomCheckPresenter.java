/*
 * Asks the device SDK whether new firmware exists for one device and passes the reported new
 * version to a RomCheckView. The check runs asynchronously, and its result is delivered on the
 * Android main thread. Only the first entry of the returned list is shown.
 */
package com.garviza.video.plugin.c314.setting.firmware;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.romcheck.RomCheckResult;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RomCheckPresenter implements RomCheckContract {
    private RomCheckView view;

    public RomCheckPresenter(RomCheckView view) {
        this.view = view;
    }

    @Override
    public void checkRomVersion(String deviceId) {
        // The SDK call takes a list, so the single id is wrapped in a one-element list; only entry
        // 0 of the result is read.
        List<String> deviceIdList = new ArrayList<>();
        deviceIdList.add(deviceId);
        // observeOn moves delivery to the main thread so showNewVersion can update views.
        Velravik.get().getRomUpgradeCheckService()
                .getRomCheck(1, deviceIdList, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RomCheckResult>() {
                    @Override
                    public void call(RomCheckResult result) {
                        // A null result, or a result whose list is null, produces no callback and
                        // leaves the view as it was.
                        if (result != null) {
                            if (result.getRomCheckResult() != null) {
                                view.showNewVersion(result.getRomCheckResult().get(0).deviceRomNewVer);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // Errors are ignored
                    }
                });
    }
}
