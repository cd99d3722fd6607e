/*
 * Error body holding only a message text; nothing in this class sets it.
 */
package com.galdenix.desktopprintingmain.bl.model.net;

public class ApiError {

    private String message;

    public String getMessage() {
        return message;
    }
}
