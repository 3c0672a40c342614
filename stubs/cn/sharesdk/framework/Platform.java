// Plain stand-in for ShareSDK's Platform: a named share target and the parameters of what is shared to it.
package cn.sharesdk.framework;

/**
 * Unlike ShareSDK's Platform, this stub has no share method and no action listener, so nothing is
 * shared and no outcome is reported.
 */
public class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Platform[" + name + "]";
    }

    public static class ShareParams {
        public String title, text, titleUrl, site, siteUrl, imageUrl, url;
        public int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
