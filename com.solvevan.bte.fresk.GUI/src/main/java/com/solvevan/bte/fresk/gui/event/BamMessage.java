/*
 * Immutable timing record of one measured operation, made only through its Builder. debut()
 * captures a monotonic start and a wall-clock timestamp, fin() captures the end, and build()
 * copies the collected values and converts the duration to milliseconds. The record can then be
 * printed with toString or turned into a map for event publication, and null text fields are left
 * out of that map.
 */
package com.solvevan.bte.fresk.gui.event;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

final class BamMessage {

    private long ts;
    private long elapse;

    private String id;
    private String message;
    private String urlToLog;
    private String login;

    private BamMessage() {
    }

    public static class Builder {

        private long debut;
        private long fin;
        private long ts;
        private String id;
        private String message;
        private String urlToLog;
        private String login;

        /**
         * Both clocks are read together: nanoTime gives the start of the duration, and
         * currentTimeMillis gives the epoch timestamp exported as ts.
         */
        public Builder debut() {
            this.debut = System.nanoTime();
            this.ts = System.currentTimeMillis();
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder urlToLog(String urlToLog) {
            this.urlToLog = urlToLog;
            return this;
        }

        /**
         * Each call overwrites the previous end time with a fresh nanoTime reading.
         */
        public Builder fin() {
            this.fin = System.nanoTime();
            return this;
        }

        public Builder login(String login) {
            this.login = login;
            return this;
        }

        public BamMessage build() {

            BamMessage bamMsg = new BamMessage();

            // build fails with IllegalStateException until debut() and fin() have both been
            // called, because each clock field is 0 while it is unset.
            if (debut <= 0) {
                throw new IllegalStateException("Début " + debut + " non renseigné");
            }
            if (fin <= 0) {
                throw new IllegalStateException("Fin " + fin + " non renseigné");
            }
            if (ts <= 0) {
                throw new IllegalStateException(ts + " non renseigné");
            }

            bamMsg.ts = ts;
            // Converts nanoseconds to milliseconds with truncating integer division. For example,
            // an end 2,700,000 ns after the start gives 2.
            bamMsg.elapse = (fin - debut) / 1000000;
            bamMsg.message = this.message;
            bamMsg.urlToLog = this.urlToLog;
            bamMsg.id = this.id;
            bamMsg.login = this.login;

            return bamMsg;

        }

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BamMessage [ts=");
        builder.append(ts);
        builder.append(", elapse=");
        builder.append(elapse);
        builder.append(", id=");
        builder.append(id);
        builder.append(", message=");
        builder.append(message);
        builder.append(", urlToLog=");
        builder.append(urlToLog);
        builder.append("]");
        return builder.toString();
    }

    /**
     * ts and elapse are always present. ImmutableMap.Builder rejects null values, so each nullable
     * string field is added only when it is set.
     */
    public Map<String, Object> toMap() {

        ImmutableMap.Builder<String, Object> mapBuilder = ImmutableMap.builder();

        mapBuilder.put("ts", ts);
        mapBuilder.put("elapse", elapse);

        if (id != null) {
            mapBuilder.put("id", id);
        }
        if (message != null) {
            mapBuilder.put("message", message);
        }

        if (urlToLog != null) {
            // The URL is exported under the key databaseUrl, not under urlToLog.
            mapBuilder.put("databaseUrl", urlToLog);
        }

        return mapBuilder.build();

    }

    public long elapse() {
        return elapse;
    }

    public String getUrlToLog() {
        return urlToLog;
    }

    public String getLogin() {
        return login;
    }

    public String getID() {
        return id;
    }

}
