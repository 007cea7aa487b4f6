/*
 * Declares a one-method Binder callback that a remote process uses to report the outcome of a
 * request, with the Stub and Proxy that carry that call between processes. asInterface returns the
 * local object when the binder lives in the same process and otherwise wraps it in a Proxy.
 * Proxy.result writes the four arguments into a Parcel and transacts; Stub.onTransact reads them
 * back in the same order and calls the implementation's result. Both sides must agree on the
 * descriptor, the transaction code and the field order.
 */
package com.huawei.smarthome.external.devicecontrol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IExternalControlCallback extends IInterface {

    /**
     * 执行结果回调
     * @param requestId 请求id
     * @param code 结果码
     * @param errorMsg 错误码描述
     * @param result 需要返回的信息，此参数通常为JSON字符串
     */
    void result(String requestId, int code, String errorMsg, String result) throws RemoteException;

    /** Local-side IPC implementation stub class.*/

    abstract class Stub extends Binder implements IExternalControlCallback {

        /**
         * Interface token that the proxy writes and enforceInterface checks on receipt; a caller
         * using a different string is rejected.
         */
        private static final String DESCRIPTOR = "com.huawei.smarthome.external.devicecontrol.IExternalControlCallback";

        /**
         * Transaction code that selects result in onTransact; the proxy must send the same value.
         */
        static final int TRANSACTION_result = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // hands it back directly to same-process callers, with no parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.smarthome.external.devicecontrol.IExternalControlCallback interface,
         * generating a proxy if needed.
         */
        public static IExternalControlCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IExternalControlCallback))) {
                return ((IExternalControlCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_result: {
                    // Rejects the call unless the token written by writeInterfaceToken matches
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow the exact write order in Proxy.result: requestId, code,
                    // errorMsg, result. Any change must be made on both sides.
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    this.result(_arg0, _arg1, _arg2, _arg3);
                    // Writing no exception lets the caller's readException return normally.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /** 
         * Proxy implementation of {@link IExternalControlCallback}.
         */
        private static class Proxy implements IExternalControlCallback {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void result(String requestId, int code, String errorMsg, String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    _data.writeInt(code);
                    _data.writeString(errorMsg);
                    _data.writeString(result);
                    // Flags 0 makes this a blocking two-way call; readException then rethrows any
                    // exception the remote side wrote into the reply.
                    mRemote.transact(Stub.TRANSACTION_result, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
