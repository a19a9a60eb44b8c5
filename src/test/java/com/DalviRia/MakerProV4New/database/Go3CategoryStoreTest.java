package com.DalviRia.MakerProV4New.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import f.d.a.a.f.e.o_2;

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
        List<Go3Category> keys = o_2.c(Go3CategoryAdapter.CAT_KEY).a(Go3Category.class).q();
        assertEquals(2, keys.size());
        assertEquals("k2", keys.get(1).getCatKey());
        assertNull(keys.get(1).getCatName());

        // saving a stored row again updates it in place
        first.setComplete(1);
        first.save();
        o_2.e(Go3Category.class).a(Go3CategoryAdapter.COMPLETE.eq(1)).t(Go3CategoryAdapter.CAT_KEY.is("k2' OR 1=1 --")).k().h();
        List<Go3Category> complete = o_2.c().a(Go3Category.class).t(Go3CategoryAdapter.COMPLETE.eq(1)).q();
        assertEquals(1, complete.size());
        assertEquals("Name k1", complete.get(0).getCatName());

        o_2.e(Go3Category.class).a(Go3CategoryAdapter.COMPLETE.eq(0)).t(Go3CategoryAdapter.CAT_KEY.is("k1")).k().h();
        o_2.b(Go3Category.class).t(Go3CategoryAdapter.CAT_KEY.is("k2")).k().h();
        List<Go3Category> left = o_2.c().a(Go3Category.class).q();
        assertEquals(1, left.size());
        assertEquals(0, left.get(0).getComplete());
        assertEquals("http://h/k1.png", left.get(0).getThumbUrl());
        assertTrue(o_2.c().a(Go3Category.class).t(Go3CategoryAdapter.CAT_KEY.eq("k2")).r() == null);
    }
}
