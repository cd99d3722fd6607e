package com.galdenix.desktopprintingmain.bl.model.net;

/**
 * The error body of a failed login, as ApiUtils.parseLoginError converts it.
 */
public class LoginError {
}
