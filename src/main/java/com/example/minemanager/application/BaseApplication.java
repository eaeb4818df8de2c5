/*
 * Keeps a static stack of open activities and installs the crash handler at startup; subclasses
 * share that stack through addActivity, removeActivity and finishAll.
 */
package com.example.minemanager.application;

import android.app.Activity;
import android.app.Application;

import com.example.minemanager.exception.CrashHandler;

import java.util.Stack;

public abstract class BaseApplication extends Application {

	private static BaseApplication mBaseApplication;
	//activity栈
	public static Stack<Activity> mActivitys;

	@Override
	public void onCreate() {
		super.onCreate();
		// The stack exists only after onCreate, so the activity methods need this to have run
		// first.
		mActivitys = new Stack<Activity>();
		mBaseApplication = this;
		CrashHandler crash = CrashHandler.getInstance();
        crash.init(this);
	}

	public static BaseApplication getInstance(){
		return mBaseApplication;
	}

	public void addActivity(Activity activity) {
		// Activities already on the stack are skipped, so each appears once.
		if (!mActivitys.contains(activity)) 
			mActivitys.add(activity);
	}

	public static void removeActivity(Activity activity) {
		if (!mActivitys.isEmpty()) {
			mActivitys.remove(activity);
		}
	}

	public void finishAll() {
		// Pops from the top, so the most recently added activity finishes first, and the stack
		// ends empty.
		while (!mActivitys.isEmpty()) {
			Activity activity = mActivitys.pop();
			activity.finish();
		}
	}

	public void exit() {
		exit(false);
	}

	public void exit(boolean System_exit) {
		finishAll();
		if (System_exit) {
			System.exit(0);
		}
	}
}
