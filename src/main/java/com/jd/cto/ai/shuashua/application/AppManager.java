package com.jd.cto.ai.shuashua.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that register here, so that all of them can be closed at once.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    /**
     * Activities stay referenced here until finishAllActivity runs; nothing else removes them.
     */
    private static final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Registering the same activity twice keeps one entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Finishes every registered activity and forgets them. */
    public static void finishAllActivity() {
        for (Activity activity : activities) {
            // Activities already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
