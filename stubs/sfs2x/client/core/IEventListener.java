package sfs2x.client.core;

/**
 * Stand-in for the SmartFox client listener.
 */
public interface IEventListener {
    void dispatch(BaseEvent event);
}
