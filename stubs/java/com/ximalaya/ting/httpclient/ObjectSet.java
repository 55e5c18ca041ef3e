/* Stand-in for the audio platform's HTTP client library (com.ximalaya.ting.httpclient), which no registry serves:
 * its ObjectSet, a set of listeners that may be changed while it is being iterated (the ad SDK's
 * ViewPagerInScroll keeps its page listeners in one). */
package com.ximalaya.ting.httpclient;

import java.util.concurrent.CopyOnWriteArraySet;

public class ObjectSet<T> extends CopyOnWriteArraySet<T> {
}
