/*
 * A checked AppException for data that could not be loaded or read.
 */
package com.cysanex.common.model;

public class DataException extends AppException {
    static final long serialVersionUID = 4110862203916032861L;

    public DataException(ErrorType type, String message) {
        super(type, message);
    }

    public DataException(ErrorType type, String message, Throwable cause) {
        super(type, message, cause);
    }
}
