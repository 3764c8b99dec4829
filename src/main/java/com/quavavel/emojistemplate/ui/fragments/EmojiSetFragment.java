/*
 * Shows one emoji set as swipeable pages of image grids. newInstance stores the set in the
 * arguments through Parceler, and onCreate unwraps it and splits its emojis into pages of 18,
 * padding the last page with nulls. onViewCreated attaches the inner PageAdapter, which builds a
 * GridLayout per page and posts an EmojiSelectedEvent on the default EventBus when an emoji is
 * tapped. mPages is filled in onCreate and only read by the adapter, so the adapter depends on
 * onCreate having run first.
 */
package com.quavavel.emojistemplate.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavavel.emojistemplate.R;
import com.quavavel.emojistemplate.model.Constants;
import com.quavavel.emojistemplate.model.Emoji;
import com.quavavel.emojistemplate.model.EmojiSet;
import com.quavavel.emojistemplate.ui.events.EmojiSelectedEvent;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class EmojiSetFragment extends Fragment {

    private static final String EMOJI_SET_LIST = "emoji_set_list";
    private static final int EMOJIS_IN_PAGE = 18;

    private ArrayList<ArrayList<Emoji>> mPages;

    public static EmojiSetFragment newInstance(EmojiSet emojiSet) {
        EmojiSetFragment fragment = new EmojiSetFragment();
        Bundle args = new Bundle();
        args.putParcelable(EMOJI_SET_LIST, Parcels.wrap(emojiSet));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EmojiSet emojiSet = Parcels.unwrap(getArguments().getParcelable(EMOJI_SET_LIST));

        // Only a capacity hint: integer division undercounts when there is a remainder, e.g. 40
        // emojis give 2 while 3 pages are built, and the list grows as needed.
        mPages = new ArrayList<>(emojiSet.emojis.size() / EMOJIS_IN_PAGE);

        // pageCounter counts the free slots left in the current page; at zero the next emoji opens
        // a new page, so 40 emojis split into 18, 18 and 4.
        int pageCounter = 0;
        ArrayList<Emoji> pageList = null;
        for (Emoji emoji : emojiSet.emojis) {
            if (pageCounter == 0) {
                pageCounter = EMOJIS_IN_PAGE;
                pageList = new ArrayList<>();
                mPages.add(pageList);
            }
            pageList.add(emoji);
            pageCounter--;
        }

        // pageList stays null only for a set with no emojis, in which case there are no pages and
        // nothing to pad.
        if (null != pageList) {
            // Pads the last page to a full 18 cells so its grid keeps the same cell sizes: 40 % 18
            // = 4, so 14 nulls are added, while an exact multiple such as 36 gives remainder 0 and
            // no padding.
            int fakePageCounter = emojiSet.emojis.size() % EMOJIS_IN_PAGE;
            if (fakePageCounter > 0) {
                fakePageCounter = EMOJIS_IN_PAGE - fakePageCounter;
            }
            for (int i = 0; i < fakePageCounter; i++) {
                pageList.add(null);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emoji_set_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        PagerAdapter pageAdapter = new PageAdapter();
        viewPager.setAdapter(pageAdapter);
        IconPageIndicator pageIndicator = (IconPageIndicator) view.findViewById(R.id.page_indicator);
        // The indicator is wired only for two or more pages; INVISIBLE rather than GONE keeps its
        // space in the layout.
        if(pageAdapter.getCount()>1){
            pageIndicator.setViewPager(viewPager);
        } else{
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Supplies one GridLayout per page and the same indicator drawable for every page index.
     */
    private class PageAdapter extends PagerAdapter implements IconPagerAdapter {

        @Override
        public int getIconResId(int index) {
            return R.drawable.page_indicator;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridLayout gridLayout = new GridLayout(getActivity());
            gridLayout.setColumnCount(Constants.EMOJIS_COLUMNS);
            gridLayout.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
            gridLayout.setUseDefaultMargins(false);
            Activity activity = getActivity();
            for (final Emoji emoji : mPages.get(position)) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Null padding cells stay invisible but still occupy their grid slot, and they get
                // no click listener.
                if (null == emoji) {
                    imageView.setVisibility(View.INVISIBLE);
                } else {
                    imageView.setImageResource(emoji.keyboardResId);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EmojiSelectedEvent event = new EmojiSelectedEvent(emoji);
                            // Posted on the default bus; this fragment holds no reference to
                            // whoever inserts the emoji.
                            EventBus.getDefault().post(event);
                        }
                    });
                }
                // A weight of 1 on both row and column makes every cell share the page's space
                // equally.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                        GridLayout.spec(GridLayout.UNDEFINED, 1f));
                imageView.setLayoutParams(params);
                gridLayout.addView(imageView);
            }
            container.addView(gridLayout);
            return gridLayout;
        }
    }
}
