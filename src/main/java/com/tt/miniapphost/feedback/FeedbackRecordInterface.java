/*
 * Defines a two-call Binder contract, in the layout AIDL produces, for feedback recording across
 * processes, where each call carries a FeedbackCallback binder. The service side extends
 * FeedbackRecordStub, whose onTransact checks the interface token, turns the callback binder back
 * into an interface and calls the abstract method. Clients call asInterface, which returns the
 * object itself in the same process or a proxy that marshals the call otherwise. Both sides must
 * agree on the descriptor, the transaction codes and the write order of token then callback
 * binder.
 */
package com.tt.miniapphost.feedback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FeedbackRecordInterface extends IInterface {
    void openRecordPage(FeedbackCallback callback) throws RemoteException;

    void forwardRecord(FeedbackCallback callback) throws RemoteException;

    abstract class FeedbackRecordStub extends Binder implements FeedbackRecordInterface {
        /**
         * Written by the proxy as the interface token and checked by enforceInterface, so changing
         * it on only one side makes every call throw a SecurityException.
         */
        private static final String DESCRIPTOR = "com.tt.miniapphost.feedback.IFeedbackRecordAIDL";

        /**
         * Proxy and stub must use the same codes; swapping them would run the other method.
         */
        static final int TRANSACTION_openRecordPage = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_forwardRecord = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Registering the descriptor lets queryLocalInterface in this process hand back this
         * object, so local calls skip parceling.
         */
        public FeedbackRecordStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder living in this process gives the stub itself, and any
         * other binder is wrapped in a proxy.
         */
        public static FeedbackRecordInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof FeedbackRecordInterface) {
                return ((FeedbackRecordInterface) iin);
            }
            return new FeedbackRecordProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers descriptor queries such as IBinder.getInterfaceDescriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_openRecordPage:
                    data.enforceInterface(DESCRIPTOR);

                    // When the proxy sent a null callback, readStrongBinder yields null and
                    // asInterface returns null, so openRecordPage can receive null.
                    FeedbackCallback openCallback = FeedbackCallback.FeedbackCallbackStub.asInterface(data.readStrongBinder());


                    this.openRecordPage(openCallback);
                    // Needed because the proxy calls readException on the reply before returning.
                    reply.writeNoException();

                    return true;
                case TRANSACTION_forwardRecord:
                    data.enforceInterface(DESCRIPTOR);
                    FeedbackCallback forwardCallback = FeedbackCallback.FeedbackCallbackStub.asInterface(data.readStrongBinder());

                    this.forwardRecord(forwardCallback);
                    reply.writeNoException();

                    return true;
            }
            // Unknown codes fall through to Binder, which returns false.
            return super.onTransact(code, data, reply, flags);
        }

        public static class FeedbackRecordProxy implements FeedbackRecordInterface {
            public IBinder remote;

            public FeedbackRecordProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void openRecordPage(FeedbackCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Flags of 0 make this synchronous, so the caller blocks until the service's
                    // onTransact finishes.
                    remote.transact(TRANSACTION_openRecordPage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void forwardRecord(FeedbackCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    remote.transact(TRANSACTION_forwardRecord, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
