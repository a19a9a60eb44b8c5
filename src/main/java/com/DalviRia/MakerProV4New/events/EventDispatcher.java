package com.DalviRia.MakerProV4New.events;

/** Holds the one listener that the screen's events are meant for. */
public class EventDispatcher {
    private Listener listener;

    public void setOnEventListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onEvent();
    }
}
