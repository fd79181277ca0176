package app.inline;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

//AIDL
public interface InlineService extends IInterface {

    /**
     * Proxy2 and Stub must agree on transaction codes: 1 timestamp, 2 state, 3 version, 4 status,
     * 5 register, 6 unregister. getStatus travels as code 4, which the stub answers from
     * getStatus rather than getState.
     */
    int getStatus();

    /**
     * The listener is written as its binder, and the service side rebuilds it as an
     * InlineServiceCallback.
     */
    void registerCallback(InlineServiceCallback sub);

    /**
     * Sent one-way, so the caller does not wait and never sees an exception raised by the service.
     */
    void unregisterCallback(InlineServiceCallback sub);

    int getState();

    int getVersion();

    long getTimestamp();

    /**
     * Every handled code calls the matching method of this interface, which the subclass
     * (TunnelService.TunnelBinder) implements.
     */
    abstract class Stub extends Binder implements InlineService {

        public static final int NO_FLAGS = 0;

        public Stub() {
            // Attaching itself makes queryLocalInterface return this object, so same-process
            // callers of asInterface get it directly with no parceling.
            this.attachInterface(this, "com.proxy.inline.IInlineService");
        }

        /**
         * A null binder gives null. A local object with the matching descriptor is returned as is,
         * and any other binder is wrapped in Proxy2.
         */
        public static InlineService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.proxy.inline.IInlineService");
            if (iInterface != null && iInterface instanceof InlineService) {
                return (InlineService) iInterface;
            }
            return new Proxy2(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int FLAG) {
            try {
                switch (code) {
                    case INTERFACE_TRANSACTION: {
                        reply.writeString("com.proxy.inline.IInlineService");
                        return true;
                    }
                    case 1: {
                        // enforceInterface throws SecurityException when the caller's token
                        // differs from the descriptor the proxies write.
                        parcel.enforceInterface("com.proxy.inline.IInlineService");
                        long ts = this.getTimestamp();
                        // writeNoException must precede the result, because the proxy calls
                        // readException before reading the value.
                        reply.writeNoException();
                        reply.writeLong(ts);
                        return true;
                    }
                    case 2: {
                        parcel.enforceInterface("com.proxy.inline.IInlineService");
                        int state_b = this.getState();
                        reply.writeNoException();
                        reply.writeInt(state_b);
                        return true;
                    }
                    case 3: {
                        parcel.enforceInterface("com.proxy.inline.IInlineService");
                        int version_b = this.getVersion();
                        reply.writeNoException();
                        reply.writeInt(version_b);
                        return true;
                    }
                    case 4: {
                        parcel.enforceInterface("com.proxy.inline.IInlineService");
                        int state = this.getStatus();
                        reply.writeNoException();
                        reply.writeInt(state);
                        return true;
                    }
                    case 5: {
                        parcel.enforceInterface("com.proxy.inline.IInlineService");
                        InlineServiceCallback listen = null;
                        IBinder iBinder = parcel.readStrongBinder();
                        // A null binder leaves listen null, and that null is still handed to
                        // register.
                        if (iBinder != null) {
                            IInterface iInterface = iBinder.queryLocalInterface("com.proxy.inline.IInlineServiceCallback");
                            if (iInterface != null && iInterface instanceof InlineServiceCallback) {
                                listen = (InlineServiceCallback) iInterface;
                            } else {
                                listen = new InlineServiceCallback.Stub.Proxy2(iBinder);
                            }
                        }
                        this.registerCallback(listen);
                        reply.writeNoException();
                        return true;
                    }
                    case 6: {
                        parcel.enforceInterface("com.proxy.inline.IInlineService");
                        InlineServiceCallback listen_ = null;
                        IBinder iBinder = parcel.readStrongBinder();
                        if (iBinder != null) {
                            IInterface iInterface = iBinder.queryLocalInterface("com.proxy.inline.IInlineServiceCallback");
                            if (iInterface != null && iInterface instanceof InlineServiceCallback) {
                                listen_ = (InlineServiceCallback) iInterface;
                            } else {
                                listen_ = new InlineServiceCallback.Stub.Proxy2(iBinder);
                            }
                        }
                        this.unregisterCallback(listen_);
                        // There is no writeNoException here, because the proxy sends code 6
                        // one-way with no reply parcel.
                        return true;
                    }
                }
                // Codes this stub does not handle fall to Binder's default handling.
                return super.onTransact(code, parcel, reply, FLAG);
            } catch (Throwable th) {
                // Thrown exceptions, checked ones included, leave onTransact without being
                // wrapped.
                throw sneakyThrow(th);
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

        public static final class Proxy2 implements InlineService {

            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final long getTimestamp() {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.proxy.inline.IInlineService");
                        if (!this.remote.transact(1, parcel, obtain2, 0)) {
                            int unused = Stub.NO_FLAGS;
                        }
                        // Rethrows an exception the stub wrote in place of writeNoException,
                        // before any result is read.
                        obtain2.readException();
                        return obtain2.readLong();
                    } finally {
                        obtain2.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            @Override
            public final int getVersion() {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.proxy.inline.IInlineService");
                        if (!this.remote.transact(3, parcel, obtain2, 0)) {
                            int unused = Stub.NO_FLAGS;
                        }
                        obtain2.readException();
                        return obtain2.readInt();
                    } finally {
                        obtain2.recycle();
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
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.proxy.inline.IInlineService");
                        if (!this.remote.transact(2, parcel, obtain2, 0)) {
                            int unused = Stub.NO_FLAGS;
                        }
                        obtain2.readException();
                        return obtain2.readInt();
                    } finally {
                        obtain2.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            @Override
            public final void unregisterCallback(InlineServiceCallback sub) {
                try {
                    IBinder iBinder = null;
                    Parcel parcel = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.proxy.inline.IInlineService");
                        if (sub != null) {
                            // Passing the same listener to registerCallback and
                            // unregisterCallback sends the same binder both times.
                            iBinder = sub.asBinder();
                        }
                        parcel.writeStrongBinder(iBinder);
                        // Flag 1 is FLAG_ONEWAY, so transact returns without waiting. No reply
                        // parcel is obtained and nothing is read back.
                        if (!this.remote.transact(6, parcel, null, 1)) {
                            int unused = Stub.NO_FLAGS;
                        }
                    } finally {
                        parcel.recycle();
                    }
                } catch (Throwable th) {
                    throw sneakyThrow(th);
                }
            }

            @Override
            public final void registerCallback(InlineServiceCallback sub) {
                try {
                    IBinder iBinder = null;
                    Parcel parcel = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.proxy.inline.IInlineService");
                        if (sub != null) {
                            iBinder = sub.asBinder();
                        }
                        parcel.writeStrongBinder(iBinder);
                        if (!this.remote.transact(5, parcel, obtain2, 0)) {
                            int unused = Stub.NO_FLAGS;
                        }
                        obtain2.readException();
                    } finally {
                        obtain2.recycle();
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
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.proxy.inline.IInlineService");
                        if (!this.remote.transact(4, parcel, obtain2, 0)) {
                            int unused = Stub.NO_FLAGS;
                        }
                        obtain2.readException();
                        return obtain2.readInt();
                    } finally {
                        obtain2.recycle();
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
