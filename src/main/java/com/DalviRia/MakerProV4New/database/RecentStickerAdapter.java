/*
 * Maps RecentSticker objects to the two-column `RecentSticker` table for DBFlow, using the same
 * scheme as the category adapters. The Property objects name the columns and the SQL strings
 * define the table and its statements. The bind methods copy getters into 1-based placeholders,
 * and loadFromCursor copies columns back by name into a model from newInstance(). The saver from
 * createSingleModelSaver works with exists() and updateAutoIncrement, which stores the new row id.
 */
package com.DalviRia.MakerProV4New.database;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class RecentStickerAdapter extends ModelAdapter<RecentSticker> {
   public static final Property<Integer> ID;
   public static final Property<Integer> STICKER_ID;
   public static final IProperty[] ALL_COLUMNS;

   static {
      ID = new Property(RecentSticker.class, "id");
      // The column is spelled `stickerId` in camel case, unlike the snake_case columns of the
      // category tables. That spelling must match the SQL strings and loadFromCursor exactly.
      STICKER_ID = new Property(RecentSticker.class, "stickerId");
      ALL_COLUMNS = new IProperty[]{ID, STICKER_ID};
   }

   public RecentStickerAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition db) {
      super(db);
   }

   @Override
   public final String getInsertStatementQuery() {
      // Inserts only `stickerId`, leaving `id` to AUTOINCREMENT. The single placeholder is filled
      // by bindToInsertStatement() with start 0.
      return "INSERT INTO `RecentSticker`(`stickerId`) VALUES (?)";
   }

   @Override
   public final String getUpdateStatementQuery() {
      // Has three placeholders: the id for SET, then stickerId, then the id again for WHERE.
      // bindToUpdateStatement fills them in that order.
      return "UPDATE `RecentSticker` SET `id`=?,`stickerId`=? WHERE `id`=?";
   }

   // Binds every column except the id, starting after the given index
   @Override
   public final void bindToInsertStatement(DatabaseStatement databaseStatement, RecentSticker model, int start) {
      databaseStatement.bindLong(start + 1, model.getStickerId());
   }

   @Override
   public final void bindToStatement(DatabaseStatement databaseStatement, RecentSticker model) {
      // The id takes index 1, so bindToInsertStatement() binds stickerId at 2 to match the two-placeholder insert.
      databaseStatement.bindLong(1, model.getId());
      this.bindToInsertStatement(databaseStatement, model, 1);
   }

   // Binds all columns, then the id again for the WHERE clause
   @Override
   public final void bindToUpdateStatement(DatabaseStatement databaseStatement, RecentSticker model) {
      // Indexes 1 and 3 both take the model's id, so the row keeps its id and only stickerId
      // changes.
      databaseStatement.bindLong(1, model.getId());
      databaseStatement.bindLong(2, model.getStickerId());
      databaseStatement.bindLong(3, model.getId());
   }

   // A row can only exist once it has been given a positive id
   @Override
   public final boolean exists(RecentSticker model, DatabaseWrapper wrapper) {
      // With id 0 from the one-argument constructor this returns false without a query. With id 3
      // it counts rows where `id` = 3.
      return model.getId() > 0 && SQLite.selectCountOf().from(RecentSticker.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
   }

   @Override
   public final Number getAutoIncrementingId(RecentSticker model) {
      return model.getId();
   }

   @Override
   public final OperatorGroup getPrimaryConditionClause(RecentSticker model) {
      OperatorGroup conditions = OperatorGroup.clause();
      conditions.and(ID.eq(model.getId()));
      return conditions;
   }

   @Override
   public final void loadFromCursor(FlowCursor cursor, RecentSticker model) {
      model.setId(cursor.getIntOrDefault("id"));
      // stickerId is read back as an int, the same value that bindLong stored.
      model.setStickerId(cursor.getIntOrDefault("stickerId"));
   }

   @Override
   public final RecentSticker newInstance() {
      return new RecentSticker();
   }

   @Override
   public final void updateAutoIncrement(RecentSticker model, Number id) {
      // After an insert, the new row id is narrowed to int here, so a sticker entry goes from id 0
      // to its stored id.
      model.setId(id.intValue());
   }

   @Override
   public final String getTableName() {
      return "`RecentSticker`";
   }

   @Override
   public final Class<RecentSticker> getModelClass() {
      return RecentSticker.class;
   }

   @Override
   public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<RecentSticker> createSingleModelSaver() {
      return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
   }

   @Override
   public final String getCompiledStatementQuery() {
      // Names both columns, which gives the two placeholders that bindToStatement fills in the
      // order id, then stickerId.
      return "INSERT INTO `RecentSticker`(`id`,`stickerId`) VALUES (?,?)";
   }

   @Override
   public final String getCreationQuery() {
      // IF NOT EXISTS makes this statement a no-op when the table is already present. Nothing in
      // the schema makes stickerId unique, so the same sticker can appear in several rows.
      return "CREATE TABLE IF NOT EXISTS `RecentSticker`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `stickerId` INTEGER)";
   }
}
