/*
 * Models a DNS-resolution task: a Task whose type both constructors set to "dnsResolution". It can
 * carry an Input that holds the host and the user agent.
 */
package io.presage.parser.model;

public class DnsTask extends Task {
    private Input input;

    /**
     * Tasks built this way keep input null, so getInput returns null and toString prints
     * input=null.
     */
    public DnsTask(String id) {
        super(id, "dnsResolution");
    }

    /**
     * Chains to the one-argument constructor so the type string is set in only one place.
     */
    public DnsTask(String id, Input input) {
        this(id);
        this.input = input;
    }

    public Input getInput() {
        return input;
    }

    @Override
    public String toString() {
        return "DNSTask{"
                + "id=" + id
                + "type=" + type
                + "input=" + input
                + '}';
    }

    /**
     * Holds the task parameters. Only host has a setter, so userAgent stays as passed to the
     * constructor.
     */
    public static class Input {
        private String host;
        private String userAgent;

        public Input(String host, String userAgent) {
            this.host = host;
            this.userAgent = userAgent;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getUserAgent() {
            return userAgent;
        }

        @Override
        public String toString() {
            return "Input{"
                    + "host='" + host + '\''
                    + ", userAgent='" + userAgent + '\''
                    + '}';
        }
    }
}
