/*
 * Keeps one started HandlerThread, and one Handler on its looper, per name; each is made on the
 * first request and reused after that. Both methods lock the class, so racing first calls still
 * make only one of each. Nothing here quits them.
 */
package com.talsanex.utils.threads;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/** 按名称管理工作线程，每个名称一个已启动的HandlerThread */
public class ThreadsManager {

	private static final Map<String, HandlerThread> threads = new HashMap<String, HandlerThread>();

	private static final Map<String, Handler> handlers = new HashMap<String, Handler>();

	public static synchronized HandlerThread getHandlerThread(String name) {
		HandlerThread thread = threads.get(name);
		if (thread == null) {
			thread = new HandlerThread(name);
			thread.start();
			threads.put(name, thread);
		}
		return thread;
	}

	public static synchronized Handler getWorkThreadHandler(String name) {
		Handler handler = handlers.get(name);
		if (handler == null) {
			// getLooper waits until the new thread's looper exists.
			handler = new Handler(getHandlerThread(name).getLooper());
			handlers.put(name, handler);
		}
		return handler;
	}
}
