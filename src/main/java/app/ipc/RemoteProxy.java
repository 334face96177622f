/*
 * Client side of a Binder interface: obtainRequestParcel writes the interface token, the caller
 * fills the parcel, and transactRemote makes a blocking call and returns the reply after
 * rethrowing any exception the remote side wrote into it.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
  private final IBinder binder;
  private final String descriptor;

  protected RemoteProxy(
      IBinder binder, String descriptor) {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  protected final Parcel obtainRequestParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }

  @Override
  public final IBinder asBinder() {
    return binder;
  }

  protected final Parcel transactRemote(int transaction, Parcel request) throws RemoteException {
    Parcel response = Parcel.obtain();
    try {
      binder.transact(transaction, request, response, 0);
      response.readException();
    } catch (RuntimeException | RemoteException exception) {
      response.recycle();
      throw exception;
    } finally {
      // The request is recycled on every path, while the caller owns the returned reply and must
      // recycle it.
      request.recycle();
    }
    return response;
  }
}
