/*
 * Holds one resource handed over by the page: its title, type, image and resource URLs, its own id
 * and course id, and a list of address entries. Each address entry can carry a nested group of
 * cloud-storage fields. Only the top-level scalar fields have getters; resourceAddress and both
 * nested classes declare setters only, so those values can be written through this class but not
 * read back by any method it declares.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model;

import java.util.List;

/**
 * 要下载的资源（页面传入）
 */
public class ResDownloadBean {
    private String title;
    private String type;
    private String imageURL;
    private String resourceURL;
    private String id;
    private String courseID;
    /**
     * One entry per address of the resource; the setter stores the list reference as given,
     * without copying it, and the field stays null until set.
     */
    private List<ResourceAddressBean> resourceAddress;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getResourceURL() {
        return resourceURL;
    }

    public void setResourceURL(String resourceURL) {
        this.resourceURL = resourceURL;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setResourceAddress(List<ResourceAddressBean> resourceAddress) {
        this.resourceAddress = resourceAddress;
    }

    /**
     * One address of the resource, with its own id, title, type, origin and subtitle URL;
     * couldAddress groups the cloud-side fields of that address and stays null until set.
     */
    public static class ResourceAddressBean {
        private String id;
        private String subtitleURL;
        private String title;
        private String type;
        private String origin;
        private CouldAddressBean couldAddress;

        public void setId(String id) {
            this.id = id;
        }

        public void setSubtitleURL(String subtitleURL) {
            this.subtitleURL = subtitleURL;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public void setCouldAddress(CouldAddressBean couldAddress) {
            this.couldAddress = couldAddress;
        }

        /**
         * Cloud location of one address as plain strings: path, site code, user name, directory id
         * and meta id; no value is checked or parsed.
         */
        public static class CouldAddressBean {
            private String cloudPath;
            private String cloudSiteCode;
            private String cloudUserName;
            private String dirId;
            private String metaId;

            public void setCloudPath(String cloudPath) {
                this.cloudPath = cloudPath;
            }

            public void setCloudSiteCode(String cloudSiteCode) {
                this.cloudSiteCode = cloudSiteCode;
            }

            public void setCloudUserName(String cloudUserName) {
                this.cloudUserName = cloudUserName;
            }

            public void setDirId(String dirId) {
                this.dirId = dirId;
            }

            public void setMetaId(String metaId) {
                this.metaId = metaId;
            }
        }
    }
}
