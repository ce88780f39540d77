/*
 * Package-private set of HTTP verbs a request in this package can use.
 */
package com.daldalia.globalhot.utils.okhttpfinal;

enum  Method{
    GET, POST, PUT, DELETE, HEAD, PATCH
}
