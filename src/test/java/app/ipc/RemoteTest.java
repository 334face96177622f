/*
 * Sends a call from a RemoteProxy subclass to a RemoteStub subclass in the same process, with the
 * stub itself as the proxy's binder. The proxy writes a string into the parcel from
 * obtainRequestParcel, sends it with transactRemote under code ECHO and reads the text that the
 * stub's onCustomTransact wrote back. The other tests cover a proxy whose descriptor differs from
 * the stub's and a code the stub leaves unhandled.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A stub and a proxy on its binder, as a library's caller would subclass them. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    private static final String DESCRIPTOR = "app.ipc.test.Echo";
    /**
     * The first code open to user transactions; the unhandled-code test uses the one after it.
     */
    private static final int ECHO = IBinder.FIRST_CALL_TRANSACTION;

    static class EchoStub extends RemoteStub {
        EchoStub() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean onCustomTransact(int code, Parcel request, Parcel reply, int flags) {
            // Any other code returns false, which the last test expects transact to pass back to
            // its caller.
            if (code != ECHO) {
                return false;
            }
            String text = request.readString();
            reply.writeNoException();
            reply.writeString(text + " back");
            return true;
        }
    }

    static class EchoProxy extends RemoteProxy {
        EchoProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        String echo(String text) throws RemoteException {
            Parcel request = obtainRequestParcel();
            request.writeString(text);
            Parcel reply = transactRemote(ECHO, request);
            try {
                return reply.readString();
            } finally {
                // The echo owns the reply that transactRemote returns, so it recycles it even when
                // reading throws.
                reply.recycle();
            }
        }
    }

    @Test
    public void proxyCarriesATransactionToTheStubAndReadsTheReply() throws RemoteException {
        EchoStub stub = new EchoStub();
        EchoProxy proxy = new EchoProxy(stub, DESCRIPTOR);
        assertEquals("hello back", proxy.echo("hello"));
        assertEquals(stub, proxy.asBinder());
        assertEquals(stub, stub.queryLocalInterface(DESCRIPTOR));
    }

    @Test
    public void requestWithAnotherTokenIsRefused() {
        EchoProxy stranger = new EchoProxy(new EchoStub(), "app.ipc.test.Other");
        assertThrows(SecurityException.class, () -> stranger.echo("hello"));
    }

    @Test
    public void codeTheStubDoesNotHandleIsReportedNotHandled() throws RemoteException {
        EchoStub stub = new EchoStub();
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        request.writeInterfaceToken(DESCRIPTOR);
        // The interface token matches, so only the code, ECHO + 1, differs from what the stub
        // handles.
        assertFalse(stub.transact(ECHO + 1, request, reply, 0));
        request.recycle();
        reply.recycle();
    }
}
