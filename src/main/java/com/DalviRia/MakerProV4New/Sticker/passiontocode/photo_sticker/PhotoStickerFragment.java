/*
 * Builds one page of a sticker picker as a grid in a RecyclerView. Tab indexes 0 to 18 show the
 * sticker list stored on the fragment, in six columns. Any other index reads RecentSticker rows
 * through DBFlow and maps each stored id to a path in StickerPagerAdapter.stickerPaths. It shows
 * those in four columns. The stickers and tabIndex fields must be filled before onCreateView runs,
 * because it reads both. FileStickerAdapter gets this fragment as its OnStickerSelectedListener,
 * and onStickerSelected passes the chosen item on to the hosting activity.
 */
package com.DalviRia.MakerProV4New.Sticker.passiontocode.photo_sticker;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.DalviRia.MakerProV4New.R;
import com.DalviRia.MakerProV4New.StickerPagerAdapter;
import com.DalviRia.MakerProV4New.database.RecentSticker;
import com.DalviRia.MakerProV4New.video.VideoActivity;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as both the page view and the selection listener for its own adapter, so the adapter and
 * fragment refer to each other for as long as the view exists.
 */
public class PhotoStickerFragment extends Fragment implements FileStickerAdapter.OnStickerSelectedListener  {
   /**
    * This page's own recycler, set when its view is built; an instance field, so no page holds
    * another's view or the activity after it is gone.
    */
   public RecyclerView galleryRecycler;
    /**
     * Built fresh in each onCreateView call, from either the stored stickers or the recent list,
     * and then attached to galleryRecycler.
     */
    FileStickerAdapter adapter;
    /**
     * Set only by newInstance, not restored from arguments or saved state, so it is null on a
     * fragment created any other way. It is passed to the adapter as is, not copied.
     */
    ArrayList<StickerItem> stickers;
    /**
     * Chooses the branch in onCreateView: 0 to 18 show the stored stickers, and every other value,
     * including the default 0 never being set, falls to the branches below. An unset field is 0
     * and so shows stickers, not recents.
     */
    int tabIndex;
    // Returns a new fragment holding the stickers and tab index, with empty arguments
    public PhotoStickerFragment newInstance(ArrayList<StickerItem> stickers, int tabIndex) {
        PhotoStickerFragment fragment = new PhotoStickerFragment();
        Bundle args = new Bundle();
        // Both values go on fields of the new fragment rather than into args, so the bundle given
        // to setArguments holds nothing.
        fragment.stickers = stickers;
        fragment.tabIndex = tabIndex;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds nothing to the default fragment creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates pager_item, picks a layout and adapter by tabIndex, and returns the view. The
     * recent branch returns on its own, so the shared tail below runs only for indexes 0 to 18.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_item, container, false);
        galleryRecycler = view.findViewById(R.id.gallery1);
        new StickerActivity();
        if (this.tabIndex == 0) {

                 // Span count 6, vertical, not reversed, so stickers
                 // fill rows of six from the top down.
                 GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
                 galleryRecycler.setLayoutManager(layoutManager);
                 adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);

        } else if (this.tabIndex == 1) {
            // Same six-column vertical grid and adapter arguments as index 0. The later index
            // branches repeat it unchanged.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        } else if (this.tabIndex == 2) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        } else if (this.tabIndex == 3) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        }else if (this.tabIndex == 4) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        } else if (this.tabIndex == 5) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        }
        else if (this.tabIndex == 6) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        } else if (this.tabIndex == 7) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        }else if (this.tabIndex == 8) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        } else if (this.tabIndex == 9) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        } else if (this.tabIndex == 10) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        }else if (this.tabIndex == 11) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        } else if (this.tabIndex == 12) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        } else if (this.tabIndex == 13) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        }else if (this.tabIndex == 14) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        } else if (this.tabIndex == 15) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        } else if (this.tabIndex == 16) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        } else if (this.tabIndex == 17) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(), this.stickers, galleryRecycler, false, this);
        }else if (this.tabIndex == 18) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 6, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            adapter = new FileStickerAdapter(getActivity(),this.stickers, galleryRecycler, false, this);
        } else {
            // Any other tab shows the recently used stickers, newest first
            ArrayList<StickerItem> recentItems = new ArrayList<>();
            // Reads every RecentSticker row with no ordering clause, so the order comes from the
            // database. The reverse below flips it to put the last returned row first.
            List<RecentSticker> recents = SQLite.select().from(RecentSticker.class).queryList();
            Collections.reverse(recents);

            // An empty result leaves recentItems empty and the grid shows nothing.
            int recentCount = recents.size();
            // The size is read once before the loop, and the list is not changed inside it.
            for(int i = 0; i < recentCount; ++i) {
                // Each recent entry holds only a sticker id. The displayed path is looked up in
                // StickerPagerAdapter.stickerPaths by that id, and the id is the item's order.
                RecentSticker recent = recents.get(i);
                StickerItem item = new StickerItem();

                // For an id of 12, for example, the path shown is stickerPaths.get(12), and the
                // item's order is also 12.
                item.setPath(StickerPagerAdapter.stickerPaths.get(recent.getStickerId()));
                item.setOrder(recent.getStickerId());
                recentItems.add(item);
            }

           // The recent grid uses four columns instead of the six used for the stored stickers.
           GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false);
            galleryRecycler.setLayoutManager(layoutManager);
            // The adapter gets the freshly built recentItems list, not the stickers field, which
            // this branch never reads.
            adapter = new FileStickerAdapter(getActivity(), recentItems, galleryRecycler, false, this
                   );
            // The adapter is attached here because this branch returns before the shared
            // setAdapter call below.
            galleryRecycler.setAdapter(adapter);

            // Logs the number of recent items built, at error level, under a fixed tag.
            Log.e("onCreateView: zdfdfg", "  "+recentItems.size());

            // Asks for a scroll back to the first item after the adapter is set, matching the
            // shared tail for the other tabs.
            galleryRecycler.smoothScrollToPosition(0);
            galleryRecycler.invalidate();
            return view;
        }
        // Reached only after one of the 0 to 18 branches has assigned adapter.
        galleryRecycler.setAdapter(adapter);
        galleryRecycler.smoothScrollToPosition(0);
        galleryRecycler.invalidate();
        return view;
    }

    /**
     * Called through the listener that each branch passed to FileStickerAdapter as this.
     */
    @Override
    public void onStickerSelected(StickerItem sticker) {
        // Tries getActivity() as a StickerActivity first and falls back to VideoActivity when that cast
        // fails. If neither cast succeeds, the selection is dropped without notice. A
        // ClassCastException thrown inside addStickerFromItem also lands in the first catch and
        // triggers the fallback.
        try {
            ((StickerActivity) getActivity()).addStickerFromItem(sticker);
        } catch (ClassCastException e) {
            // Runs when the host is not a StickerActivity, or when addStickerFromItem itself threw
            // a ClassCastException. A second failed cast is swallowed.
            try {
                ((VideoActivity) getActivity()).addPaddedPhotoSticker(sticker);
            } catch (ClassCastException ignored) {
            }
        }
    }
}
