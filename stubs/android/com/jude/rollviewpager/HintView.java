package com.jude.rollviewpager;

/**
 * Stand-in (stubs/android) for the RollViewPager library's page indicator type, which no registry
 * here serves. {@link RollPagerView} shows an implementation (a View) at its bottom and tells it
 * the page count and the current page.
 */
public interface HintView {

    void setCount(int count);

    void setCurrent(int position);
}
