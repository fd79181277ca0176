package app.inline;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * The service invokes onEvent through Proxy2, and the listener's Stub receives it in the
 * listener's process.
 */
public interface InlineServiceCallback extends IInterface {

    void onEvent(int event, String msg, int state, int uid);

    /**
     * onTransact hands every code 1 call to this object's own onEvent.
     */
    public abstract class Stub extends Binder implements InlineServiceCallback {

        public static final int NO_FLAGS = 0;

        public Stub() {
            this.attachInterface(this, "com.proxy.inline.IInlineServiceCallback");
        }

        @Override
        public final boolean onTransact(int code, Parcel parcel, Parcel reply, int _id) {
            try {
                if (code == 1) {
                    parcel.enforceInterface("com.proxy.inline.IInlineServiceCallback");
                    // Reads must follow the proxy's write order: int event, String msg, int state,
                    // int uid.
                    int v1 = parcel.readInt();
                    String msg = parcel.readString();
                    int state = parcel.readInt();
                    int uid = parcel.readInt();
                    this.onEvent(v1, msg, state, uid);
                    reply.writeNoException();
                    return true;
                }
                // 1598968902 is IBinder.INTERFACE_TRANSACTION. That code returns the descriptor,
                // and every other code goes to Binder.
                if (code != 1598968902) {
                    return super.onTransact(code, parcel, reply, _id);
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

        public static final class Proxy2 implements InlineServiceCallback {

            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onEvent(int event, String msg, int state, int uid) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.proxy.inline.IInlineServiceCallback");
                        // Field order must match the stub's reads exactly.
                        parcel.writeInt(event);
                        parcel.writeString(msg);
                        parcel.writeInt(state);
                        parcel.writeInt(uid);
                        // Flags 0 make this a two-way call, so the calling thread blocks until the
                        // listener has handled the event.
                        if (!this.remote.transact(1, parcel, obtain2, 0)) {
                            int unused = Stub.NO_FLAGS;
                        }
                        obtain2.readException();
                    } finally {
                        obtain2.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable ex) {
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
