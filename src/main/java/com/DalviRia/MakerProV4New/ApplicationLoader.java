package com.DalviRia.MakerProV4New;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.DalviRia.MakerProV4New.drawingview.ToolPreferences;
import com.DalviRia.MakerProV4New.editor.filter.manager.FilterManager;
import com.DalviRia.MakerProV4New.view.ViewInitializer;

import com.raizlabs.android.dbflow.config.FlowManager;

import d.q.b;

import e.a.a.a;

import f.c.a.r;

import java.net.Proxy;

public class ApplicationLoader extends b
{
	public static volatile Context applicationContext;
	public static volatile Handler applicationHandler;
	/**
	 * state stays at -1 and mode at 0 until the setters are called.
	 */
	private int state = -1;
	private int mode = 0;



	public int getState()
	{
		return state;
	}



	public int getMode()
	{
		return mode;
	}



	public void setState(final int state)
	{
		this.state = state;
	}



	public void setMode(final int mode)
	{
		this.mode = mode;
	}



	@Override
	public void onCreate()
	{
		// The base class is initialised before any library setup runs.
		super.onCreate();

		ToolPreferences.init(this);

		com.google.firebase.g_2.m(this);


		FlowManager.n(new com.raizlabs.android.dbflow.config.e_2.a(this).a());


		// These are held in volatile statics so other threads see them once they are assigned.
		applicationContext = getBaseContext();
		new ViewInitializer(this);
		// Runnables posted to applicationHandler run on the main thread.
		final Looper mainLooper = applicationContext.getMainLooper();
		applicationHandler = new Handler(mainLooper);

		FilterManager.getInstance().init(getApplicationContext());

		com.liulishuo.filedownloader.services.e_2.a downloadMgr = r.j(this);

		f.c.a.c0.c_2.a connectionConfig = new f.c.a.c0.c_2.a();
		connectionConfig.d(15000);
		connectionConfig.f(15000);

		connectionConfig.e(Proxy.NO_PROXY);

		downloadMgr.b(new f.c.a.c0.c_2.b(connectionConfig));

		downloadMgr.a();



		// Thread names and groups are registered before the call with 2000 is made.
		a config = e.a.a.c_2.a();
		config.a("OkHttp");
		config.a("okio");
		config.a("Binder");
		config.b(f.c.a.k0.f_2.x("Network"), "Network");
		config.b(f.c.a.k0.f_2.x("Flow"), "FlowSingle");
		config.b(f.c.a.k0.f_2.x("EventPool"), "Event");
		config.b(f.c.a.k0.f_2.x("LauncherTask"), "LauncherTask");
		config.b(f.c.a.k0.f_2.x("BlockCompleted"), "BlockCompleted");

		e.a.a.b.a(config, 2000, new e.a.a.b.a() {});



		ToolPreferences.init(this);


	}
}
