package app.customtabs.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The callback binder that CustomTabsService.newSession sends along, under the descriptor
 * "android.support.customtabs.ICustomTabsCallback". It carries no calls of its own here; it stands for
 * the session.
 */
public interface CustomTabsCallback extends IInterface
{
	public static abstract class CustomTabsCallbackStub extends Binder implements CustomTabsCallback
	{
		public CustomTabsCallbackStub()
		{
			attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
		}



		/**
		 * A null binder gives null; one registered in this process is returned as is, any other one
		 * is wrapped.
		 */
		public static CustomTabsCallback asInterface(final IBinder binder)
		{
			if (binder == null)
			{
				return null;
			}

			IInterface localInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsCallback");

			if (localInterface instanceof CustomTabsCallback)
			{
				return (CustomTabsCallback)localInterface;
			}

			return new CustomTabsCallback()
			{
				public IBinder asBinder()
				{
					return binder;
				}
			};
		}



		public IBinder asBinder()
		{
			return this;
		}
	}
}
