/*
 * Wraps a callback that can cross processes inside a Parcelable. An instance that is never
 * parceled hands send straight to its own onReceiveResult. Writing it to a parcel creates a
 * ForwardingReceiver binder once. The copy read on the other side holds an IResultReceiver for
 * that binder, so its send becomes a one-way onResult call, which the original's
 * ForwardingReceiver turns back into onReceiveResult.
 */
package app.resultreceiver.ipc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable
{
	public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>()
	{
		public ResultReceiver createFromParcel(Parcel in)
		{
			return new ResultReceiver(in);
		}



		public ResultReceiver[] newArray(int size)
		{
			return new ResultReceiver[size];
		}
	};

	final Handler handler = null;
	IResultReceiver receiver;



	class ForwardingReceiver extends IResultReceiver.IResultReceiverStub
	{
		ForwardingReceiver()
		{
		}



		public void onResult(int resultCode, Bundle resultData)
		{
			if (ResultReceiver.this.handler != null)
			{
				ResultReceiver.this.handler.post(ResultReceiver.this.new ReceiveRunnable(resultCode, resultData));
			}
			else
			{
				// With no handler, the result is handled on the thread that delivers the binder
				// call.
				ResultReceiver.this.onReceiveResult(resultCode, resultData);
			}
		}
	}



	class ReceiveRunnable implements Runnable
	{
		final int resultCode;
		final Bundle resultData;



		ReceiveRunnable(int resultCode, Bundle resultData)
		{
			this.resultCode = resultCode;
			this.resultData = resultData;
		}



		public void run()
		{
			ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
		}
	}



	public ResultReceiver()
	{
	}



	ResultReceiver(Parcel in)
	{

		// Mirrors writeToParcel by reading the one strong binder written there.
		this.receiver = IResultReceiver.IResultReceiverStub.asInterface(in.readStrongBinder());

	}



	/**
	 * Delivers a result: to the receiver this one was read from a parcel for, else to this one.
	 */
	public void send(int resultCode, Bundle resultData)
	{
		if (this.receiver != null)
		{
			this.receiver.onResult(resultCode, resultData);
		}
		else
		{
			onReceiveResult(resultCode, resultData);
		}
	}



	protected void onReceiveResult(int resultCode, Bundle resultData)
	{
	}



	public int describeContents()
	{
		return 0;
	}



	public void writeToParcel(Parcel out, int flags)
	{
		// The lock makes concurrent writes share a single ForwardingReceiver. A copy that already
		// holds a proxy writes the remote binder again, so results still reach the original.
		synchronized (this)
		{
			if (this.receiver == null)
			{
				this.receiver = new ForwardingReceiver();
			}
			out.writeStrongBinder(this.receiver.asBinder());
		}

		
	}
}
