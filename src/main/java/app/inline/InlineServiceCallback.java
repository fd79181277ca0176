/*
 * Defines the binder contract for events sent from the service to a registered listener, with a
 * single call that carries a state, a message string, a proxy type and a tag. Proxy marshals those
 * four values under transaction code 1 and waits for the reply. Stub reads them back in the same
 * order and calls onEvent on the implementing object. Because the call is two-way, the sender
 * blocks until the listener's onEvent returns.
 */
package app.inline;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * The service invokes onEvent through Proxy, and the listener's Stub receives it in the
 * listener's process.
 */
public interface InlineServiceCallback extends IInterface {

    /**
     * msg may be null, since writeString and readString carry a null string across unchanged.
     */
    void onEvent(int state, String msg, int proxyType, int tag);

    /**
     * onTransact hands every code 1 call to this object's own onEvent.
     */
    public abstract class Stub extends Binder implements InlineServiceCallback {

        public Stub() {
            // Registering the descriptor lets InlineService.Stub get this object back through
            // queryLocalInterface when the listener and the service share a process.
            this.attachInterface(this, "com.proxy.inline.IInlineServiceCallback");
        }

        @Override
        public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) {
            try {
                if (code == 1) {
                    parcel.enforceInterface("com.proxy.inline.IInlineServiceCallback");
                    // Reads must follow the proxy's write order: int state, String msg,
                    // int proxyType, int tag.
                    int state = parcel.readInt();
                    String msg = parcel.readString();
                    int proxyType = parcel.readInt();
                    int tag = parcel.readInt();
                    this.onEvent(state, msg, proxyType, tag);
                    reply.writeNoException();
                    return true;
                }
                // INTERFACE_TRANSACTION returns the descriptor, and every other code goes to Binder.
                if (code != INTERFACE_TRANSACTION) {
                    return super.onTransact(code, parcel, reply, flags);
                }
                reply.writeString("com.proxy.inline.IInlineServiceCallback");
                return true;
            } catch (Throwable ex) {
                throw sneakyThrow(ex);
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        // Rethrows checked exceptions without declaring them
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static final class Proxy implements InlineServiceCallback {

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onEvent(int state, String msg, int proxyType, int tag) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.proxy.inline.IInlineServiceCallback");
                        parcel.writeInt(state);
                        parcel.writeString(msg);
                        parcel.writeInt(proxyType);
                        parcel.writeInt(tag);
                        // Flags 0 makes this synchronous, so a slow onEvent in the listener holds
                        // up the service thread that called it.
                        this.remote.transact(1, parcel, reply, 0);
                        // Rethrows any exception the listener's Stub reported; on success only the
                        // header written by writeNoException is read.
                        reply.readException();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable ex) {
                    // A RemoteException, such as when the listener's process has died, leaves here
                    // unwrapped, so code that notifies several listeners has to catch it for each
                    // one.
                    throw sneakyThrow(ex);
                }
            }

            // Rethrows checked exceptions without declaring them
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

    }
}
