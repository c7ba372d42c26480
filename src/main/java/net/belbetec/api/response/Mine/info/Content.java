/*
 * Groups the available, history and subscriptions sections of an info reply. Each is a
 * Gson-exposed object with a plain getter and setter.
 */
package net.belbetec.api.response.Mine.info;

import com.google.gson.annotations.Expose;

public class Content {

    @Expose
    private Available available;
    @Expose
    private History history;
    @Expose
    private Subscriptions subscriptions;

    public Available getAvailable() {
        return available;
    }

    public void setAvailable(Available available) {
        this.available = available;
    }

    public Subscriptions getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(Subscriptions subscriptions) {
        this.subscriptions = subscriptions;
    }

    /**
     *
     * @return
     * The history
     */
    public History getHistory() {
        return history;
    }

    /**
     *
     * @param history
     * The history
     */
    public void setHistory(History history) {
        this.history = history;
    }

}
