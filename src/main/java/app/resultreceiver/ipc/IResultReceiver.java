/*
 * Defines a one-way result callback over Binder, carrying an int code and an optional Bundle. The
 * stub registers itself as the local implementation, so asInterface returns it directly inside one
 * process and a proxy otherwise. The proxy writes the token, the code, a 0 or 1 presence flag and
 * the bundle, then fires transaction 1 without waiting. onTransact checks the token and reads the
 * same fields back through ParcelUtils before calling onResult.
 */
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

			// Without this registration, queryLocalInterface would return null and same-process
			// callers would also go through a proxy.
			attachInterface(this, "android.support.v4.os.IResultReceiver");

		}



		public static IResultReceiver asInterface(IBinder binder)
		{
			if (binder == null)
			{
				return null;
			}

			IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");

			if ((localInterface != null) && ((localInterface instanceof IResultReceiver)))
			{
				return (IResultReceiver)localInterface;
			}

			return new IResultReceiverStub.IResultReceiverProxy(binder);
		}



		public IBinder asBinder()
		{
			return this;
		}



		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			// Every code in the user call range is token-checked before dispatch, and the
			// descriptor query lies outside that range.
			if ((code >= FIRST_CALL_TRANSACTION) && (code <= LAST_CALL_TRANSACTION))
			{
				data.enforceInterface("android.support.v4.os.IResultReceiver");
			}

			// Interface descriptor query
			if (code == INTERFACE_TRANSACTION)
			{
				reply.writeString("android.support.v4.os.IResultReceiver");
				return true;
			}

			if (code != 1)
			{
				return super.onTransact(code, data, reply, flags);
			}

			// No reply is written, matching the one-way send in the proxy.
			onResult(data.readInt(), ParcelUtils.readNullableParcelable(data, Bundle.CREATOR));
			return true;
		}



		private static class IResultReceiverProxy implements IResultReceiver
		{
			private IBinder remote;



			IResultReceiverProxy(IBinder binder)
			{
				this.remote = binder;
			}



			public IBinder asBinder()
			{
				return this.remote;
			}



			/**
			 * Sends the call one way, in the order onTransact reads it: code, presence flag, bundle.
			 */
			public void onResult(int resultCode, Bundle resultData)
			{
				Parcel data = Parcel.obtain();

				try
				{
					data.writeInterfaceToken("android.support.v4.os.IResultReceiver");
					data.writeInt(resultCode);
					if (resultData != null)
					{
						data.writeInt(1);
						resultData.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					// FLAG_ONEWAY returns once the call is queued, and the reply parcel is null
					// because nothing comes back.
					this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
				}
				catch (RemoteException e)
				{
					// the receiving process is gone: the result has no one left to reach
				}
				finally
				{
					data.recycle();
				}
			}
		}
	}



	public static class ParcelUtils
	{
		private static <T> T readNullableParcelable(Parcel parcel, Parcelable.Creator<T> creator)
		{
			// A nonzero flag means a bundle follows: the proxy wrote 1 and then the bundle, so the
			// creator reads from just after the flag.
			if (parcel.readInt() != 0)
			{
				return creator.createFromParcel(parcel);
			}

			return null;
		}
	}



	public abstract void onResult(int resultCode, Bundle resultData);
}
