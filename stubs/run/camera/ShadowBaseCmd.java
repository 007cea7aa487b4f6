/*
 * Stand-in for the command entry of the camera's native library velravik_sdk_device (a Robolectric
 * shadow of BaseCmd.nativeCall): every command class's call(...) ends here and goes to the Camera.
 */
package camera;

import com.velravik.sdk.device.bean.CmdDeviceInfo;
import com.velravik.sdk.device.service.BaseCmd;
import com.velravik.sdk.device.service.BaseCmdRequest;
import com.velravik.sdk.device.service.BaseCmdResponse;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(BaseCmd.class)
public class ShadowBaseCmd {
    @RealObject
    private BaseCmd command;

    @Implementation
    protected int nativeCall(CmdDeviceInfo info, BaseCmdRequest request, BaseCmdResponse response) {
        return Camera.get().command(command.getClass().getSimpleName(), info, request, response);
    }
}
