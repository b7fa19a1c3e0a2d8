/*
 * An IdentifiedItem that also carries an enabled flag fixed at construction; ordering and equality
 * still come from IdentifiedItem.
 */
package com.cysanex.common.model;

public class FlaggedItem extends IdentifiedItem {
    private boolean enabled;

    public FlaggedItem(int id, String label, boolean enabled) {
        super(id, label);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
