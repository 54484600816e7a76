// Stand-in for NoHttp (not served by the registry): the HTTP methods used.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET, POST
}
