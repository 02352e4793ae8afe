/*
 * One shared cached pool: idle threads are reused, and a new thread is created whenever all
 * threads are busy.
 */
package com.dalvetix.internetspeedmeter.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
