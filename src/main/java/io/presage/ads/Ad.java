/*
 * Contract for a loadable, placement-aware ad that exposes its format and receives format events.
 */
package io.presage.ads;

import io.presage.formats.Format;

public interface Ad extends Format.Listener {
    void load();

    void setPlacement(String placement);

    void setParameter(String parameterName, String value);

    String getId();

    Format getFormat();

    void destroy();
}
