/*
 * Declares a binder interface with one call, getValue, returning a String, and an abstract Stub
 * that unpacks incoming transactions and answers them with the subclass's getValue.
 */
package com.symebex.carpool;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface MyAidlInterface extends IInterface {
    public String getValue() throws RemoteException;


    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements com.symebex.carpool.MyAidlInterface {
        private static final String DESCRIPTOR = "com.symebex.carpool.IMyAidlInterface";
        /**
         * The only custom code; getValue is the first user transaction number.
         */
        static final int TRANSACTION_getValue = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getValue: {
                    // Throws if the caller did not write the same descriptor token at the head of
                    // the parcel.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getValue();
                    // The reply starts with the no-exception header, which the caller reads before
                    // the String.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

            }
            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

    }
}
