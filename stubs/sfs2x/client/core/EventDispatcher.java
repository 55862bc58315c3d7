package sfs2x.client.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SmartFox client dispatcher: listeners by event type, called in the order they
 * were added, on the thread that dispatches.
 */
public class EventDispatcher {
    private final Map<String, List<IEventListener>> listeners = new ConcurrentHashMap<>();

    public void addEventListener(String type, IEventListener listener) {
        listeners.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void removeAll() {
        listeners.clear();
    }

    public void dispatchEvent(BaseEvent event) {
        List<IEventListener> list = listeners.get(event.getType());
        if (list != null) {
            for (IEventListener listener : list) {
                listener.dispatch(event);
            }
        }
    }
}
