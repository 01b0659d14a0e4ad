package com.dranonix.analyselibrary;

/** Names of the tables kept by {@link EventsDbHelper}. */
public class DbTables {
    public enum Table {
        EVENTS("events");

        private final String name;

        Table(String name) {
            this.name = name;
        }

        /** The table name. */
        public String getName() {
            return name;
        }
    }
}
