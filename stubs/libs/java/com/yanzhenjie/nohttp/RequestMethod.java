// Stand-in for NoHttp (not served by the registry): the HTTP method used.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    POST
}
