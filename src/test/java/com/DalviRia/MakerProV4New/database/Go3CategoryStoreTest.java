/*
 * Saves two Go3Category rows, then reads, updates and deletes them with DBFlow queries built on
 * Go3CategoryAdapter's columns, checking after each step which rows and fields come back.
 */
package com.DalviRia.MakerProV4New.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * Rows stored, read, updated and deleted through Go3CategoryAdapter the way the sync code does, in the
 * database that ApplicationLoader opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Go3CategoryStoreTest {

    private static Go3Category category(String key, String position) {
        return new Go3Category("Name " + key, key + ".png", "http://h/" + key + ".png", key, "d", "i", position, "t");
    }

    @Test
    public void storesQueriesUpdatesAndDeletesRows() {
        Go3Category first = category("k1", "1");
        first.save();
        category("k2", "2").save();
        assertEquals(1, first.getId());

        // the sync code lists the stored keys, selecting that column alone
        List<Go3Category> keys = SQLite.select(Go3CategoryAdapter.CAT_KEY).from(Go3Category.class).queryList();
        assertEquals(2, keys.size());
        assertEquals("k2", keys.get(1).getCatKey());
        // A single-column select fills only catKey, so every other field of the returned models
        // stays null.
        assertNull(keys.get(1).getCatName());

        // saving a stored row again updates it in place
        first.setComplete(1);
        // Saving a model that already has an id changes that row, so the count of complete rows
        // below stays at one rather than gaining a duplicate.
        first.save();
        // The key here is compared as one literal string, which matches no stored key, so k2 stays
        // incomplete and only k1 is found complete below.
        SQLite.update(Go3Category.class).set(Go3CategoryAdapter.COMPLETE.eq(1)).where(Go3CategoryAdapter.CAT_KEY.is("k2' OR 1=1 --")).async().execute();
        List<Go3Category> complete = SQLite.select().from(Go3Category.class).where(Go3CategoryAdapter.COMPLETE.eq(1)).queryList();
        assertEquals(1, complete.size());
        assertEquals("Name k1", complete.get(0).getCatName());

        // Resets k1 and removes k2, leaving one row whose other fields, such as the thumbnail URL,
        // the update leaves as they were.
        SQLite.update(Go3Category.class).set(Go3CategoryAdapter.COMPLETE.eq(0)).where(Go3CategoryAdapter.CAT_KEY.is("k1")).async().execute();
        SQLite.delete(Go3Category.class).where(Go3CategoryAdapter.CAT_KEY.is("k2")).async().execute();
        List<Go3Category> left = SQLite.select().from(Go3Category.class).queryList();
        assertEquals(1, left.size());
        assertEquals(0, left.get(0).getComplete());
        assertEquals("http://h/k1.png", left.get(0).getThumbUrl());
        assertTrue(SQLite.select().from(Go3Category.class).where(Go3CategoryAdapter.CAT_KEY.eq("k2")).querySingle() == null);
    }
}
