/*
 * Stand-in for JiGuang JVerification's privacy item (cn.jiguang.verifysdk.api.PrivacyBean): its name, its page and
 * the separator written before it.
 */
package cn.jiguang.verifysdk.api;

public class PrivacyBean {
    final String name;
    final String url;
    final String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }
}
