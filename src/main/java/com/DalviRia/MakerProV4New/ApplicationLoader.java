/*
 * Sets up shared services once per process, before any component runs. onCreate initializes
 * preferences, Firebase and the DBFlow database. It publishes the base context and a main-thread
 * Handler in static fields for code without a Context, starts the filter manager, and configures
 * the file downloader's connections before the remaining setup. state and mode are plain
 * per-instance values with getters and setters, starting at -1 and 0.
 */
package com.DalviRia.MakerProV4New;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.DalviRia.MakerProV4New.drawingview.ToolPreferences;
import com.DalviRia.MakerProV4New.filter.utils.FilterManager;
import com.DalviRia.MakerProV4New.view.ViewInitializer;

import com.raizlabs.android.dbflow.config.FlowManager;

import androidx.multidex.MultiDexApplication;

import e.a.a.a;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.net.Proxy;

public class ApplicationLoader extends MultiDexApplication
{
	/**
	 * These fields are volatile, so values written in onCreate on the main thread are seen by
	 * other threads that read them later.
	 */
	public static volatile Context applicationContext;
	public static volatile Handler applicationHandler;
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
		super.onCreate();

		ToolPreferences.init(this);

		com.google.firebase.FirebaseApp.initializeApp(this);


		FlowManager.init(new com.raizlabs.android.dbflow.config.FlowConfig.Builder(this).build());


		applicationContext = getBaseContext();
		new ViewInitializer(this);
		final Looper mainLooper = applicationContext.getMainLooper();
		// The Handler is bound to the main looper, so work posted through it runs on the UI
		// thread.
		applicationHandler = new Handler(mainLooper);

		FilterManager.getInstance().init(getApplicationContext());

		com.liulishuo.filedownloader.services.DownloadMgrInitialParams.InitCustomMaker downloadMgr = FileDownloader.setupOnApplicationOnCreate(this);

		FileDownloadUrlConnection.Configuration connectionConfig = new FileDownloadUrlConnection.Configuration();
		// Both timeouts are in milliseconds, 15 seconds each, and Proxy.NO_PROXY makes connections
		// go direct.
		connectionConfig.connectTimeout(15000);
		connectionConfig.readTimeout(15000);

		connectionConfig.proxy(Proxy.NO_PROXY);

		downloadMgr.connectionCreator(new FileDownloadUrlConnection.Creator(connectionConfig));

		// Settings made on downloadMgr take effect only when committed.
		downloadMgr.commit();



		a config = e.a.a.c_2.a();
		config.a("OkHttp");
		config.a("okio");
		config.a("Binder");
		config.b(FileDownloadUtils.getThreadPoolName("Network"), "Network");
		config.b(FileDownloadUtils.getThreadPoolName("Flow"), "FlowSingle");
		config.b(FileDownloadUtils.getThreadPoolName("EventPool"), "Event");
		config.b(FileDownloadUtils.getThreadPoolName("LauncherTask"), "LauncherTask");
		config.b(FileDownloadUtils.getThreadPoolName("BlockCompleted"), "BlockCompleted");

		e.a.a.b.a(config, 2000, new e.a.a.b.a() {});



		ToolPreferences.init(this);


	}
}
