/*
 * Error categories, each tied to the string resource used as its title; JSON_PARSING reuses the
 * XML parsing title.
 */
package com.cysanex.common.model;

import com.cysanex.windguru.R;

public enum ErrorType {
    SERVER(R.string.error_server_problem_title),
    NO_CONNECTION(R.string.error_no_connection_title),
    XML_PARSING(R.string.error_xml_parsing_title),
    JSON_PARSING(R.string.error_xml_parsing_title),
    APPLICATION(R.string.error_application_error_title),
    UNKNOWN(R.string.error_unknown_title);

    private final int titleResId;

    private ErrorType(int titleResId) {
        this.titleResId = titleResId;
    }
}
