// Stand-in for the Facebook SDK (com.facebook.appevents): app events with no Facebook service behind them.
// Logged events and purchases are kept in memory, shared by all loggers (for tests to read with
// getLoggedEvents); nothing is sent.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    private static final List<Event> events = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        synchronized (events) {
            events.add(new Event(eventName, parameters == null ? new Bundle() : new Bundle(parameters)));
        }
    }

    /** Kept as an event named "purchase" with the amount and currency code as parameters. */
    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString("amount", purchaseAmount.toPlainString());
        parameters.putString("currency", currency.getCurrencyCode());
        logEvent("purchase", parameters);
    }

    /** The events logged so far by any logger, oldest first. */
    public static List<Event> getLoggedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static final class Event {
        public final String name;
        public final Bundle parameters;

        Event(String name, Bundle parameters) {
            this.name = name;
            this.parameters = parameters;
        }
    }
}
