/*
 * Keeps every Activity registered through addActivity in one shared stack. finishActivity closes
 * each entry of a given class and drops it from the stack.
 */
package com.lanbezo;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 应用界面管理: keeps the opened activities so that one screen can close another by its class.
 */
public class AppManager {
    private static AppManager instance;
    private Stack<Activity> activityStack = new Stack<>();

    /**
     * Creates the single instance on the first call; every later call returns that same instance.
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes and finishes every registered Activity whose exact class equals cls, so subclasses
     * do not match. Removal goes through the iterator so the stack can change during the loop
     * without a ConcurrentModificationException.
     */
    public void finishActivity(Class<?> cls) {
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }
}
