// Stand-in for the netroid library: runs requests on worker threads and delivers on the main looper.
package com.duowan.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.netroid.cache.DiskCache;
import com.duowan.mobile.netroid.toolbox.BasicNetwork;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestQueue {

    private final BasicNetwork network;
    private final int threadCount;
    private final DiskCache diskCache;
    private final BlockingQueue<Request<?>> waiting = new LinkedBlockingQueue<Request<?>>();
    /** Requests added and not yet delivered. */
    private final Set<Request<?>> current = new HashSet<Request<?>>();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    public RequestQueue(BasicNetwork network, int threadCount, DiskCache diskCache) {
        this.network = network;
        this.threadCount = threadCount;
        this.diskCache = diskCache;
    }

    /**
     * Each call starts threadCount more workers in this stub, whereas netroid's queue first stops
     * the dispatchers already running and then starts new ones.
     */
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

    public <T> Request<T> add(Request<T> request) {
        synchronized (current) {
            current.add(request);
        }
        waiting.add(request);
        return request;
    }

    public void cancelAll(Object tag) {
        synchronized (current) {
            for (Request<?> request : current) {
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

    private <T> void perform(final Request<T> request) {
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

    private NetworkResponse fetch(Request<?> request) throws NetroidError {
        NetworkResponse response = request.perform();
        if (response != null) {
            return response;
        }
        long expire = request.getCacheExpireTime();
        if (expire <= 0 || diskCache == null) {
            return network.performRequest(request);
        }
        response = diskCache.get(request.getUrl(), expire);
        if (response == null) {
            response = network.performRequest(request);
            diskCache.put(request.getUrl(), response);
        }
        return response;
    }
}
