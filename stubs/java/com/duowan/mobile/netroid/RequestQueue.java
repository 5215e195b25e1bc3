// Stand-in for the netroid library: runs requests on worker threads and delivers on the main looper.
package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.netroid.cache.DiskCache;
import com.duowan.mobile.netroid.d.c;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue {

    private final c network;
    private final int threadCount;
    private final DiskCache diskCache;
    private final BlockingQueue<aa<?>> waiting = new LinkedBlockingQueue<aa<?>>();
    /** Requests added and not yet delivered. */
    private final Set<aa<?>> current = new HashSet<aa<?>>();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public RequestQueue(c network, int threadCount, DiskCache diskCache) {
        this.network = network;
        this.threadCount = threadCount;
        this.diskCache = diskCache;
    }

    public void start() {
        for (int i = 0; i < threadCount; i++) {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    work();
                }
            }, "netroid-" + i);
            worker.setDaemon(true);
            worker.start();
        }
    }

    public <T> aa<T> add(aa<T> request) {
        synchronized (current) {
            current.add(request);
        }
        waiting.add(request);
        return request;
    }

    public void cancelAll(Object tag) {
        synchronized (current) {
            for (aa<?> request : current) {
                if (tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    private void work() {
        while (true) {
            try {
                perform(waiting.take());
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private <T> void perform(final aa<T> request) {
        Response<T> response;
        if (request.isCanceled()) {
            response = null;
        } else {
            try {
                response = request.parseNetworkResponse(fetch(request));
            } catch (NetroidError e) {
                response = Response.error(e);
            } catch (RuntimeException e) {
                response = Response.error(new NetroidError(e));
            }
        }
        final Response<T> result = response;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                synchronized (current) {
                    current.remove(request);
                }
                if (result != null) {
                    request.deliver(result);
                }
            }
        });
    }

    private NetworkResponse fetch(aa<?> request) throws NetroidError {
        NetworkResponse response = request.p();
        if (response != null) {
            return response;
        }
        long expire = request.getCacheExpireTime();
        if (expire <= 0 || diskCache == null) {
            return network.a(request);
        }
        response = diskCache.get(request.d(), expire);
        if (response == null) {
            response = network.a(request);
            diskCache.put(request.d(), response);
        }
        return response;
    }
}
