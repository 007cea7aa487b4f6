/*
 * Runs a device command class by reflection inside an RxJava Observable. It retries on some result
 * codes and re-authenticates once on code 2. The three public entry points differ only in where
 * the response object comes from and which scheduler runs the work. All of them defer to
 * doExecute, whose work starts only when the Observable is subscribed. The command's integer
 * result is written into the response, which is emitted on 0 and sent as the error otherwise.
 */
package com.velravik.sdk.device.util;

import android.content.Intent;

import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdRequest;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.cmd.StartVideo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * T is never checked: the response is cast to T unchecked, so callers must choose T to match the
 * response class that is passed in or created.
 */
public class CmdExecutor<T extends BaseCmdResponse> {
  /**
   * Set from the SDK manager each time a command returns code 2, and read only in that branch.
   */
  private AuthDevFailureInterceptor authInterceptor;

  private Observable<T> doExecute(final Class<? extends BaseCmd> cmdClass, final CmdDeviceInfo info
      , final BaseCmdRequest request, final BaseCmdResponse response) {
    // A null argument yields an already-failed Observable, so nothing runs and no command is
    // built.
    if (NullChecks.isNull(info)) {
      return Observable.error(NullPointerExceptions.createNullPointerException(
          CmdDeviceInfo.class, "RxHelper.call"));
    } else if (NullChecks.isNull(request)) {
      return Observable.error(NullPointerExceptions.createNullPointerException(BaseCmdRequest
          .class, "RxHelper.call"));
    } else if (NullChecks.isNull(response)) {
      return Observable.error(NullPointerExceptions.createNullPointerException(BaseCmdResponse
          .class, "RxHelper.call"));
    } else {
      return Observable.create(new Observable.OnSubscribe<T>() {
        @Override
        public void call(Subscriber<? super T> subscriber) {
          if (request.checkNull()) {
            subscriber.onError(NullPointerExceptions.createNullPointerException(request.getClass(),
                "RxHelper.call request.checkNull is true"));
          } else {
            // For other commands, a command that keeps returning 8009 or 8020 runs at most three
            // times: the count goes 3, 2, 1, 0 and the loop stops at 0.
            int tryCount = 3;
            boolean needRepeat = true;
            // Matched by simple name. StartVideo runs once even on a retryable code, because the
            // retry branch only ever clears needRepeat.
            if(cmdClass.getSimpleName().equals(StartVideo.class.getSimpleName())) {
              needRepeat = false;
            }else {
              needRepeat = true;
            }
            // invoke returns Object, so the later (int) casts require call to return an Integer;
            // anything else throws ClassCastException.
            Object code = 0;
            LogTool.logCmd(cmdClass.getSimpleName() + " begin request:" + request + "; connect = " + info.getConnectWay());

            do {
              try {
                BaseCmd cmd = cmdClass.newInstance();
                // getMethod matches the exact runtime classes of the three arguments, so the
                // command must declare call with those concrete types, not supertypes.
                Method method = cmdClass.getMethod("call", info.getClass(),
                    request.getClass(), response.getClass());
                code = method.invoke(cmd, info, request, response);
              } catch (InstantiationException e) {
                e.printStackTrace();
                // A reflection failure ends the stream with that error, skipping the retry loop
                // and the response code.
                subscriber.onError(e);
                return;
              } catch (IllegalAccessException e) {
                e.printStackTrace();
                subscriber.onError(e);
                return;
              } catch (NoSuchMethodException e) {
                e.printStackTrace();
                subscriber.onError(e);
                return;
              } catch (InvocationTargetException e) {
                e.printStackTrace();
                subscriber.onError(e);
                return;
              }
              LogTool.logCmd(cmdClass.getSimpleName() + " response code " + code);
              // 8009 / 8020: send failure or response timeout, retried a limited number of times
              if ((int) code == 8009 || (int) code ==
                  8020) {
                tryCount--;
                if (tryCount == 0) {
                  needRepeat = false;
                }
              } else if ((int) code == 2) {
                // 2: device auth failed, re-authenticate once and retry; without that the failure is
                // reported below, once its code is set
                authInterceptor = SdkManager.get().getAuthDevFailureInterceptor();
                // The command runs once more only when reAuth reports success. Exceptions in that
                // run are only printed and leave code at 2.
                if (authInterceptor != null && authInterceptor.reAuth()) {
                  try {
                    BaseCmd cmd = cmdClass.newInstance();
                    Method method = cmdClass.getMethod("call", info.getClass(), request
                            .getClass(),
                        response.getClass());
                    code = method.invoke(cmd, info, request, response);

                    LogTool.logCmd(cmdClass.getSimpleName() + " begin request:" + request + "; connect = " + info.getConnectWay() +
                            "; code 2 retry");
                  } catch (InstantiationException e) {
                    e.printStackTrace();
                  } catch (IllegalAccessException e) {
                    e.printStackTrace();
                  } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                  } catch (InvocationTargetException e) {
                    e.printStackTrace();
                  }
                }
                needRepeat = false;
              } else {
                needRepeat = false;
              }
            } while (needRepeat);

            // The code is written back so that subscribers, and the error path below, see the
            // final code after any retries.
            response.code = (int) code;
            LogTool.logCmd("response : " +response);

            if ((int) code == 0) {
              subscriber.onNext((T) response);
              subscriber.onCompleted();
            } else {
              if ((int) code == 2){
                // A code 2 that survived re-auth also broadcasts a force-logout intent through the
                // plugin local broadcast manager, using the SDK manager's context.
                Intent intent = new Intent("com.velravik.video.force_logout");
                com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager.sendBroadcast(com.qihoo360.replugin.loader.b.PluginLocalBroadcastManager.getInstance(SdkManager.get().getContext()),intent);
              }

              LogTool.logCmd(cmdClass.getSimpleName() + " fail " + response.getCode() +" ; "+ response);
              // The response itself is the error, so BaseCmdResponse is a Throwable and
              // subscribers read its code in onError.
              subscriber.onError(response);
            }
          }
        }
      });
    }
  }

  /**
   * Uses the caller's response object and runs on the io scheduler.
   */
  public Observable<T> execute(final Class<? extends BaseCmd> cmdClass, final CmdDeviceInfo info
      , final BaseCmdRequest request, final BaseCmdResponse response) {
    return doExecute(cmdClass, info, request, response).subscribeOn(Schedulers
        .io());
  }

  /**
   * Builds the response from the request class through createResponse, also on io.
   */
  public Observable<T> executeAsync(final Class<? extends BaseCmd> cmdClass, final CmdDeviceInfo info
      , final BaseCmdRequest request) {
    return doExecute(cmdClass, info, request, createResponse(request
        .getClass())).subscribeOn(Schedulers
        .io());
  }

  /**
   * Same as executeAsync, but on a new thread for each subscription.
   */
  public Observable<T> executeOnNewThread(final Class<? extends BaseCmd> cmdClass, final CmdDeviceInfo info
      , final BaseCmdRequest request) {
    return doExecute(cmdClass, info, request, createResponse(request
        .getClass())).subscribeOn(Schedulers
        .newThread());
  }

  public static BaseCmdResponse createResponse(Class<? extends BaseCmdRequest> cmdRequestClass) {
    String requestClassName = cmdRequestClass.getSimpleName();
    // Takes the simple name up to the first "Request" and appends "Response". For example,
    // StartVideoRequest gives StartVideoResponse, loaded from the response package. A name without
    // "Request" makes indexOf return -1, and substring then throws.
    String responseClassName = requestClassName.substring(0, requestClassName.indexOf
        ("Request")) + "Response";
    Class<?> rsp = null;
    try {
      rsp = Class.forName("com.velravik.sdk.device.service.response." + responseClassName);
      if (rsp != null) {
        try {
          return (BaseCmdResponse) rsp.newInstance();
        } catch (InstantiationException e) {
          e.printStackTrace();
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      }
    } catch (ClassNotFoundException e) {
      // A missing class, or one that cannot be instantiated, falls back to a plain
      // BaseCmdResponse.
      return new BaseCmdResponse();
    }
    return new BaseCmdResponse();
  }
}
