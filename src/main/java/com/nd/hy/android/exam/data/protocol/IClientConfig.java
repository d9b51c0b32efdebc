/*
 * Supplies the base and guest URLs plus the current refresh and access tokens.
 */
package com.nd.hy.android.exam.data.protocol;

public interface IClientConfig {
    String getBaseUrl();
    String getGuestUrl();
    String getRefreshToken();
    String getAccessToken();

}
