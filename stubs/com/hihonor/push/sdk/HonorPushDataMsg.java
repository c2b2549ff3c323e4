// Stand-in (skeleton): generated from the call sites.
package com.hihonor.push.sdk;

public class HonorPushDataMsg  {

}
