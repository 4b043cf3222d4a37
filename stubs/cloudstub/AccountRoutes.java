/*
 * Stand-in for the vendor cloud's account routes that CloudServer does not serve (not the vendor's code):
 * the account endpoints of the account screens, with paths and fields as the app's Retrofit interfaces
 * define them.
 */
package cloudstub;

import okhttp3.mockwebserver.MockResponse;

final class AccountRoutes {
    private final CloudStore store;

    AccountRoutes(CloudStore store) {
        this.store = store;
    }

    MockResponse handle(CloudServer.Req r) {
        switch (r.method + " " + r.path) {
            default:
                return null;
        }
    }
}
