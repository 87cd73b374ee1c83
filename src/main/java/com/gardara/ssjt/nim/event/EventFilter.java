/*
 * Drops events older than the newest one already accepted for the same event type and publisher
 * account. A holder-class singleton keeps one map from that pair to the latest accepted publish
 * time. The map is shared by all calls, so each result depends on every earlier call. An event
 * whose time equals the stored time still passes.
 */
package com.gardara.ssjt.nim.event;

import com.netease.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对最终抛到观察者的事件列表过滤，过滤掉老版本的事件
 * 相当于本地消息去重机制
 */
public class EventFilter {
    /**
     * Maps each type/account key to the latest accepted publish time; entries are only added or
     * raised.
     */
    private Map<KeyModel,Long> timeFilter = new HashMap<>();

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation
     * creates exactly one instance.
     */
    private static class Instance {
        private static EventFilter instance = new EventFilter();
    }

    public static EventFilter getInstance() {
        return Instance.instance;
    }

    private EventFilter() {}

    public List<Event> filterOlderEvent(List<Event> list) {
        // Returns null, not an empty list, when the input is null or empty.
        List<Event> filterEvents = null;
        if(list != null && !list.isEmpty()) {
            filterEvents = new ArrayList<>();
            for(Event event : list) {
                KeyModel keyModel = new KeyModel(event.getEventType(), event.getPublisherAccount());
                long time = event.getPublishTime();
                if(timeFilter.containsKey(keyModel)) {
                    long t = timeFilter.get(keyModel);
                    // Strictly older only: with 100 stored, an event at 100 is kept and 90 is
                    // dropped.
                    if (time < t) {
                        continue;
                    }
                }
                // Stored immediately, so later events in the same list are checked against this
                // one too.
                timeFilter.put(keyModel, time);
                filterEvents.add(event);
            }
        }
        return filterEvents;
    }

    private static class KeyModel {
        private int eventType;
        private String id = "";

        public KeyModel(int eventType, String id) {
            this.eventType = eventType;
            this.id = id;
        }

        @Override
        public int hashCode() {
            // A null id hashes to eventType alone; otherwise, e.g., type 1 with id hash 2 gives 1
            // + (2 << 5) = 65.
            return id == null ?
                 eventType : eventType + ((id.hashCode()) << 5);
        }

        @Override
        public boolean equals(Object o) {
            boolean ret = false;
            if(o != null && o instanceof KeyModel) {
                KeyModel other = (KeyModel)o;
                ret = (this.eventType == other.eventType);
                ret = ret && (this.id == null ? other.id == null : this.id.equals(other.id));
            }
            return ret;
        }
    }


}
