// Stand-in (skeleton): generated from the call sites.
package com.vivo.push.model;

public class UPSNotificationMessage  {

}
