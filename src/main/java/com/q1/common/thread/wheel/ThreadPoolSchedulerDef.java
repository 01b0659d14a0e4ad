package com.q1.common.thread.wheel;

import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on the UI thread or on background pools. */
public final class ThreadPoolSchedulerDef {
    private static final ThreadPoolSchedulerDef INSTANCE = new ThreadPoolSchedulerDef();
    private final PoolService service = new PoolService();

    private ThreadPoolSchedulerDef() {
    }

    public static ThreadPoolSchedulerDef getInstance() {
        return INSTANCE;
    }

    public PoolService getPoolService() {
        return service;
    }

    public static final class PoolService {
        private final Map<ThreadPoolType, Pool> pools = new EnumMap<>(ThreadPoolType.class);

        public synchronized Pool threadPool(ThreadPoolType type) {
            ThreadPoolType key = type == null ? ThreadPoolType.IO : type;
            Pool pool = pools.get(key);
            if (pool == null) {
                pool = new Pool(key);
                pools.put(key, pool);
            }
            return pool;
        }
    }

    public static final class Pool {
        private final ThreadPoolType type;
        private ExecutorService executor;
        private Handler handler;

        Pool(ThreadPoolType type) {
            this.type = type;
        }

        public synchronized void run(Runnable runnable) {
            if (runnable == null) {
                return;
            }
            if (type == ThreadPoolType.MAIN) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.post(runnable);
                return;
            }
            if (executor == null) {
                executor = Executors.newCachedThreadPool(r -> daemon(r, "q1-io"));
            }
            executor.execute(runnable);
        }

        private static Thread daemon(Runnable r, String name) {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        }
    }
}
