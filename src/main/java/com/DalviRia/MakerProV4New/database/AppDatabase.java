/*
 * Describes the DBFlow database named AppDatabase and registers one model adapter for each of its
 * twelve tables. The base class keeps the registered adapters.
 */
package com.DalviRia.MakerProV4New.database;

/**
 * The app's database definition: its name, version and the model adapter of every table.
 * FlowManager loads it when the application initialises DBFlow.
 */
public final class AppDatabase extends com.raizlabs.android.dbflow.config.DatabaseDefinition {
    public static final String NAME = "AppDatabase";
    /**
     * Schema version given to SQLite's open helper; raising it is what makes an existing database
     * on the device go through an upgrade.
     */
    public static final int VERSION = 1;

    public AppDatabase() {
        // Each adapter gets this definition so it can reach the database. A table whose adapter is
        // not added here is not part of the database.
        addModelAdapter(new FilterCategoryAdapter(this));
        addModelAdapter(new FontCategoryAdapter(this));
        addModelAdapter(new Go3CategoryAdapter(this));
        addModelAdapter(new LightenCategoryAdapter(this));
        addModelAdapter(new RecentStickerAdapter(this));
        addModelAdapter(new Sticker2CategoryAdapter(this));
        addModelAdapter(new StickerCategoryAdapter(this));
        addModelAdapter(new SubFilterCategoryAdapter(this));
        addModelAdapter(new SubGo3CategoryAdapter(this));
        addModelAdapter(new SubLightenCategoryAdapter(this));
        addModelAdapter(new SubSticker2CategoryAdapter(this));
        addModelAdapter(new SubStickerCategoryAdapter(this));
    }

    @Override
    public String getDatabaseName() {
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }
}
