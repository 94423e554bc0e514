package com.jude.rollviewpager;

/**
 * Stand-in (stubs/android) for the RollViewPager library's tap listener, which no registry here
 * serves: told the position of the banner page that was tapped.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
