package com.dranonix.analyselibrary;

/** Names of the tables kept by {@link EventsDbHelper}. */
public class f {
    public enum a_2 {
        EVENTS("events");

        private final String name;

        a_2(String name) {
            this.name = name;
        }

        /** The table name. */
        public String a() {
            return name;
        }
    }
}
