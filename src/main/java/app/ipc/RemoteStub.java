package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {
  /**
   * Registers this object under descriptor so callers in the same process can obtain it without a
   * transaction.
   */
  protected RemoteStub(String descriptor) {
    attachInterface(this, descriptor);
  }

  @Override
  public final IBinder asBinder() {
    return this;
  }

  @Override
  public final boolean onTransact(int code, Parcel parcel, Parcel parcel2, int flags)
      throws RemoteException {

    // Codes above the last user transaction are handled by Binder itself.
    if (code > 16777215) {
      if (super.onTransact(code, parcel, parcel2, flags)) {
        return true;
      }
    } else {
      parcel.enforceInterface(getInterfaceDescriptor());
    }
    return onCustomTransact(code, parcel, parcel2, flags);
  }

  /**
   * Returning false reports the code as not handled.
   */
  protected boolean onCustomTransact(int code, Parcel parcel, Parcel parcel2, int flags) {
    return false;
  }
}
