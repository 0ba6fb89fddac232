/*
 * Plain holder with public fields and matching getters and setters. MoreAppAdapter loads
 * appLogoUrl with Picasso and opens appLink with an ACTION_VIEW intent.
 */
package core.moreapps.ads.helper;

/**
 * One entry of the APPS or APPS_BACK array of the start screen's config response.
 */
public class AppItem {
    public int appId;
    public String appName;
    public String appLogoUrl;
    public String appLink;

    public int getAppId() {
        return this.appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLogoUrl() {
        return this.appLogoUrl;
    }

    public void setAppLogoUrl(String appLogoUrl) {
        this.appLogoUrl = appLogoUrl;
    }

    public String getAppLink() {
        return this.appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }
}
