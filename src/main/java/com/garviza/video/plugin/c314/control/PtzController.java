/*
 * Turns rocker directions and direct PTZ codes into device control requests sent through the
 * Velravik device SDK. Before sending, rocker moves are remapped by adjustForFlip according to the
 * player's current camera orientation. Requests run on the io scheduler and their results come
 * back on the Android main thread. There the listener hears of a completed stop or of a failure
 * carrying code 20181. Both sending methods target channel 1.
 */
package com.garviza.video.plugin.c314.control;

import com.velravik.player.SPlayer;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.PtzCtrlRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.widget.RockerView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PtzController {
    private SPlayer player;
    /**
     * May be null, and every callback checks it before use.
     */
    private PtzControlListener listener;
    public PtzController(SPlayer player, PtzControlListener listener) {
        this.player = player;
        this.listener = listener;
    }

    /**
     * Does nothing when no player or device is set, since the orientation is read from the player.
     */
    public void moveByRocker(Device device, RockerView.Direction direction) {
        if (player == null || device == null) {
            return;
        }
        // A direction outside the listed cases keeps this default and sends MOVE_RIGHT.
        PTZ ptz = PTZ.MOVE_RIGHT;
        switch (direction) {
            case DIRECTION_RIGHT:
                ptz = PTZ.MOVE_RIGHT;
                ptz = adjustForFlip(ptz, player.getmCameraOrientation());
                break;
            case DIRECTION_LEFT:
                ptz = PTZ.MOVE_LEFT;
                ptz = adjustForFlip(ptz, player.getmCameraOrientation());
                break;
            case DIRECTION_UP:
                ptz = PTZ.MOVE_UP;
                ptz = adjustForFlip(ptz, player.getmCameraOrientation());
                break;
            case DIRECTION_DOWN:
                ptz = PTZ.MOVE_DOWN;
                ptz = adjustForFlip(ptz, player.getmCameraOrientation());
                break;
            // STOP has no direction, so no flip adjustment is applied.
            case DIRECTION_CENTER:

                ptz = PTZ.STOP;
                break;
            default:
                break;
        }
        PtzCtrlRequest ptzCtrlRequest = new PtzCtrlRequest();
        ptzCtrlRequest.setCh_no(1);
        ptzCtrlRequest.setCode(ptz);
        // Captured so the success callback can tell a stop from a move. Only a completed stop
        // reaches onPtzStopped.
        final PTZ finalPtz = ptz;
        Velravik.get().getDeviceSdk().command().ptzCtrl(device.getCmdDeviceInfo(), ptzCtrlRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onResponse((BaseCmdResponse)o);
                    }

                    public void onResponse(BaseCmdResponse cmdResponse) {
                        if (listener != null && finalPtz == PTZ.STOP) {
                            listener.onPtzStopped();
                        }
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onFailure((Throwable)o);
                    }

                    public void onFailure(Throwable throwable) {
                        // Only a BaseCmdResponse error with code 20181 is reported. Other failures
                        // are dropped.
                        if (throwable instanceof BaseCmdResponse && ((BaseCmdResponse) throwable).getCode() == 20181) {
                            if (listener != null) {
                                listener.onPtzCommandFailed();
                            }
                        }
                    }
                });

    }

    /**
     * HORIZONTAL swaps left and right, VERTICAL swaps up and down, and TURN180 swaps both.
     * UPRIGHT, a null flip and any move not listed, such as STOP, come back unchanged. For
     * example, MOVE_UPRIGHT under TURN180 becomes MOVE_DOWNLEFT.
     */
    public static PTZ adjustForFlip(PTZ movement, FlipType flip) {
        if (flip == FlipType.UPRIGHT ) {
            return movement;
        }
        // A horizontal flip leaves MOVE_UP and MOVE_DOWN as they are.
        if (flip == FlipType.HORIZONTAL) {
            if (movement == PTZ.MOVE_LEFT) {
                movement = PTZ.MOVE_RIGHT;
            } else if (movement == PTZ.MOVE_RIGHT) {
                movement = PTZ.MOVE_LEFT;
            } else if (movement == PTZ.MOVE_DOWNRIGHT) {
                movement = PTZ.MOVE_DOWNLEFT;
            } else if (movement == PTZ.MOVE_DOWNLEFT) {
                movement = PTZ.MOVE_DOWNRIGHT;
            } else if (movement == PTZ.MOVE_UPRIGHT) {
                movement = PTZ.MOVE_UPLEFT;
            } else if (movement == PTZ.MOVE_UPLEFT) {
                movement = PTZ.MOVE_UPRIGHT;
            }
        } else if (flip == FlipType.VERTICAL) {
            // A vertical flip leaves MOVE_LEFT and MOVE_RIGHT as they are. Diagonals flip only
            // their vertical part, so MOVE_DOWNRIGHT becomes MOVE_UPRIGHT.
            if (movement == PTZ.MOVE_UP) {
                movement = PTZ.MOVE_DOWN;
            } else if (movement == PTZ.MOVE_DOWN) {
                movement = PTZ.MOVE_UP;
            } else if (movement == PTZ.MOVE_DOWNRIGHT) {
                movement = PTZ.MOVE_UPRIGHT;
            } else if (movement == PTZ.MOVE_DOWNLEFT) {
                movement = PTZ.MOVE_UPLEFT;
            } else if (movement == PTZ.MOVE_UPRIGHT) {
                movement = PTZ.MOVE_DOWNRIGHT;
            } else if (movement == PTZ.MOVE_UPLEFT) {
                movement = PTZ.MOVE_DOWNLEFT;
            }
        } else if (flip == FlipType.TURN180) {
            // A half turn reverses both axes, so each diagonal maps to its opposite; for example,
            // MOVE_DOWNLEFT becomes MOVE_UPRIGHT.
            if (movement == PTZ.MOVE_LEFT) {
                movement = PTZ.MOVE_RIGHT;
            } else if (movement == PTZ.MOVE_RIGHT) {
                movement = PTZ.MOVE_LEFT;
            } else if (movement == PTZ.MOVE_UP) {
                movement = PTZ.MOVE_DOWN;
            } else if (movement == PTZ.MOVE_DOWN) {
                movement = PTZ.MOVE_UP;
            } else if (movement == PTZ.MOVE_DOWNRIGHT) {
                movement = PTZ.MOVE_UPLEFT;
            } else if (movement == PTZ.MOVE_DOWNLEFT) {
                movement = PTZ.MOVE_UPRIGHT;
            }else if (movement == PTZ.MOVE_UPRIGHT) {
                movement = PTZ.MOVE_DOWNLEFT;
            }else if (movement == PTZ.MOVE_UPLEFT) {
                movement = PTZ.MOVE_DOWNRIGHT;
            }
        }
        return movement;
    }
    /**
     * Sends the given code unchanged, without the flip adjustment or the null checks that
     * moveByRocker applies. The device must not be null, because getCmdDeviceInfo is called on it.
     */
    public void sendPtzCommand(Device device,PTZ ptz) {
        PtzCtrlRequest ptzCtrlRequest = new PtzCtrlRequest();
        ptzCtrlRequest.setCh_no(1);
        ptzCtrlRequest.setCode(ptz);
        Velravik.get().getDeviceSdk().command().ptzCtrl(device.getCmdDeviceInfo(), ptzCtrlRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onResponse((BaseCmdResponse)o);
                    }

                    // A successful response needs no handling here, so even a STOP code does not
                    // trigger onPtzStopped.
                    public void onResponse(BaseCmdResponse cmdResponse) {

                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        onFailure((Throwable)o);
                    }

                    public void onFailure(Throwable throwable) {
                        // Uses the same failure filter as moveByRocker: only code 20181 reaches
                        // the listener.
                        if (throwable instanceof BaseCmdResponse && ((BaseCmdResponse) throwable).getCode() == 20181) {
                            if (listener != null) {
                                listener.onPtzCommandFailed();
                            }
                        }
                    }
                });

    }

}
