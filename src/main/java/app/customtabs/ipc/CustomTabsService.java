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
		public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException
		{
			if (paramInt1 == 1598968902)
			{
				paramParcel2.writeString("android.support.customtabs.ICustomTabsService");
				return true;
			}

			boolean bool;
			if (paramInt1 == 2)
			{
				paramParcel1.enforceInterface("android.support.customtabs.ICustomTabsService");
				bool = warmup(paramParcel1.readLong());
			}
			else if (paramInt1 == 3)
			{
				paramParcel1.enforceInterface("android.support.customtabs.ICustomTabsService");
				bool = newSession(CustomTabsCallback.CustomTabsCallbackStub.asInterface(paramParcel1.readStrongBinder()));
			}
			else
			{
				return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
			}

			paramParcel2.writeNoException();
			paramParcel2.writeInt(bool ? 1 : 0);
			return true;
		}



		/**
		 * A null binder gives null. A binder registered in this process under the descriptor is
		 * returned as is, and any other binder is wrapped in a proxy that marshals each call.
		 */
		public static CustomTabsService asInterface(IBinder paramIBinder)
		{
			if (paramIBinder == null)
			{
				return null;
			}

			IInterface localIInterface = paramIBinder.queryLocalInterface("android.support.customtabs.ICustomTabsService");

			if ((localIInterface != null) && ((localIInterface instanceof CustomTabsService)))
			{
				return (CustomTabsService)localIInterface;
			}

			return new CustomTabsService.CustomTabsServiceStub.CustomTabsServiceProxy(paramIBinder);
		}



		private static class CustomTabsServiceProxy implements CustomTabsService
		{
			private IBinder remote;



			CustomTabsServiceProxy(IBinder paramIBinder)
			{
				this.remote = paramIBinder;
			}



			public IBinder asBinder()
			{
				return this.remote;
			}



			public boolean newSession(CustomTabsCallback paramICustomTabsCallback) throws RemoteException
			{
				boolean bool = false;

				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();

				try
				{
					// The token must match the descriptor the remote stub enforces, or the remote
					// side rejects the call.
					localParcel1.writeInterfaceToken("android.support.customtabs.ICustomTabsService");

					// A null callback goes out as a null binder rather than failing here.
					localParcel1.writeStrongBinder(paramICustomTabsCallback != null ? paramICustomTabsCallback.asBinder() : null);
					// Code 3 selects newSession and must match the remote stub's numbering. Flag 0
					// makes this a blocking two-way call.
					this.remote.transact(3, localParcel1, localParcel2, 0);

					// Rethrows any exception the remote side wrote, before the result is read.
					localParcel2.readException();

					// The boolean travels as an int, and any nonzero value means true.
					int i = localParcel2.readInt();
					if (i != 0)
					{
						bool = true;
					}
				}
				finally
				{
					// Both parcels go back to the pool even when transact or readException throws.
					localParcel2.recycle();
					localParcel1.recycle();
				}

				return bool;
			}



			public boolean warmup(long paramLong) throws RemoteException
			{
				boolean bool = false;

				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();

				try
				{
					localParcel1.writeInterfaceToken("android.support.customtabs.ICustomTabsService");

					localParcel1.writeLong(paramLong);
					// Code 2 selects warmup on the remote side.
					this.remote.transact(2, localParcel1, localParcel2, 0);

					localParcel2.readException();

					int i = localParcel2.readInt();
					if (i != 0)
					{
						bool = true;
					}
				}
				finally
				{
					localParcel2.recycle();
					localParcel1.recycle();
				}

				return bool;
			}
		}
	}



	boolean newSession(CustomTabsCallback paramICustomTabsCallback) throws RemoteException;
	
	boolean warmup(long paramLong) throws RemoteException;
}
