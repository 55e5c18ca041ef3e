/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk), which no registry serves: the content (short
 * video) page. The stand-in's page has nothing to refresh and never handles back. */
package com.kwad.sdk.api;

public interface KsContentPage {
    void tryToRefresh();

    boolean onBackPressed();
}
