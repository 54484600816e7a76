// Stand-in for Qiyu Unicorn (not served by the registry): the page a customer-service session was opened from.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public String uri;
    public String title;
    public String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
