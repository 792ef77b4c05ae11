/*
 * 计步服务的 AIDL 接口。本构建没有 aidl 编译器，这里是 aidl 由下面的定义生成的 Java 代码：
 *
 * package lib.quasar.pedometer;
 * interface IPedometerInterface {
 *     int getCurrentTimeSportStep();
 *     String getTodaySportStepArray();
 * }
 */
package lib.quasar.pedometer;

public interface IPedometerInterface extends android.os.IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements lib.quasar.pedometer.IPedometerInterface {

        /**
         * Identifies the interface on both sides of the binder; enforceInterface in onTransact
         * checks the token that the Proxy writes, so the service and the client must be built with
         * the same string.
         */
        private static final java.lang.String DESCRIPTOR = "lib.quasar.pedometer.IPedometerInterface";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it to
            // callers in the same process, so they call it directly without parcels.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an lib.quasar.pedometer.IPedometerInterface interface,
         * generating a proxy if needed.
         */
        public static lib.quasar.pedometer.IPedometerInterface asInterface(android.os.IBinder obj) {
            // Returns null for a null binder; a local stub is returned as is; any other binder is
            // wrapped in a Proxy that sends every call as a transaction.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof lib.quasar.pedometer.IPedometerInterface))) {
                return ((lib.quasar.pedometer.IPedometerInterface) iin);
            }
            return new lib.quasar.pedometer.IPedometerInterface.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            // Each call case checks the token, runs the local implementation, then writes "no
            // exception" followed by the result. The Proxy reads them back in that same order, so
            // both sides must change together.
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getCurrentTimeSportStep: {
                    data.enforceInterface(descriptor);
                    int _result = this.getCurrentTimeSportStep();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTodaySportStepArray: {
                    data.enforceInterface(descriptor);
                    java.lang.String _result = this.getTodaySportStepArray();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    // Unknown codes, and system codes other than the interface query, fall through
                    // to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side wrapper around a binder that may live in another process; every method
         * becomes a synchronous transact call.
         */
        private static class Proxy implements lib.quasar.pedometer.IPedometerInterface {

            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getCurrentTimeSportStep() throws android.os.RemoteException {
                // Parcels come from a pool and are recycled in finally, even when transact or
                // readException throws, so a failed call does not hold them. A remote exception is
                // rethrown by readException before the int is read.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCurrentTimeSportStep, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public java.lang.String getTodaySportStepArray() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.lang.String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call that waits for the reply; the
                    // result may be null if the service wrote a null string.
                    mRemote.transact(Stub.TRANSACTION_getTodaySportStepArray, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes are FIRST_CALL_TRANSACTION plus the method's position in the interface. Reordering
         * or inserting methods changes them, which breaks clients built against the old order.
         */
        static final int TRANSACTION_getCurrentTimeSportStep = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getTodaySportStepArray = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * 今日当前步数
     */
    public int getCurrentTimeSportStep() throws android.os.RemoteException;

    /**
     * 今日的计步记录，JSON 数组
     */
    public java.lang.String getTodaySportStepArray() throws android.os.RemoteException;
}
