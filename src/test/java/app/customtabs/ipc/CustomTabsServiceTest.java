/*
 * Checks that a call made through the interface returned by asInterface crosses to the stub and
 * brings the stub's return value back, both for a plain long argument and for a callback that is
 * itself a binder.
 */
package app.customtabs.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsServiceTest {
    @Test
    public void callsThroughTheProxyReachTheStubAndBringItsAnswerBack() throws Exception {
        // One-element arrays give the anonymous stub somewhere to record its arguments, since a
        // captured local must stay effectively final.
        final long[] warmedUp = new long[1];
        final IBinder[] session = new IBinder[1];
        CustomTabsService.CustomTabsServiceStub stub = new CustomTabsService.CustomTabsServiceStub() {
            public boolean newSession(CustomTabsCallback callback) {
                session[0] = callback.asBinder();
                return false;
            }

            public boolean warmup(long flags) {
                warmedUp[0] = flags;
                return true;
            }
        };
        CustomTabsService service = CustomTabsService.CustomTabsServiceStub.asInterface(stub);
        // asInterface is expected to wrap the stub in a proxy rather than return the stub itself,
        // while the proxy's binder is still the stub.
        assertNotSame(stub, service);
        assertSame(stub, service.asBinder());

        assertTrue(service.warmup(42L));
        assertEquals(42L, warmedUp[0]);

        CustomTabsCallback callback = new CustomTabsCallback.CustomTabsCallbackStub() {
        };
        assertFalse(service.newSession(callback));
        // The callback crossed as a binder, and the stub's callback is expected to yield the very
        // same object.
        assertSame(callback, session[0]);
    }
}
