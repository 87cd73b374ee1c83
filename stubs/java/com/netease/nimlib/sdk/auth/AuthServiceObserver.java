// Plain stand-in for NetEase's NIM SDK (com.netease.nimlib.sdk): holds the login observers; with no
// IM server here, notifyOnlineStatus and notifyOtherClients hand them a status or a client list.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthServiceObserver {
    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<OnlineClient>>> clientsObservers = new CopyOnWriteArrayList<>();

    /** register true adds the observer, false removes it. */
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(statusObservers, observer, register);
    }

    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        observe(clientsObservers, observer, register);
    }

    /** Call on the main thread, where the SDK delivers. */
    public void notifyOnlineStatus(StatusCode code) {
        for (Observer<StatusCode> observer : statusObservers) {
            observer.onEvent(code);
        }
    }

    public void notifyOtherClients(List<OnlineClient> clients) {
        for (Observer<List<OnlineClient>> observer : clientsObservers) {
            observer.onEvent(clients);
        }
    }

    private static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
