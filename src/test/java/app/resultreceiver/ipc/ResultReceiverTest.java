/*
 * Checks two routes to a ResultReceiver's onReceiveResult: a copy rebuilt from a parcel, and a
 * proxy that asInterface builds over a plain Binder forwarding each transaction to the original's
 * binder. The received list logs every delivery as code:file.
 */
package app.resultreceiver.ipc;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultReceiverTest {
    private final List<String> received = new ArrayList<>();
    private final ResultReceiver original = new ResultReceiver() {
        @Override
        protected void onReceiveResult(int code, Bundle data) {
            // A null bundle logs the text null, so send(0, null) shows up as "0:null".
            received.add(code + ":" + (data == null ? null : data.getString("file")));
        }
    };

    private static Bundle file(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("file", name);
        return bundle;
    }

    @Test
    public void copyReadFromAParcelDeliversToTheOriginal() {
        Parcel parcel = Parcel.obtain();
        original.writeToParcel(parcel, 0);
        // Rewinds to the start, because createFromParcel would otherwise read from the end of the
        // written data.
        parcel.setDataPosition(0);
        ResultReceiver copy = ResultReceiver.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        copy.send(7, file("a.jpg"));
        copy.send(0, null);
        assertEquals(List.of("7:a.jpg", "0:null"), received);
    }

    @Test
    public void proxyOverAnotherBinderMarshalsTheResult() {
        // The receiver is written out once before the forwarding Binder below reaches it through
        // original.receiver.
        original.writeToParcel(Parcel.obtain(), 0);
        // a binder of no local interface, as one from another process is, handing calls to the original's
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return original.receiver.asBinder().transact(code, data, reply, flags);
            }
        };
        // The proxy over remote makes onResult marshal its code and bundle into a transaction,
        // which onTransact hands to the original.
        IResultReceiver.IResultReceiverStub.asInterface(remote).onResult(3, file("b.png"));
        assertEquals(List.of("3:b.png"), received);
    }
}
