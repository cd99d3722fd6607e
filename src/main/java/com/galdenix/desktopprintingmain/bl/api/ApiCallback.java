/*
 * Callback contract with one hook for success and one for failure; neither passes any data.
 */
package com.galdenix.desktopprintingmain.bl.api;

public interface ApiCallback
{
    public void onSuccess();
    public void onFailure();
}
