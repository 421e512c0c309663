/*
 * One-way Binder contract that pushes a command code plus HostRequestData into the process holding
 * the stub. The proxy writes the token, the request and then the command int, and sends them
 * without waiting for a reply; the stub reads them back in that order and calls handleCommand.
 * asInterface picks the local stub or a proxy.
 */
package com.tt.miniapphost.process.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tt.miniapphost.process.data.HostRequestData;

public interface Host2MiniAppInterface extends IInterface {
    void handleCommand(HostRequestData data, int command) throws RemoteException;

    abstract class Host2MiniAppStub extends Binder implements Host2MiniAppInterface {
        private static final String DESCRIPTOR = "com.tt.miniapphost.process.base.IHost2MiniAppBinderInterface";

        static final int TRANSACTION_handleCommand = FIRST_CALL_TRANSACTION;

        public Host2MiniAppStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static Host2MiniAppInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for a null result, so no separate null check is needed.
            if (iInterface instanceof Host2MiniAppInterface) {
                return (Host2MiniAppInterface) iInterface;
            }

            return new Host2MiniAppProxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_handleCommand:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the request is read before the
                    // int, matching the proxy's write order; no reply is written because the call
                    // is one-way.
                    this.handleCommand(HostRequestData.CREATOR.createFromParcel(data), data.readInt());
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Host2MiniAppProxy implements Host2MiniAppInterface {
            public IBinder remote;

            public Host2MiniAppProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void handleCommand(HostRequestData data, int command) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    // The request must be non-null, since writeToParcel is called on it directly.
                    data.writeToParcel(parcel, 0);
                    parcel.writeInt(command);
                    // With FLAG_ONEWAY and a null reply, transact returns at once and exceptions
                    // thrown by the remote handleCommand never reach this caller.
                    remote.transact(TRANSACTION_handleCommand, parcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }
}
