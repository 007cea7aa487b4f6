/*
 * Manages the user's face library and per-device face recognition on the platform's FACE host.
 * uploadUserFaceImage reads a picture file into memory, Base64-encodes it and sends it. The other
 * methods wrap ids, names or statuses in a request and pass it with a PlatformCall to the shared
 * run method. Calls that fetch data read the reply into a response class, and calls that only
 * change data read it as BaseResponse. The single instance comes from getService.
 */
package com.velravik.sdk.platform.service.v5;

import android.util.Base64;

import com.velravik.sdk.platform.base.BasePlatformService;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.CmdRequest;
import com.velravik.sdk.platform.constant.message.FaceFuncStatus;
import com.velravik.sdk.platform.request.v5.message.AddUserFaceRequestV5;
import com.velravik.sdk.platform.request.v5.message.DeleteUserFaceInfoRequestV5;
import com.velravik.sdk.platform.request.v5.message.GetFaceListRequestV5;
import com.velravik.sdk.platform.request.v5.message.UpdateUserFaceFuncStatusRequestV5;
import com.velravik.sdk.platform.request.v5.message.UpdateUserFaceInfoRequestV5;
import com.velravik.sdk.platform.request.v5.message.UploadUserFaceImgRequest;
import com.velravik.sdk.platform.result.v5.message.AddUserFaceResult;
import com.velravik.sdk.platform.result.v5.message.DeleteUserFaceImageResult;
import com.velravik.sdk.platform.result.v5.message.DeleteUserFaceInfoResult;
import com.velravik.sdk.platform.result.v5.message.GetUserFaceFuncStatusResult;
import com.velravik.sdk.platform.result.v5.message.GetUserFaceListResult;
import com.velravik.sdk.platform.result.v5.message.QueryUserFaceInfosResult;
import com.velravik.sdk.platform.result.v5.message.UpdateUserFaceFuncStatusResult;
import com.velravik.sdk.platform.result.v5.message.UpdateUserFaceInfoResult;
import com.velravik.sdk.platform.result.v5.message.UploadUserFaceImgResult;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import rx.Observable;

/**
 * The user's face library on the platform's face host, and face recognition per device.
 */
public class FaceService extends BasePlatformService {
    private static final FaceService SERVICE = new FaceService();

    public static FaceService getService() {
        return SERVICE;
    }

    /** Sends the picture in the file; the platform finds the face in it. */
    public Observable<UploadUserFaceImgResult> uploadUserFaceImage(String imagePath, int imageType) {
        // The whole file is read here, when the method is called rather than when the Observable
        // is subscribed to, and it is held fully in memory before encoding.
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(imagePath)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file and, with a non-empty buffer, never 0, so the test >
            // 0 stops exactly at the end. For example, a 20,000-byte file takes three reads: 8192,
            // 8192 and 3616 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                image.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Any read failure, including a missing file, comes back as an error Observable
            // instead of being thrown, so callers see it in onError. try-with-resources closes the
            // stream either way.
            return Observable.error(e);
        }
        // NO_WRAP keeps the Base64 on one line with no breaks. Every 3 bytes become 4 characters,
        // so a 20,000-byte file becomes 26,668 characters.
        UploadUserFaceImgRequest request = new UploadUserFaceImgRequest(Base64.encodeToString(image.toByteArray(), Base64.NO_WRAP), imageType);
        return run(new PlatformCall<UploadUserFaceImgResult.Response, UploadUserFaceImgResult>(Host.FACE, request, UploadUserFaceImgResult.Response.class) {
        });
    }

    /** Adds a person named name with an uploaded face (its id and URL). */
    public Observable<AddUserFaceResult> addUserFace(int sequence, String name, String faceUrl, String faceImageId) {
        // The request constructor takes the image id and URL before the name, the reverse of this
        // method's parameters.
        AddUserFaceRequestV5 request = new AddUserFaceRequestV5(sequence, faceImageId, faceUrl, name);
        return run(new PlatformCall<BaseResponse, AddUserFaceResult>(Host.FACE, request, BaseResponse.class) {
        });
    }

    public Observable<GetUserFaceListResult> getUserFaceList(int sequence) {
        GetFaceListRequestV5 request = new GetFaceListRequestV5(sequence);
        return run(new PlatformCall<GetUserFaceListResult.Response, GetUserFaceListResult>(Host.FACE, request, GetUserFaceListResult.Response.class) {
        });
    }

    public Observable<QueryUserFaceInfosResult> queryUserFaceInfos(int sequence, List<String> faceUserIds) {
        CmdRequest request = new CmdRequest("HQfrsQueryFaceUsers", sequence, body("face_user_ids", faceUserIds));
        // The reply to HQfrsQueryFaceUsers is read with the same response class that
        // getUserFaceList uses for the face list.
        return run(new PlatformCall<GetUserFaceListResult.Response, QueryUserFaceInfosResult>(Host.FACE, request, GetUserFaceListResult.Response.class) {
        });
    }

    /** Renames the people. */
    public Observable<UpdateUserFaceInfoResult> updateUserFaceInfo(int sequence, List<String> faceUserIds, String name) {
        UpdateUserFaceInfoRequestV5 request = new UpdateUserFaceInfoRequestV5(sequence, faceUserIds, name);
        return run(new PlatformCall<BaseResponse, UpdateUserFaceInfoResult>(Host.FACE, request, BaseResponse.class) {
        });
    }

    public Observable<DeleteUserFaceInfoResult> deleteUserFaceInfo(int sequence, String name, List<String> faceUserIds) {
        // Both the name and the list of ids are sent with the delete request.
        DeleteUserFaceInfoRequestV5 request = new DeleteUserFaceInfoRequestV5(sequence, name, faceUserIds);
        return run(new PlatformCall<BaseResponse, DeleteUserFaceInfoResult>(Host.FACE, request, BaseResponse.class) {
        });
    }

    public Observable<DeleteUserFaceImageResult> deleteUserFaceImage(int sequence, List<String> faceImageIds) {
        CmdRequest request = new CmdRequest("HQfrsDelFaceImage", sequence, body("face_image_ids", faceImageIds));
        // Removes face pictures by image id; this is separate from deleteUserFaceInfo, which works
        // on face user ids.
        return run(new PlatformCall<BaseResponse, DeleteUserFaceImageResult>(Host.FACE, request, BaseResponse.class) {
        });
    }

    /** Whether face recognition is on, per device. */
    public Observable<GetUserFaceFuncStatusResult> getUserFaceFuncStatus(int sequence, List<String> deviceIds) {
        CmdRequest request = new CmdRequest("HQfrsGetFaceRStatus", sequence, body("device_ids", deviceIds));
        // Every listed device is queried in one command; the reply is read as
        // GetUserFaceFuncStatusResult.Response.
        return run(new PlatformCall<GetUserFaceFuncStatusResult.Response, GetUserFaceFuncStatusResult>(Host.FACE, request, GetUserFaceFuncStatusResult.Response.class) {
        });
    }

    public Observable<UpdateUserFaceFuncStatusResult> updateUserFaceFuncStatus(int sequence, String deviceId, FaceFuncStatus status) {
        // The status goes to its request class as the FaceFuncStatus enum itself, not as a number.
        UpdateUserFaceFuncStatusRequestV5 request = new UpdateUserFaceFuncStatusRequestV5(sequence, deviceId, status);
        return run(new PlatformCall<BaseResponse, UpdateUserFaceFuncStatusResult>(Host.FACE, request, BaseResponse.class) {
        });
    }
}
