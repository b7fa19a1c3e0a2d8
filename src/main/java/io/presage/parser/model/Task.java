/*
 * Base task model made of an id and a type string. equals and hashCode look only at the id, so two
 * tasks that share an id but differ in type compare equal.
 */
package io.presage.parser.model;

public class Task {

    /**
     * unique id of the task
     */
    protected String id;

    /**
     * task type, e.g. dnsResolution
     */
    protected String type;

    public Task(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }
    
    /**
     * The getClass comparison means a DnsTask never equals a plain Task, even when the ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        
        Task daimon = (Task) o;
        
        // id.equals is called on this task's id, so both ids are compared by string content.
        return id.equals(daimon.id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, and otherwise the String hash is used, which keeps the hash
        // consistent with the id-only equals.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Task{"
                + "id='" + id + '\''
                + ", type='" + type + '\''
                + '}';
    }
}
