/*
 * Maps Go3Category objects to the `Go3Category` SQLite table for DBFlow. The static Property
 * objects name the columns, and the SQL strings define the table and its statements. The bind
 * methods copy model getters into those statements by 1-based index. Reading runs the other way:
 * newInstance() makes an empty model, and loadFromCursor fills it by column name. Saving goes
 * through the AutoIncrementModelSaver from createSingleModelSaver, which works with exists() and
 * updateAutoIncrement. Column names must agree across the Property list, every SQL string and
 * loadFromCursor. Each placeholder count must equal what its bind method binds.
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

public final class Go3CategoryAdapter extends ModelAdapter<Go3Category> {
   public static final Property<Integer> ID;
   public static final Property<String> CAT_NAME;
   public static final Property<String> CAT_KEY;
   public static final Property<String> IMAGE_NAME;
   public static final Property<String> CAT_THUMB_URL;
   public static final Property<String> CAT_THUMB_PATH;
   public static final Property<Integer> COMPLETE;
   public static final Property<String> CAT_DESCRIPTION;
   public static final Property<String> CAT_IMAGE;
   public static final Property<String> POSITION;
   public static final Property<String> TAG;
   public static final Property<Integer> EDIT_POSITION;
   /**
    * Lists every column in table order, with id first. A renamed or added column has to change
    * here as well as in each query and bind method.
    */
   public static final IProperty[] ALL_COLUMNS;

   static {
      // Each Property carries the raw column name. ID is the one used below, in
      // getPrimaryConditionClause, to build `id` = value conditions.
      ID = new Property(Go3Category.class, "id");
      CAT_NAME = new Property(Go3Category.class, "cat_name");
      CAT_KEY = new Property(Go3Category.class, "cat_key");
      IMAGE_NAME = new Property(Go3Category.class, "image_name");
      CAT_THUMB_URL = new Property(Go3Category.class, "cat_thumb_url");
      CAT_THUMB_PATH = new Property(Go3Category.class, "cat_thumb_path");
      COMPLETE = new Property(Go3Category.class, "complete");
      CAT_DESCRIPTION = new Property(Go3Category.class, "cat_description");
      CAT_IMAGE = new Property(Go3Category.class, "cat_image");
      POSITION = new Property(Go3Category.class, "position");
      TAG = new Property(Go3Category.class, "tag");
      EDIT_POSITION = new Property(Go3Category.class, "edit_position");
      ALL_COLUMNS = new IProperty[]{ID, CAT_NAME, CAT_KEY, IMAGE_NAME, CAT_THUMB_URL, CAT_THUMB_PATH, COMPLETE, CAT_DESCRIPTION, CAT_IMAGE, POSITION, TAG, EDIT_POSITION};
   }

   public Go3CategoryAdapter(com.raizlabs.android.dbflow.config.DatabaseDefinition db) {
      super(db);
   }

   @Override
   public final String getInsertStatementQuery() {
      // Leaves out `id` so AUTOINCREMENT assigns it. Its 11 placeholders line up with bindToInsertStatement() called
      // with start 0, which binds indexes 1 to 11.
      return "INSERT INTO `Go3Category`(`cat_name`,`cat_key`,`image_name`,`cat_thumb_url`,`cat_thumb_path`,`complete`,`cat_description`,`cat_image`,`position`,`tag`,`edit_position`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
   }

   @Override
   public final String getUpdateStatementQuery() {
      // Twelve SET placeholders plus the WHERE id make 13, the count that bindToUpdateStatement() binds.
      return "UPDATE `Go3Category` SET `id`=?,`cat_name`=?,`cat_key`=?,`image_name`=?,`cat_thumb_url`=?,`cat_thumb_path`=?,`complete`=?,`cat_description`=?,`cat_image`=?,`position`=?,`tag`=?,`edit_position`=? WHERE `id`=?";
   }

   // Binds every column except the id, starting after the given index
   @Override
   public final void bindToInsertStatement(DatabaseStatement databaseStatement, Go3Category model, int start) {
      // The index order follows the column list of the insert query, from cat_name to
      // edit_position. The two int fields go through bindLong and the strings through
      // bindStringOrNull, so a null field is stored as SQL NULL.
      databaseStatement.bindStringOrNull(start + 1, model.getCatName());
      databaseStatement.bindStringOrNull(start + 2, model.getCatKey());
      databaseStatement.bindStringOrNull(start + 3, model.getImageName());
      databaseStatement.bindStringOrNull(start + 4, model.getThumbUrl());
      databaseStatement.bindStringOrNull(start + 5, model.getThumbPath());
      databaseStatement.bindLong(start + 6, model.getComplete());
      databaseStatement.bindStringOrNull(start + 7, model.getCatDescription());
      databaseStatement.bindStringOrNull(start + 8, model.getCatImage());
      databaseStatement.bindStringOrNull(start + 9, model.getPosition());
      databaseStatement.bindStringOrNull(start + 10, model.getTag());
      databaseStatement.bindLong(start + 11, model.getEditPosition());
   }

   @Override
   public final void bindToStatement(DatabaseStatement databaseStatement, Go3Category model) {
      // The id takes index 1, so bindToInsertStatement() starts at 1 and fills 2 to 12. That matches the 12
      // placeholders of the insert that names `id`.
      databaseStatement.bindLong(1, model.getId());
      this.bindToInsertStatement(databaseStatement, model, 1);
   }

   // Binds all columns, then the id again for the WHERE clause
   @Override
   public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Go3Category model) {
      // The id is bound twice. Index 1 feeds SET `id`=?, which writes back the same value. Index
      // 13 feeds WHERE `id`=?, so only the row whose id the model already holds changes.
      databaseStatement.bindLong(1, model.getId());
      databaseStatement.bindStringOrNull(2, model.getCatName());
      databaseStatement.bindStringOrNull(3, model.getCatKey());
      databaseStatement.bindStringOrNull(4, model.getImageName());
      databaseStatement.bindStringOrNull(5, model.getThumbUrl());
      databaseStatement.bindStringOrNull(6, model.getThumbPath());
      databaseStatement.bindLong(7, model.getComplete());
      databaseStatement.bindStringOrNull(8, model.getCatDescription());
      databaseStatement.bindStringOrNull(9, model.getCatImage());
      databaseStatement.bindStringOrNull(10, model.getPosition());
      databaseStatement.bindStringOrNull(11, model.getTag());
      databaseStatement.bindLong(12, model.getEditPosition());
      databaseStatement.bindLong(13, model.getId());
   }

   // A row can only exist once it has been given a positive id
   @Override
   public final boolean exists(Go3Category model, DatabaseWrapper wrapper) {
      // For a model with id 5, this counts rows WHERE `id` = 5 and returns true when one is
      // present. An id of 0 or below returns false without touching the database.
      return model.getId() > 0 && SQLite.selectCountOf().from(Go3Category.class).where(this.getPrimaryConditionClause(model)).hasData(wrapper);
   }

   @Override
   public final Number getAutoIncrementingId(Go3Category model) {
      // Returns the int id boxed as a Number. It is 0 until an insert or a cursor load has set it.
      return model.getId();
   }

   @Override
   public final OperatorGroup getPrimaryConditionClause(Go3Category model) {
      // Builds a single equality on `id`, the only primary key column, so the clause matches at
      // most one row.
      OperatorGroup conditions = OperatorGroup.clause();
      conditions.and(ID.eq(model.getId()));
      return conditions;
   }

   @Override
   public final void loadFromCursor(FlowCursor cursor, Go3Category model) {
      // Reads each value by column name, so the order of columns in the cursor does not matter.
      // The id loaded here is what a later save uses to update this row.
      model.setId(cursor.getIntOrDefault("id"));
      model.setCatName(cursor.getStringOrDefault("cat_name"));
      model.setCatKey(cursor.getStringOrDefault("cat_key"));
      model.setImageName(cursor.getStringOrDefault("image_name"));
      model.setThumbUrl(cursor.getStringOrDefault("cat_thumb_url"));
      model.setThumbPath(cursor.getStringOrDefault("cat_thumb_path"));
      model.setComplete(cursor.getIntOrDefault("complete"));
      model.setCatDescription(cursor.getStringOrDefault("cat_description"));
      model.setCatImage(cursor.getStringOrDefault("cat_image"));
      model.setPosition(cursor.getStringOrDefault("position"));
      model.setTag(cursor.getStringOrDefault("tag"));
      model.setEditPosition(cursor.getIntOrDefault("edit_position"));
   }

   @Override
   public final Go3Category newInstance() {
      // Returns the empty instance that loadFromCursor fills, which depends on Go3Category keeping
      // its no-argument constructor.
      return new Go3Category();
   }

   @Override
   public final void updateAutoIncrement(Go3Category model, Number id) {
      // Stores the row id that the insert produced. intValue() narrows it to the int that the id
      // field holds.
      model.setId(id.intValue());
   }

   @Override
   public final String getTableName() {
      // Backticks quote the table name the same way the SQL strings below do.
      return "`Go3Category`";
   }

   @Override
   public final Class<Go3Category> getModelClass() {
      return Go3Category.class;
   }

   @Override
   public final com.raizlabs.android.dbflow.sql.saveable.ModelSaver<Go3Category> createSingleModelSaver() {
      // This saver pairs with the AUTOINCREMENT id column that getCreationQuery declares.
      return new com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver<>();
   }

   @Override
   public final String getCompiledStatementQuery() {
      // Unlike getInsertStatementQuery, this insert names `id`. That gives the 12 placeholders
      // that bindToStatement fills, and the row is written under the id the model already holds.
      return "INSERT INTO `Go3Category`(`id`,`cat_name`,`cat_key`,`image_name`,`cat_thumb_url`,`cat_thumb_path`,`complete`,`cat_description`,`cat_image`,`position`,`tag`,`edit_position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
   }

   @Override
   public final String getCreationQuery() {
      // IF NOT EXISTS lets this run without error on a database that already has the table. TEXT
      // columns receive the bindStringOrNull values and INTEGER columns the bindLong values, and
      // position is a TEXT column.
      return "CREATE TABLE IF NOT EXISTS `Go3Category`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `cat_name` TEXT, `cat_key` TEXT, `image_name` TEXT, `cat_thumb_url` TEXT, `cat_thumb_path` TEXT, `complete` INTEGER, `cat_description` TEXT, `cat_image` TEXT, `position` TEXT, `tag` TEXT, `edit_position` INTEGER)";
   }
}
