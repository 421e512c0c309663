/*
 * Binder contract for the reverse direction: queryData is a blocking request that may return a
 * response, and reportData is a one-way command. The stub decodes each transaction and calls the
 * abstract method; the proxy encodes calls and, for queryData, decodes the reply. queryData's
 * reply holds the exception header, a presence int and then the response only when present.
 */
package com.tt.miniapphost.process.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tt.miniapphost.process.data.HostRequestData;
import com.tt.miniapphost.process.data.HostResponseData;

public interface MiniApp2HostInterface extends IInterface {
    void reportData(HostRequestData data, int command) throws RemoteException;

    @Nullable
    HostResponseData queryData(HostRequestData data) throws RemoteException;

    abstract class MiniApp2HostStub extends Binder implements MiniApp2HostInterface {
        private static final String DESCRIPTOR = "com.tt.miniapphost.process.base.IMiniApp2HostBinderInterface";

        /**
         * The codes follow this assignment, not the declaration order in the interface: queryData
         * takes the first code and reportData the next.
         */
        static final int TRANSACTION_queryData = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_reportData = FIRST_CALL_TRANSACTION + 1;

        public MiniApp2HostStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MiniApp2HostInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for a null result, so a foreign binder falls through to the
            // proxy.
            if (iInterface instanceof MiniApp2HostInterface) {
                return (MiniApp2HostInterface) iInterface;
            }

            return new MiniApp2HostProxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, @NonNull Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_queryData:
                    data.enforceInterface(DESCRIPTOR);
                    HostResponseData response = this.queryData(HostRequestData.CREATOR.createFromParcel(data));
                    // Must come before the payload, because the proxy's readException consumes
                    // this header before reading the presence int.
                    reply.writeNoException();
                    // Presence flag: 1 followed by the response body, or 0 alone; a null response
                    // gives a reply of header plus 0, and the proxy returns null.
                    if (response != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a method's return
                        // value.
                        response.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_reportData:
                    data.enforceInterface(DESCRIPTOR);
                    // One-way, so nothing goes into the reply; the request is read before the
                    // command int, matching the proxy.
                    this.reportData(HostRequestData.CREATOR.createFromParcel(data), data.readInt());
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class MiniApp2HostProxy implements MiniApp2HostInterface {
            public IBinder remote;

            public MiniApp2HostProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void reportData(HostRequestData data, int command) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The request must be non-null, since writeToParcel is called on it directly.
                    data.writeToParcel(_data, 0);
                    _data.writeInt(command);
                    // FLAG_ONEWAY makes transact return without waiting, so the host handles the
                    // report asynchronously and its errors are not seen here.
                    remote.transact(TRANSACTION_reportData, _data, _reply, FLAG_ONEWAY);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public HostResponseData queryData(HostRequestData data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                HostResponseData _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    data.writeToParcel(_data, 0);
                    remote.transact(TRANSACTION_queryData, _data, _reply, 0);
                    // Rethrows an exception the stub wrote, or just consumes the no-exception
                    // header.
                    _reply.readException();
                    // Any flag value other than 1 is treated as no response and yields null.
                    if ((_reply.readInt() == 1)) {
                        _result = HostResponseData.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                    // Returning inside try still runs finally; the response was already built from
                    // the parcel, so recycling it afterwards is fine.
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
