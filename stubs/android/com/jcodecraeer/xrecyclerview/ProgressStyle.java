package com.jcodecraeer.xrecyclerview;

/**
 * Stand-in (stubs/android) for the XRecyclerView library's progress style constants, which no
 * registry here serves. Only the style the app names is defined; {@link XRecyclerView} draws a
 * plain ProgressBar for every style.
 */
public class ProgressStyle {

    public static final int BallSpinFadeLoader = 22;
}
