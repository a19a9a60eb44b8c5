/*
 * Implements both ends of a Binder interface whose two calls, warmup and newSession, each return a
 * boolean. asInterface hands back a same-process object directly or wraps a remote binder in the
 * private proxy. The proxy writes the interface token and argument, sends a blocking transaction,
 * and reads an exception marker and an int. The stub's onTransact reads the same layout, calls the
 * abstract method a subclass supplies, and writes the reply in that order.
 */
package app.customtabs.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CustomTabsService extends IInterface
{
	public static abstract class CustomTabsServiceStub extends Binder implements CustomTabsService
	{
		public IBinder asBinder()
		{
			return this;
		}



		/**
		 * Answers the calls the proxy below sends: 2 warmup, 3 newSession, each after the token.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			// The descriptor query is answered before any token check, because it carries no
			// interface token.
			if (code == INTERFACE_TRANSACTION)
			{
				reply.writeString("android.support.customtabs.ICustomTabsService");
				return true;
			}

			boolean result;
			if (code == 2)
			{
				// enforceInterface throws a SecurityException when the incoming token names
				// another interface, so a call meant for a different binder never reaches warmup.
				data.enforceInterface("android.support.customtabs.ICustomTabsService");
				result = warmup(data.readLong());
			}
			else if (code == 3)
			{
				data.enforceInterface("android.support.customtabs.ICustomTabsService");
				result = newSession(CustomTabsCallback.CustomTabsCallbackStub.asInterface(data.readStrongBinder()));
			}
			else
			{
				return super.onTransact(code, data, reply, flags);
			}

			// The proxy reads back this layout: the exception marker first, then 1 for true or 0
			// for false.
			reply.writeNoException();
			reply.writeInt(result ? 1 : 0);
			return true;
		}



		public static CustomTabsService asInterface(IBinder binder)
		{
			if (binder == null)
			{
				return null;
			}

			IInterface localInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");

			if ((localInterface != null) && ((localInterface instanceof CustomTabsService)))
			{
				return (CustomTabsService)localInterface;
			}

			// A binder whose queryLocalInterface gives nothing of this type is wrapped, so calls
			// go through transact.
			return new CustomTabsService.CustomTabsServiceStub.CustomTabsServiceProxy(binder);
		}



		private static class CustomTabsServiceProxy implements CustomTabsService
		{
			private IBinder remote;



			CustomTabsServiceProxy(IBinder binder)
			{
				this.remote = binder;
			}



			public IBinder asBinder()
			{
				return this.remote;
			}



			public boolean newSession(CustomTabsCallback callback) throws RemoteException
			{
				boolean result = false;

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try
				{
					data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");

					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					this.remote.transact(3, data, reply, 0);

					reply.readException();

					int i = reply.readInt();
					if (i != 0)
					{
						result = true;
					}
				}
				finally
				{
					// Both parcels go back to the pool even when transact or readException throws.
					reply.recycle();
					data.recycle();
				}

				return result;
			}



			public boolean warmup(long flags) throws RemoteException
			{
				boolean result = false;

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try
				{
					data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");

					data.writeLong(flags);
					// Flags 0 makes this a two-way call, so the reply is filled before
					// readException runs.
					this.remote.transact(2, data, reply, 0);

					reply.readException();

					int i = reply.readInt();
					if (i != 0)
					{
						result = true;
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}

				return result;
			}
		}
	}



	boolean newSession(CustomTabsCallback callback) throws RemoteException;
	
	boolean warmup(long flags) throws RemoteException;
}
