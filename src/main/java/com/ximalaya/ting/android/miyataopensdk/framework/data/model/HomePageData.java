package com.ximalaya.ting.android.miyataopensdk.framework.data.model;

import java.util.List;

/**
 * The home page as XimalayaApi.getHomePage builds it field by field from the "site" answer.
 * getModules returns the list it was given (XimalayaApi appends the end module to it), or null.
 */
public class HomePageData {

    private int siteId;
    private String siteName;
    private String appName;
    private String description;
    private HomePageConfigModel homePageConfigModel;
    private List<HomePageModel> modules;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public HomePageConfigModel getHomePageConfigModel() {
        return homePageConfigModel;
    }

    public void setHomePageConfigModel(HomePageConfigModel homePageConfigModel) {
        this.homePageConfigModel = homePageConfigModel;
    }

    public List<HomePageModel> getModules() {
        return modules;
    }

    public void setModules(List<HomePageModel> modules) {
        this.modules = modules;
    }
}
