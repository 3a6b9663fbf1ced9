/*
 * Client-side Binder proxy for a remote SMS retriever service. A caller gets a request Parcel from
 * createRequestParcel and writes its arguments. It then passes the parcel to transactAndRead,
 * which sends it and checks the reply for a remote exception.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class SmsRetrieverServiceProxy implements IInterface {
    public final IBinder binder;

    public SmsRetrieverServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    public final Parcel createRequestParcel() {
        Parcel data = Parcel.obtain();
        // The interface token must match the descriptor the remote stub enforces, or the call is
        // rejected.
        data.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
        return data;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final void transactAndRead(int code, Parcel parcel) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.binder.transact(code, parcel, reply, 0);
                // readException rethrows any exception the service wrote into the reply.
                reply.readException();
            } finally {
                // Both parcels are recycled here, so the caller must not touch the request parcel
                // after this call.
                parcel.recycle();
                reply.recycle();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
