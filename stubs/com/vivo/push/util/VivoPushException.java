// Stand-in (skeleton): generated from the call sites.
package com.vivo.push.util;

public class VivoPushException extends Exception {

}
