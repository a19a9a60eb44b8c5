package app.resultreceiver.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface
{
	public static abstract class IResultReceiverStub extends Binder implements IResultReceiver
	{
		public IResultReceiverStub()
		{

			// Registering under the descriptor lets asInterface in this process return this object
			// directly instead of a proxy.
			attachInterface(this, "android.support.v4.os.IResultReceiver");

		}



		public static IResultReceiver asInterface(IBinder paramIBinder)
		{
			if (paramIBinder == null)
			{
				return null;
			}

			IInterface localIInterface = paramIBinder.queryLocalInterface("android.support.v4.os.IResultReceiver");

			if ((localIInterface != null) && ((localIInterface instanceof IResultReceiver)))
			{
				return (IResultReceiver)localIInterface;
			}

			return new IResultReceiverStub.IResultReceiverProxy(paramIBinder);
		}



		public IBinder asBinder()
		{
			return this;
		}



		public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException
		{
			// Only codes 1 to 0xFFFFFF carry an interface token. System codes such as the
			// descriptor query are checked without one.
			if ((paramInt1 >= 1) && (paramInt1 <= 16777215))
			{
				paramParcel1.enforceInterface("android.support.v4.os.IResultReceiver");
			}

			// Interface descriptor query
			if (paramInt1 == 1598968902)
			{
				paramParcel2.writeString("android.support.v4.os.IResultReceiver");
				return true;
			}

			// Code 1 is the only call handled here. Any other code falls through to Binder's
			// default handling.
			if (paramInt1 != 1)
			{
				return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
			}

			// Reads in write order: the result code first, then a presence flag and the optional
			// bundle.
			onResult(paramParcel1.readInt(), (Bundle)ParcelUtils.readNullableParcelable(paramParcel1, Bundle.CREATOR));
			return true;
		}



		private static class IResultReceiverProxy implements IResultReceiver
		{
			private IBinder remote;



			IResultReceiverProxy(IBinder paramIBinder)
			{
				this.remote = paramIBinder;
			}



			public IBinder asBinder()
			{
				return this.remote;
			}



			/**
			 * Sends the call one way, in the order onTransact reads it: code, presence flag, bundle.
			 */
			public void onResult(int paramInt, Bundle paramBundle)
			{
				Parcel localParcel = Parcel.obtain();

				try
				{
					localParcel.writeInterfaceToken("android.support.v4.os.IResultReceiver");
					localParcel.writeInt(paramInt);
					if (paramBundle != null)
					{
						localParcel.writeInt(1);
						paramBundle.writeToParcel(localParcel, 0);
					}
					else
					{
						localParcel.writeInt(0);
					}
					this.remote.transact(1, localParcel, null, IBinder.FLAG_ONEWAY);
				}
				catch (RemoteException localRemoteException)
				{
					// the receiving process is gone: the result has no one left to reach
				}
				finally
				{
					localParcel.recycle();
				}
			}
		}
	}



	public static class ParcelUtils
	{
		/**
		 * A leading int of 0 marks null. Any other value means the object follows and is created
		 * from the parcel.
		 */
		private static <T> T readNullableParcelable(Parcel paramParcel, Parcelable.Creator<T> paramCreator)
		{
			if (paramParcel.readInt() != 0)
			{
				return paramCreator.createFromParcel(paramParcel);
			}

			return null;
		}
	}



	public abstract void onResult(int paramInt, Bundle paramBundle);
}
