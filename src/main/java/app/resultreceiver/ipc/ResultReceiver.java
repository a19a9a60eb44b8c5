package app.resultreceiver.ipc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable wrapper around a binder callback. A written instance hands out its own
 * ForwardingReceiver, and one read from a parcel holds whatever asInterface returns for the
 * sender's binder.
 */
@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable
{
	public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>()
	{
		public ResultReceiver createFromParcel(Parcel paramAnonymousParcel)
		{
			return new ResultReceiver(paramAnonymousParcel);
		}



		public ResultReceiver[] newArray(int paramAnonymousInt)
		{
			return new ResultReceiver[paramAnonymousInt];
		}
	};

	/**
	 * This is fixed at null, so ForwardingReceiver always calls onReceiveResult on the thread that
	 * delivered the result.
	 */
	final Handler handler = null;
	IResultReceiver receiver;



	class ForwardingReceiver extends IResultReceiver.IResultReceiverStub
	{
		ForwardingReceiver()
		{
		}



		public void onResult(int paramInt, Bundle paramBundle)
		{
			Handler localHandler = ResultReceiver.this.handler;
			if (localHandler != null)
			{
				ResultReceiver.this.handler.post(ResultReceiver.this.new ReceiveRunnable(paramInt, paramBundle));
			}
			else
			{
				ResultReceiver.this.onReceiveResult(paramInt, paramBundle);
			}
		}
	}



	class ReceiveRunnable implements Runnable
	{
		final int resultCode;
		final Bundle resultData;



		ReceiveRunnable(int paramInt, Bundle paramBundle)
		{
			this.resultCode = paramInt;
			this.resultData = paramBundle;
		}



		public void run()
		{
			ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
		}
	}



	public ResultReceiver()
	{
	}



	ResultReceiver(Parcel paramParcel)
	{

		this.receiver = IResultReceiver.IResultReceiverStub.asInterface(paramParcel.readStrongBinder());

	}



	/**
	 * Delivers a result: to the receiver this one was read from a parcel for, else to this one.
	 */
	public void send(int paramInt, Bundle paramBundle)
	{
		if (this.receiver != null)
		{
			this.receiver.onResult(paramInt, paramBundle);
		}
		else
		{
			onReceiveResult(paramInt, paramBundle);
		}
	}



	/**
	 * Subclasses override this to receive results. The default ignores them.
	 */
	protected void onReceiveResult(int paramInt, Bundle paramBundle)
	{
	}



	public int describeContents()
	{
		return 0;
	}



	public void writeToParcel(Parcel paramParcel, int paramInt)
	{
		// The lock makes lazy creation happen once, so every parcel written carries the same
		// binder.
		synchronized (this)
		{
			if (this.receiver == null)
			{
				this.receiver = new ForwardingReceiver();
			}
			paramParcel.writeStrongBinder(this.receiver.asBinder());
		}

		
	}
}
