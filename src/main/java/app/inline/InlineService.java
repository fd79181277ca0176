/*
 * Defines a binder IPC contract for reading a service's timestamp, state, version and status, and
 * for adding or removing an InlineServiceCallback listener. Stub runs on the service side. Its
 * onTransact checks the interface token, sends each transaction code to the matching abstract
 * method and writes the result into the reply. Proxy runs on the client side. Each method writes
 * the token and its arguments, calls transact on the remote binder, then reads the exception
 * header and the result in the same order. asInterface chooses between the local object and a
 * Proxy, so callers in the same process skip marshalling.
 */
package app.inline;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

//AIDL
public interface InlineService extends IInterface {

    /**
     * Proxy and Stub must agree on transaction codes: 1 timestamp, 2 state, 3 version, 4 status,
     * 5 register, 6 unregister. getStatus travels as code 4, which the stub answers from
     * getStatus rather than getState.
     */
    int getStatus();

    /**
     * The listener is written as its binder, and the service side rebuilds it as an
     * InlineServiceCallback.
     */
    void registerCallback(InlineServiceCallback callback);

    /**
     * Proxy sends this one-way, so the caller does not wait for the service to drop the listener
     * and gets no exception back from it.
     */
    void unregisterCallback(InlineServiceCallback callback);

    int getState();

    /**
     * Answered under code 3, which is not the declaration order of these getters.
     */
    int getVersion();

    /**
     * This is the only getter marshalled as a 64-bit long, under code 1; the others travel as
     * ints.
     */
    long getTimestamp();

    /**
     * Every handled code calls the matching method of this interface, which the subclass
     * (TunnelService.TunnelBinder) implements.
     */
    abstract class Stub extends Binder implements InlineService {

        public Stub() {
            // attachInterface records this object under the descriptor, so queryLocalInterface in
            // asInterface returns this same object to callers in the same process instead of a
            // Proxy.
            this.attachInterface(this, "com.proxy.inline.IInlineService");
        }

        /**
         * A null binder gives null. A local object with the matching descriptor is returned as is,
         * and any other binder is wrapped in Proxy.
         */
        public static InlineService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.proxy.inline.IInlineService");
            // The instanceof check keeps the cast from failing if some other local interface is
            // registered under the same descriptor.
            if (iInterface != null && iInterface instanceof InlineService) {
                return (InlineService) iInterface;
            }
            // A binder from another process, or a local one of another type, is wrapped, so every
            // call on the result goes through transact.
            return new Proxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) {
            try {
                switch (code) {
                    // INTERFACE_TRANSACTION is the system code that asks for the descriptor, so
                    // remote callers can read which interface this binder serves.
                    case INTERFACE_TRANSACTION: {
                        reply.writeString("com.proxy.inline.IInlineService");
                        return true;
                    }
                    case 1: {
                        // enforceInterface reads the token that Proxy wrote with
                        // writeInterfaceToken and throws SecurityException if it names another
                        // interface, so a mismatched caller fails before any data is read.
                        parcel.enforceInterface("com.proxy.inline.IInlineService");
                        long ts = this.getTimestamp();
                        // writeNoException must come before the value, because Proxy calls
                        // readException before readLong; swapping them would misalign the reply.
                        reply.writeNoException();
                        reply.writeLong(ts);
                        return true;
                    }
                    case 2: {
                        parcel.enforceInterface("com.proxy.inline.IInlineService");
                        int state = this.getState();
                        reply.writeNoException();
                        reply.writeInt(state);
                        return true;
                    }
                    case 3: {
                        parcel.enforceInterface("com.proxy.inline.IInlineService");
                        int version = this.getVersion();
                        reply.writeNoException();
                        reply.writeInt(version);
                        return true;
                    }
                    case 4: {
                        parcel.enforceInterface("com.proxy.inline.IInlineService");
                        int status = this.getStatus();
                        reply.writeNoException();
                        reply.writeInt(status);
                        return true;
                    }
                    case 5: {
                        parcel.enforceInterface("com.proxy.inline.IInlineService");
                        // A null binder in the parcel leaves the listener null, and that null is
                        // passed on to registerCallback unchanged.
                        InlineServiceCallback listen = null;
                        IBinder iBinder = parcel.readStrongBinder();
                        if (iBinder != null) {
                            // If the listener lives in this process, the original object comes
                            // back and events become direct calls; otherwise a callback Proxy
                            // forwards onEvent over binder.
                            IInterface iInterface = iBinder.queryLocalInterface("com.proxy.inline.IInlineServiceCallback");
                            if (iInterface != null && iInterface instanceof InlineServiceCallback) {
                                listen = (InlineServiceCallback) iInterface;
                            } else {
                                listen = new InlineServiceCallback.Stub.Proxy(iBinder);
                            }
                        }
                        this.registerCallback(listen);
                        reply.writeNoException();
                        return true;
                    }
                    case 6: {
                        parcel.enforceInterface("com.proxy.inline.IInlineService");
                        InlineServiceCallback listen = null;
                        IBinder iBinder = parcel.readStrongBinder();
                        if (iBinder != null) {
                            IInterface iInterface = iBinder.queryLocalInterface("com.proxy.inline.IInlineServiceCallback");
                            if (iInterface != null && iInterface instanceof InlineServiceCallback) {
                                listen = (InlineServiceCallback) iInterface;
                            } else {
                                listen = new InlineServiceCallback.Stub.Proxy(iBinder);
                            }
                        }
                        // Proxy sends code 6 one-way with no reply parcel, so nothing is written
                        // back after the call.
                        this.unregisterCallback(listen);
                        return true;
                    }
                }
                // Codes not handled above go to Binder.onTransact, which handles the remaining
                // system transactions and returns false for the rest.
                return super.onTransact(code, parcel, reply, flags);
            } catch (Throwable th) {
                // An exception from an implementation reaches Binder's dispatch in its original
                // type rather than wrapped.
                throw sneakyThrow(th);
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        // Rethrows checked exceptions without declaring them
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is erased at runtime, so no ClassCastException occurs and the original
            // throwable propagates; the RuntimeException return type lets callers write throw
            // sneakyThrow(...) so the compiler treats the branch as ending.
            throw (T) thrown;
        }

        public static final class Proxy implements InlineService {

            /**
             * The service-side binder, set once in the constructor; each call method transacts on
             * it.
             */
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                // Returns the remote binder rather than this, so passing a Proxy on across binder
                // sends the service's own binder.
                return this.remote;
            }

            @Override
            public final long getTimestamp() {
                try {
                    // Both parcels come from Parcel's pool and are recycled in finally, even when
                    // transact or readException throws.
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.proxy.inline.IInlineService");
                        // Flags 0 makes the call synchronous: transact blocks until the service's
                        // onTransact has filled the reply.
                        this.remote.transact(1, parcel, reply, 0);
                        // Throws any exception the service wrote into the reply; after
                        // writeNoException only the header is consumed, and the long follows.
                        reply.readException();
                        return reply.readLong();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable th) {
                    // A RemoteException, for example from a dead service, leaves here unwrapped
                    // although the method does not declare it.
                    throw sneakyThrow(th);
                }
            }

            @Override
            public final int getVersion() {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.proxy.inline.IInlineService");
                        // Code 3 must match case 3 in Stub.onTransact; a swapped number here would
                        // return another getter's value without any error.
                        this.remote.transact(3, parcel, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            @Override
            public final int getState() {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.proxy.inline.IInlineService");
                        // Code 2 is the state query, and readInt matches the writeInt in the
                        // stub's case 2.
                        this.remote.transact(2, parcel, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            @Override
            public final void unregisterCallback(InlineServiceCallback callback) {
                try {
                    // Stays null when callback is null, and writeStrongBinder then writes a null
                    // binder that the stub turns back into a null listener.
                    IBinder iBinder = null;
                    Parcel parcel = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.proxy.inline.IInlineService");
                        if (callback != null) {
                            // Passing the same listener to registerCallback and
                            // unregisterCallback sends the same binder both times.
                            iBinder = callback.asBinder();
                        }
                        parcel.writeStrongBinder(iBinder);
                        // FLAG_ONEWAY makes transact return without waiting. No reply
                        // parcel is obtained and nothing is read back.
                        this.remote.transact(6, parcel, null, IBinder.FLAG_ONEWAY);
                    } finally {
                        // Only the request parcel exists here, since the one-way call has no reply
                        // to recycle.
                        parcel.recycle();
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            @Override
            public final void registerCallback(InlineServiceCallback callback) {
                try {
                    IBinder iBinder = null;
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.proxy.inline.IInlineService");
                        if (callback != null) {
                            iBinder = callback.asBinder();
                        }
                        parcel.writeStrongBinder(iBinder);
                        // Unlike unregisterCallback this call is two-way, so the caller blocks
                        // until the service has run registerCallback and then sees any exception
                        // it reported.
                        this.remote.transact(5, parcel, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            @Override
            public final int getStatus() {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.proxy.inline.IInlineService");
                        this.remote.transact(4, parcel, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            // Rethrows checked exceptions without declaring them
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }

        }
    }

}
