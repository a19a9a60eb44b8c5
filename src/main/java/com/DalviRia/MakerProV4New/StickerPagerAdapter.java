/*
 * Each call to getItem builds a fresh fragment for that page. The static stickerPaths is
 * overwritten by every new adapter, so all code reading it sees the paths given last.
 */
package com.DalviRia.MakerProV4New;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker.PhotoStickerFragment;
import com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker.StickerItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sticker pages of StickerActivity: page 0 the recent stickers, then one page per built-in
 * list, each a PhotoStickerFragment. stickerPaths are all sticker paths, indexed by sticker id.
 */
public class StickerPagerAdapter extends FragmentStatePagerAdapter {
    public static ArrayList<String> stickerPaths = new ArrayList<>();
    private List<ArrayList<StickerItem>> pages;

    @SafeVarargs
    public StickerPagerAdapter(ArrayList<String> paths, FragmentManager fragmentManager, ArrayList<StickerItem>... pages) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen, while its
        // neighbours stay in the started state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        stickerPaths = paths;
        this.pages = Arrays.asList(pages);
    }

    @SafeVarargs
    public final void setStickerLists(ArrayList<StickerItem>... pages) {
        this.pages = Arrays.asList(pages);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The page index goes to the fragment along with its list, so the fragment can tell which
        // page it shows, for example 0 for the first list passed in.
        return new PhotoStickerFragment().newInstance(pages.get(position), position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the notifyDataSetChanged in setStickerLists drop every existing page
        // and rebuild it from the new lists, instead of keeping fragments that hold the old ones.
        return POSITION_NONE;
    }
}
