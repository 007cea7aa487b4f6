/*
 * Carries the device-control calls between processes over Binder. A caller turns the service's
 * IBinder into an IExternal with Stub.asInterface. Across processes, each call goes through Proxy,
 * which writes the interface token and the string arguments into a Parcel and sends them under the
 * call's code. The service's Stub subclass reads them back in onTransact in the same order and
 * runs its own method. Proxy and onTransact must agree on each code and on the number and order of
 * strings, because nothing in the Parcel says which value is which.
 */
package com.huawei.smarthome.external.devicecontrol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The smart-home service's device-control interface. Each call carries the caller's package name
 * and a requestId; the answer arrives later through the registered IExternalControlCallback.
 */
public interface IExternal extends IInterface {

    /**
     * 注册结果回调
     * @param pkgName 调用方包名
     * @param callback 结果回调
     */
    void registerCallback(String pkgName, IExternalControlCallback callback) throws RemoteException;

    void setDeviceName(String pkgName, String deviceId, String requestId, String deviceName) throws RemoteException;

    void deleteDevice(String pkgName, String deviceId, String requestId) throws RemoteException;

    void setDeviceRoomName(String pkgName, String deviceId, String requestId, String roomName) throws RemoteException;

    void getDeviceName(String pkgName, String deviceId, String requestId) throws RemoteException;

    void getDeviceRoomName(String pkgName, String deviceId, String requestId) throws RemoteException;

    /** Local-side IPC implementation stub class.*/

    abstract class Stub extends Binder implements IExternal {

        /**
         * Written first by every Proxy call and checked by enforceInterface, so a Parcel meant for
         * another interface is refused.
         */
        private static final String DESCRIPTOR = "com.huawei.smarthome.external.devicecontrol.IExternal";

        /**
         * A call is known only by this number, so both processes must use the same numbering;
         * existing codes must not be renumbered or reordered.
         */
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setDeviceName = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_deleteDevice = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setDeviceRoomName = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getDeviceName = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getDeviceRoomName = (IBinder.FIRST_CALL_TRANSACTION + 5);

        /**
         * attachInterface lets queryLocalInterface find this object, which is how asInterface
         * hands it back directly within the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.huawei.smarthome.external.devicecontrol.IExternal interface,
         * generating a proxy if needed.
         */
        public static IExternal asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the service's own process the binder is this Stub, so calls skip the Parcel round
            // trip; iin is null when the binder lives in another process.
            if (((iin != null) && (iin instanceof IExternal))) {
                return ((IExternal) iin);
            }
            // Every call on the Proxy becomes a transact to the remote binder.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the system's descriptor query, which carries no token, so there is no
                // enforceInterface here.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    // enforceInterface throws SecurityException when the token the caller wrote is
                    // not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    // The caller's callback binder is wrapped so the service can call back into
                    // the caller's process; a null binder gives null.
                    IExternalControlCallback _arg1 = IExternalControlCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0, _arg1);
                    // Tells the Proxy's readException that the call ended without an exception.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDeviceName:
                case TRANSACTION_setDeviceRoomName: {
                    // Both read package, device id, request id, then the new name.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    if (code == TRANSACTION_setDeviceName) {
                        this.setDeviceName(_arg0, _arg1, _arg2, _arg3);
                    } else {
                        this.setDeviceRoomName(_arg0, _arg1, _arg2, _arg3);
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_deleteDevice:
                case TRANSACTION_getDeviceName:
                case TRANSACTION_getDeviceRoomName: {
                    // All three read package, device id, request id.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    if (code == TRANSACTION_deleteDevice) {
                        this.deleteDevice(_arg0, _arg1, _arg2);
                    } else if (code == TRANSACTION_getDeviceName) {
                        this.getDeviceName(_arg0, _arg1, _arg2);
                    } else {
                        this.getDeviceRoomName(_arg0, _arg1, _arg2);
                    }
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed fall to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy implementation of {@link IExternal}.
         */
        private static class Proxy implements IExternal {

            /**
             * The service's binder; every method sends through it.
             */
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
            public void registerCallback(String pkgName, IExternalControlCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                // Parcels come from a pool and go back in finally, even when transact throws.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(pkgName);
                    // A null callback is sent as a null binder, which the Stub side reads back as
                    // null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flag 0 makes a two-way call: the thread waits until the service's onTransact
                    // returns. The answer itself comes later through the callback.
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setDeviceName(String pkgName, String deviceId, String requestId, String deviceName) throws RemoteException {
                transact(Stub.TRANSACTION_setDeviceName, pkgName, deviceId, requestId, deviceName);
            }

            @Override
            public void deleteDevice(String pkgName, String deviceId, String requestId) throws RemoteException {
                transact(Stub.TRANSACTION_deleteDevice, pkgName, deviceId, requestId);
            }

            @Override
            public void setDeviceRoomName(String pkgName, String deviceId, String requestId, String roomName) throws RemoteException {
                transact(Stub.TRANSACTION_setDeviceRoomName, pkgName, deviceId, requestId, roomName);
            }

            @Override
            public void getDeviceName(String pkgName, String deviceId, String requestId) throws RemoteException {
                transact(Stub.TRANSACTION_getDeviceName, pkgName, deviceId, requestId);
            }

            @Override
            public void getDeviceRoomName(String pkgName, String deviceId, String requestId) throws RemoteException {
                transact(Stub.TRANSACTION_getDeviceRoomName, pkgName, deviceId, requestId);
            }

            /**
             * Writes the strings in the order Stub.onTransact reads them.
             */
            private void transact(int code, String... args) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Strings go in argument order: package, device id, request id, then the name
                    // for the two set calls, matching what onTransact reads for each code.
                    for (String arg : args) {
                        _data.writeString(arg);
                    }
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
